package com.dalrato.sdk.bean;

/**
 * The game's ids and app key, given at initSdk; the server's init values land in BaseConfig.
 */
public class SDKConfig extends BaseConfig {
    private String gameid;
    private String channelId;
    private String appKey;

    public SDKConfig(String gameid, String channelId, String appKey) {
        this.gameid = gameid;
        this.channelId = channelId;
        this.appKey = appKey;
    }

    public String getGameid() {
        return gameid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppKey() {
        return appKey;
    }
}
