/*
 * Holds a user account together with a result code and message: user name, password, a one-key
 * value, user code, account name, login and secret tokens, and a register value. It can be filled
 * in one step through the ten-argument constructor, or field by field through setters after the
 * empty constructor. toString prints every field.
 */
package com.dalrato.sdk.bean;

import java.io.Serializable;

public class User implements Serializable {
    public  int code;
    public  String msg;
    /**
     * These fields have no access modifier, so any class in com.dalrato.sdk.bean can read and
     * write them directly, bypassing the setters.
     */
    String UserName;
    String mPass;
    int OneKey;
    String	UserCode;
    String	AccountName;
    String	LoginToken;
    String	SecretToken;
    int Register;

    /**
     * Arguments follow field order, code first and register last. userName and accountName are
     * both Strings in different positions, so swapping them at a call site still compiles.
     */
    public User(int code, String msg, String userName, String mPass, int oneKey, String userCode, String accountName, String loginToken, String secretToken, int register) {
        this.code = code;
        this.msg = msg;
        UserName = userName;
        this.mPass = mPass;
        OneKey = oneKey;
        UserCode = userCode;
        AccountName = accountName;
        LoginToken = loginToken;

        SecretToken = secretToken;
        Register = register;
    }

    /**
     * Leaves every field at its default: null for the Strings and 0 for code, OneKey and Register.
     */
    public User() {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * The accessor names follow the field name mPass, giving getmPass and setmPass rather than
     * getMPass.
     */
    public String getmPass() {
        return mPass;
    }

    public void setmPass(String mPass) {
        this.mPass = mPass;
    }

    public int getOneKey() {
        return OneKey;
    }

    public void setOneKey(int oneKey) {
        OneKey = oneKey;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getLoginToken() {
        return LoginToken;
    }

    public void setLoginToken(String loginToken) {
        LoginToken = loginToken;
    }

    public String getSecretToken() {
        return SecretToken;
    }

    public void setSecretToken(String secretToken) {
        SecretToken = secretToken;
    }

    public int getRegister() {
        return Register;
    }

    public void setRegister(int register) {
        Register = register;
    }

    @Override
    public String toString() {
        // OneKey and Register are ints but are printed inside single quotes like the String
        // fields, e.g. OneKey='1'.
        return "User{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", UserName='" + UserName + '\'' +
                ", mPass='" + mPass + '\'' +
                ", OneKey='" + OneKey + '\'' +
                ", UserCode='" + UserCode + '\'' +
                ", AccountName='" + AccountName + '\'' +
                ", LoginToken='" + LoginToken + '\'' +
                ", SecretToken='" + SecretToken + '\'' +
                ", Register='" + Register + '\'' +
                '}';
    }
}
