/*
 * Callback with three no-argument methods: onback, chosePass and bindEmail.
 */
package com.dalrato.sdk.interfaces.ui;

public interface UserConterViewListener {
    void onback();
    void chosePass();
    void bindEmail();
}
