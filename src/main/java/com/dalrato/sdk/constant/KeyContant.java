/*
 * Collects keys for saved data and intents, integer codes for UI pages and permission requests,
 * relative API paths, and the server base address returned by getServerUrl.
 */
package com.dalrato.sdk.constant;

public class KeyContant {

    /**
     * The stored value is the string "save_userlits", which differs from the constant's name.
     * Anything saved under this key depends on that exact spelling.
     */
    public static final String SAVE_USERLIST = "save_userlits";
    /**弹出页面**/
    public static final int UI_MAIN_LOGIN = 1;
    public static final int UI_QUICKLOGIN = 2;
    public static final int UI_LOGOUT = 3;
    public static final int UI_BIND_USER = 4;
    public static final int UI_PAY = 5;

    public static final int UI_COUPON = 6;
    public static final int UI_BIND_EMAIL = 7;
    public static final int UI_USER_UPDATE = 14;
    /**
     * Code 11 is also used by MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE below, so a bare 11 does
     * not show which group it came from. The UI codes are not contiguous either.
     */
    public static final int UI_EXITGAME = 11;
    public static final int UI_AUTONYM = 19;


    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STARE = 10;
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE = 11;

    public static final String PAY_DATA = "pay_data";
    public static final String INTENT_TYPE = "intent_type";

    public static final String AMOUNT = "amount";
    public static final String VOCHERID = "vocherid";


    /**配置URL**/
    public static String initUrl = "/Api/Basic/Init";
    /**用戶自動註冊**/
    public static String quickRegiter = "/Api/Basic/FastLogin";
    /**用戶註冊**/
    public static String userRegiter = "/Api/Basic/AccountRegister";
    /**用戶註銷**/
    public static String logout = "/oauth2/logout";
    /**用戶登入**/
    public static String userLogin = "/Api/Basic/Login";
    /**Facebook登入**/
    public static String facebooklogin = "/Api/Basic/FacebookLogin";
    /**核對谷歌支付**/
    public static String validationPay = "/Api/Reply/GooglePayStore";
    /**同步角色資料**/
    public static String syncGameData = "/Api/Basic/RoleInfo";
    /**獲取驗證碼**/
    public static String getAuthCode = "/code/sendcode";
    /**賬號綁定**/
    public static String bindUser = "/Api/Basic/AccountBind";
    /**郵箱綁定**/
    public static  String bindEmail = "/Api/General/BindEmail";
    /**郵箱找回密碼**/
    public static String email_find_pass = "/Api/Basic/emailFind";
    /**重置密碼**/
    public static String resetpassword = "/Api/General/AccountPassword";
    /**創建訂單**/
    public static String createOrder = "/Api/IAP/Order";
    /**查詢訂單**/
    public static String queryOrder = "/payment/orderQuery";
    /**上報錯誤**/
    public static String collectBug = "/scada/bugData";

    /**baseurl**/
    public static  String domainName = "https://203.0.113.10";
    /**
     * Returns whatever domainName holds at call time. Because domainName is a non-final public
     * static, assigning it anywhere changes every later result. The path constants above are also
     * non-final and are relative, each starting with a slash.
     */
    public static String getServerUrl(){
        return domainName;
    }

}
