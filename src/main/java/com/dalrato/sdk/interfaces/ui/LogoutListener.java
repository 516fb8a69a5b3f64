/*
 * Single-method callback; ok takes no arguments and returns nothing at all.
 */
package com.dalrato.sdk.interfaces.ui;

public interface LogoutListener {
    void ok();
}
