/*
 * Binds a name, password and email to the last logged-in user and returns that same user object,
 * updated, through an MBindUserListener. The request carries the user code, name, email and salted
 * MD5 password. It is encrypted with a key built from the last user's secret token and posted to
 * KeyContant.bindUser, with UserId sent beside Info. On a response, the result code and message
 * are copied onto the last-user object held by DalraTo's init helper, so callers get the instance
 * the SDK itself keeps.
 */
package com.dalrato.sdk.mvc.model;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.mvc.interfaces.MBindUserListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.parseJson.JsonUtil;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindUserModel {
    MBindUserListener mBindUserListener;

    public BindUserModel(MBindUserListener mBindUserListener) {
            this.mBindUserListener=mBindUserListener;
    }
    public void bindUser(final String name, String password, final String email){
        Map<String,String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        String md5Pass="";
        try {
            md5Pass = MD5.getMD5(password+ "PASSWORD_SALT_PLACEHOLDER"+password);
            // The last user from the SDK init helper supplies both the user code and the token
            // used as the encryption key for this request.
            String userCode = DalraTo.getInstance().getmSdkInitHelp().getLastUser().getUserCode();
            String  secretToken=DalraTo.getInstance().getmSdkInitHelp().getLastUser().getSecretToken();
            object.put("userName",name);
            object.put("userCode",userCode);
            object.put("password",md5Pass);
            object.put("email",email);
            // Unlike the other models, the payload is encrypted with encodeWkey using the secret
            // token plus a fixed string as key, and the user code also goes unencrypted in UserId.
            String info = DES3Utils.encodeWkey(secretToken+"PASSWORD_SALT_PLACEHOLDER",object.toString());
            map.put("UserId", userCode);
            map.put("Info",info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the anonymous callback can store the digest on success.
        final String finalPassmd = md5Pass;
        JjHttpManage.getInstance().post(KeyContant.bindUser, map, null, new JjHttpListener() {
            @Override
            public void succeed(String response) {
                mBindUserListener.hipro();
                User user = JsonUtil.parseBindUser(response);
                 // The response updates the SDK's stored last user rather than the parsed one, so
                 // its code and message are set even when binding fails.
                 User lastUser = DalraTo.getInstance().getmSdkInitHelp().getLastUser();
                lastUser.setCode(user.getCode());
                lastUser.setMsg(user.getMsg());
                // Only code 0 changes the credentials: the password digest is stored and both
                // account and user names become the new name.
                if (user.getCode() == 0) {
                    lastUser.setmPass(finalPassmd);
                    lastUser.setAccountName(name);
                    lastUser.setUserName(name);
                    lastUser.setRegister(3);//绑定需改为3 表示已经绑定
                }
                // dataBack gets the last user whether or not binding succeeded, so the listener
                // must check its code.
                mBindUserListener.dataBack(lastUser);

            }
            @Override
            public void fail(String msg) {
                mBindUserListener.hipro();
                mBindUserListener.toast(msg);

            }
        });
    }
}
