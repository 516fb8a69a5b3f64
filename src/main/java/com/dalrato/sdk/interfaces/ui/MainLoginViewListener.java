/*
 * Callback with three no-argument methods: quickLogin, login and faceBooklogin.
 */
package com.dalrato.sdk.interfaces.ui;

public interface MainLoginViewListener {

    void quickLogin();
    void login();
    void faceBooklogin();
}
