/*
 * Single-method callback; goBack takes no arguments and returns nothing at all.
 */
package com.dalrato.sdk.interfaces.ui;

public interface ResetPasswordViewListener {

    void goBack();
}
