/*
 * Holds configuration values with plain getters and setters: two agreement texts, a channel, an
 * interval, a center value, a JSON array, a login flag and a device identifier. No setter
 * validates or converts its argument.
 */
package com.dalrato.sdk.bean;

import org.json.JSONArray;

public class BaseConfig {
    private String agreement;//登陆协议
    private String privacy;//隐私协议
    private String Channel;
    private int onlineTime;//访问上线时间间隔
    private int Center;
    /**
     * The getter returns this same array reference, so changes made to it through getFuseInit show
     * up in every later read.
     */
    private JSONArray FuseInit;
    /**
     * Primitive fields start at 0 or false, so until a setter runs, isLogin() returns false and
     * the int getters return 0.
     */
    private boolean Login;
    private String IMEI;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getCenter() {
        return Center;
    }

    public void setCenter(int center) {
        Center = center;
    }

    public JSONArray getFuseInit() {
        return FuseInit;
    }

    public void setFuseInit(JSONArray fuseInit) {
        FuseInit = fuseInit;
    }

    public boolean isLogin() {
        return Login;
    }

    public void setLogin(boolean login) {
        Login = login;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }
}
