/*
 * Declares the SDK entry points: an Application hook taking appsFlyerKey, initialization with an
 * SDKConfig and OnInitSdkListener, event listener registration, login, logout, pay with PayData,
 * GameRoleData sync, user center, and exit with an OnGameExitListener.
 */
package com.dalrato.sdk.interfaces;

import android.app.Activity;
import android.app.Application;

import com.dalrato.sdk.bean.GameRoleData;
import com.dalrato.sdk.bean.PayData;
import com.dalrato.sdk.bean.SDKConfig;

public interface ISdk {
    void applicationOnCreate(Application application, String appsFlyerKey);
    void initSdk(Activity activity, SDKConfig sdkConfig, OnInitSdkListener mOnInitSdkListener);
    void reCallBack(OnSDKEventListener mOnSDKEventListener);
    void login(Activity activity);
    void logout();
    void pay(Activity activity, PayData payData);
    void synchroniGameData(Activity activity, GameRoleData data);
    void openUserCenter(Activity activity);
    void gameExit(Activity activity,OnGameExitListener listener);
}
