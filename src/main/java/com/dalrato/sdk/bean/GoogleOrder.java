/*
 * Carries one store purchase as six string properties, each read and written through its own
 * getter and setter with no checks, so any of them stays null until set. PayTest reads these
 * objects back from the order table through getAllOrderId to count purchases still waiting for a
 * server check. The signature field and its accessors keep the underscored spelling signture_data.
 */
package com.dalrato.sdk.bean;

/**
 * A store purchase to be checked by the server; kept in the google_order table until it is.
 */
public class GoogleOrder {
    private String userCode;
    private String goodsCode;
    private String udid;
    private String channel;
    private String gameId;
    private String signture_data;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getSignture_data() {
        return signture_data;
    }

    public void setSignture_data(String signture_data) {
        this.signture_data = signture_data;
    }
}
