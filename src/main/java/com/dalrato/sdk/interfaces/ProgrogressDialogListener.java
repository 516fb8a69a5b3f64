/*
 * Callback with showDialog and hideDialog, plus toast, which takes a message string.
 */
package com.dalrato.sdk.interfaces;

public interface ProgrogressDialogListener {
    public void showDialog();
    public void hideDialog();
    public void toast(String msg);
}
