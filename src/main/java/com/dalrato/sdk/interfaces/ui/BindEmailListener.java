/*
 * Single-method callback; back takes no arguments and returns nothing.
 */
package com.dalrato.sdk.interfaces.ui;

public interface BindEmailListener {
    void back();
}
