/*
 * Callback with two methods, goBack and close, neither taking arguments.
 */
package com.dalrato.sdk.interfaces.ui;

public interface ServiceViewListener {
    void goBack();

    void close();
}
