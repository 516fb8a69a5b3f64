/*
 * Asks the server to start password recovery for a username and email, and reports StateCode and
 * Message through a FindPasswrodListener. goFindPass builds a fresh JSON object rather than
 * starting from DalraTo's base data as the login, register and revise requests do. It encrypts it
 * with DES3Utils.encode into Info and posts to KeyContant.email_find_pass. hipro fires before
 * either outcome, then dataBack or toast.
 */
package com.dalrato.sdk.mvc.model;

import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.mvc.interfaces.FindPasswrodListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.utils.DES3Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordModel {
    FindPasswrodListener mFindPasswrodListener;

    public FindPasswordModel(FindPasswrodListener mFindPasswrodListener) {
        this.mFindPasswrodListener=mFindPasswrodListener;
    }
    public void goFindPass(String username,String email){
        Map<String,String> map = new HashMap<>();
        // Only username and email are sent; no password digest or base request data goes in the
        // payload.
        JSONObject object = new JSONObject();
        try {
            object.put("username",username);
            object.put("email",email);
            String info = DES3Utils.encode(object.toString());
            map.put("Info",info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JjHttpManage.getInstance().post(KeyContant.email_find_pass, map, null, new JjHttpListener() {
            @Override
            public void succeed(String response) {
                mFindPasswrodListener.hipro();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int stateCode=jsonObject.optInt("StateCode");
                    String message=jsonObject.optString("Message");
                    // Every parsed reply goes to dataBack whatever its StateCode; only a JSON
                    // parse failure turns into the fixed parse-error toast.
                    mFindPasswrodListener.dataBack(stateCode,message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mFindPasswrodListener.toast("数据解析错误");
                }
            }
            @Override
            public void fail(String msg) {
                mFindPasswrodListener.hipro();
                mFindPasswrodListener.toast(msg);
            }
        });
    }


}
