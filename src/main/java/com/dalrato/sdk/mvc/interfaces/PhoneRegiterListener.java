/*
 * Callbacks PhoneRegiterModel drives: hipro on each response, then toast, plus startDown once a
 * code is sent.
 */
package com.dalrato.sdk.mvc.interfaces;

import com.dalrato.sdk.bean.User;

public interface PhoneRegiterListener {
    void toast(String msg);
    void hipro();
    void dataBack(User user);
    void startDown();


}
