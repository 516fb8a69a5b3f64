/*
 * Callback with two methods, ok and back, neither taking arguments.
 */
package com.dalrato.sdk.interfaces.ui;

public interface LogoutViewListener {
    void ok();

    void back();
}
