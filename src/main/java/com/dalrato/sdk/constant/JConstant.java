/*
 * Holds shared key strings and a debug switch. None of them is final, so any code can reassign
 * them at run time.
 */
package com.dalrato.sdk.constant;

public class JConstant {

    public static String  LOGIN_TOKEN = "login_token";
    public static String CODE = "code";
    public static  String ORDERID = "orderid";
    public static  String USER_CODE = "user_code";

    /**
     * 发行包开关
     */
    public static boolean DEBUG = true;
}
