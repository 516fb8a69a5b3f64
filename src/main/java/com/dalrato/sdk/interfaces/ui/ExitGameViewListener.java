/*
 * Callback with two methods, ok and close, neither taking arguments.
 */
package com.dalrato.sdk.interfaces.ui;

public interface ExitGameViewListener {
    void ok();
    void close();
}
