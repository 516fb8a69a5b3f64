/*
 * Callback whose onEvent reports two int values: a code and an event code.
 */
package com.dalrato.sdk.interfaces;

public interface OnInitSdkListener {
    public void onEvent(int code,int eventCode);
}
