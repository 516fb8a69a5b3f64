/*
 * A callback set with a message hook, a no-argument result hook and a loading-dialog hook.
 */
package com.dalrato.sdk.mvc.interfaces;

public interface IdentiListener {
    void toast(String msg);
    void dataBack();
    void loadingDialog();
}
