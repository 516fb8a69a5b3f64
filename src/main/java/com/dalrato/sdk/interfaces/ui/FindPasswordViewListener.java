/*
 * Single-method callback; goBack takes no arguments and returns nothing.
 */
package com.dalrato.sdk.interfaces.ui;

public interface FindPasswordViewListener {

    void goBack();
}
