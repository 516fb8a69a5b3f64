/*
 * Single-method callback; back takes no arguments and returns nothing at all.
 */
package com.dalrato.sdk.interfaces.ui;

public interface WebViewListener {

    void back();
}
