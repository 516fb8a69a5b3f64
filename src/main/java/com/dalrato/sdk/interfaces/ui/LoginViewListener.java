/*
 * Callback that receives a User through dataBack, an int code through error, or one of three
 * no-argument requests.
 */
package com.dalrato.sdk.interfaces.ui;

import com.dalrato.sdk.bean.User;

public interface LoginViewListener {

    void dataBack(User user);
    void getRegiter();
    void findpass();
    void userConter();
    void error(int code);
}
