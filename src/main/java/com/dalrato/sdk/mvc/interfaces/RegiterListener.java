/*
 * Callbacks RegiterModel drives: hideDialog on each response, then dataBack with the parsed User,
 * or toast.
 */
package com.dalrato.sdk.mvc.interfaces;

import com.dalrato.sdk.bean.User;

public interface RegiterListener {
    void toast(String msg);
    void hideDialog();
    void dataBack(User user);
}
