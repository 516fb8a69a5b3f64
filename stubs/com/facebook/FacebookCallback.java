/*
 * Stand-in for Facebook's login callback (Facebook sign-in is not reached here).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
