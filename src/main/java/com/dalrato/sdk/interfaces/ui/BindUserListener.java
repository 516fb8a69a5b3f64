/*
 * Callback with a no-argument back and a succeed method that receives a User.
 */
package com.dalrato.sdk.interfaces.ui;

import com.dalrato.sdk.bean.User;

public interface BindUserListener {
    void back();

    void succeed(User user);
}
