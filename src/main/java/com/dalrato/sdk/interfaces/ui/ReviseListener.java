/*
 * Single-method callback; doBack takes no arguments and returns nothing at all.
 */
package com.dalrato.sdk.interfaces.ui;

public interface ReviseListener {
    void doBack();
}
