/*
 * Callback that receives a User through dataBack, plus no-argument goBack and openXieyi.
 */
package com.dalrato.sdk.interfaces.ui;

import com.dalrato.sdk.bean.User;

public interface RegiterViewListener {

    void dataBack(User user);
    void goBack();
    void openXieyi();
}
