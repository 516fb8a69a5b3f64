/*
 * Sends a bind-email request and reports the server's state code and message back through an
 * MBindEmailListener. bindEmail adds the username, a salted MD5 of the password and the email to
 * the base request JSON from DalraTo. It encrypts the result with DES3Utils.encode into the single
 * Info form field and posts it to KeyContant.bindEmail. The listener's hipro runs before either
 * outcome is reported.
 */
package com.dalrato.sdk.mvc.model;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.mvc.interfaces.MBindEmailListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailModel {
    MBindEmailListener mBindEmailListener;

    public BindEmailModel(MBindEmailListener mBindEmailListener) {
        this.mBindEmailListener=mBindEmailListener;
    }
    public void bindEmail(final String username , String password, final String email){
        Map<String,String> map = new HashMap<>();
        JSONObject object = DalraTo.getInstance().getHttpBaseData();
        try {
            // The digest is MD5 of the password, a fixed string, then the password again, so only
            // the digest goes into the payload.
            String md5Pass = MD5.getMD5(password+ "PASSWORD_SALT_PLACEHOLDER"+password);
            object.put("username",username);
            object.put("password",md5Pass);
            object.put("email",email);
            String info = DES3Utils.encode(object.toString());
            map.put("Info",info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the payload threw, the map has no Info entry and the post is still made with
        // it as it is.
        JjHttpManage.getInstance().post(KeyContant.bindEmail, map, null, new JjHttpListener() {
            @Override
            public void succeed(String response) {
                mBindEmailListener.hipro();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // optInt and optString return 0 and an empty string for absent keys, so only
                    // malformed JSON reaches the catch and its fixed parse-error toast.
                    int stateCode=jsonObject.optInt("StateCode");
                    String message=jsonObject.optString("Message");
                    mBindEmailListener.dataBack(stateCode,message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBindEmailListener.toast("数据解析错误");
                }
            }
            @Override
            public void fail(String msg) {
                mBindEmailListener.hipro();
                mBindEmailListener.toast(msg);
            }
        });
    }
}
