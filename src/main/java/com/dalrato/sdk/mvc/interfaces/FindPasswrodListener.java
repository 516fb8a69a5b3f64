/*
 * Callbacks FindPasswordModel drives: hipro on each response, then dataBack with the state code,
 * or toast.
 */
package com.dalrato.sdk.mvc.interfaces;

public interface FindPasswrodListener {
    void toast(String msg);
    void hipro();
    void dataBack( int stateCode,String msg);
}
