/*
 * Carries the fields of one purchase request as thirteen plain string properties, each with a
 * getter and setter that store and return the value as given. Nothing is checked on set, so a
 * field stays null until its setter is called, and an empty string is kept as it is.
 */
package com.dalrato.sdk.bean;

/**
 * The game's purchase request, as Unity's Pay(json) gives it.
 */
public class PayData {
    private String userCode;
    private String goodsCode;
    /**
     * The bill number is held unchanged; in PayTest the billno a game sends comes back as the
     * message of the purchase result delivered to Unity.
     */
    private String billno;
    private String extraInfo;
    private String roleId;
    private String roleName;
    /**
     * Level is a String like balance, vip, currency and power, so a numeric value must be turned
     * into text before it is set, and nothing here checks its range or format.
     */
    private String level;
    private String serverId;
    private String serverName;
    private String balance;
    private String vip;
    private String currency;
    private String power;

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

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
