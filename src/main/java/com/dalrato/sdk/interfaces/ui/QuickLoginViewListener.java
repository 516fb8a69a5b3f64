/*
 * Callback that receives a User through dataBack, plus no-argument goLogin and colseView.
 */
package com.dalrato.sdk.interfaces.ui;

import com.dalrato.sdk.bean.User;

public interface QuickLoginViewListener {
    void dataBack(User user);
    void goLogin();
    void colseView();
}
