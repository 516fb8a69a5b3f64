package com.facebook;

/**
 * Stand-in for Facebook's login callback (Facebook sign-in is not reached here).
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
