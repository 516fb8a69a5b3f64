/*
 * Callbacks LoginModel drives: hidePro on each response, then dataBack with the parsed User, or
 * toast.
 */
package com.dalrato.sdk.mvc.interfaces;

import com.dalrato.sdk.bean.User;

public interface LoginListener {
    void toast(String msg);
    void hidePro();
    void dataBack(User user);
}
