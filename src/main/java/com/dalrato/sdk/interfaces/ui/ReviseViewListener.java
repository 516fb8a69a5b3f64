/*
 * Callback with dateBack, which receives a User, and a no-argument doBack.
 */
package com.dalrato.sdk.interfaces.ui;

import com.dalrato.sdk.bean.User;

public interface ReviseViewListener {

    void dateBack(User user);

    void doBack();
}
