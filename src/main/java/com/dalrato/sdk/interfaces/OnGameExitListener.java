/*
 * Callback with one method, onEvent, taking an int result value.
 */
package com.dalrato.sdk.interfaces;

public interface OnGameExitListener {
    public void onEvent(int result);
}
