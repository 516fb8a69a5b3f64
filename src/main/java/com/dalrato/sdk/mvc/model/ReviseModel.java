/*
 * Changes an account password and reports the server's StateCode and Message through a
 * ReviseListener. revise hashes both the old and the new password with the same salted-MD5 scheme
 * as login and register, and adds them with the username to DalraTo's base data. It encrypts the
 * result into Info and posts to KeyContant.resetpassword. hipro runs before either dataBack or
 * toast.
 */
package com.dalrato.sdk.mvc.model;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.mvc.interfaces.ReviseListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviseModel {
    ReviseListener mReviseListener;

    public ReviseModel(ReviseListener mReviseListener) {
        this.mReviseListener=mReviseListener;
    }
    public void revise(String username, String oldPassword, String newPassword){
        Map<String,String> map = new HashMap<>();
        JSONObject object = DalraTo.getInstance().getHttpBaseData();
        try {
            // Both passwords go through the same transform, each becoming MD5 of p, the fixed
            // string and p for its own p, so the old digest equals what login sends for that
            // password.
            String oldpassmd = MD5.getMD5(oldPassword+"PASSWORD_SALT_PLACEHOLDER"+oldPassword);
            String newpassmd = MD5.getMD5(newPassword+"PASSWORD_SALT_PLACEHOLDER"+newPassword);
            object.put("username",username);
            object.put("passwordOld",oldpassmd);
            object.put("passwordNew",newpassmd);
            String info = DES3Utils.encode(object.toString());
            map.put("Info",info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JjHttpManage.getInstance().post(KeyContant.resetpassword, map, null, new JjHttpListener() {
            @Override
            public void succeed(String response) {
                mReviseListener.hipro();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    int stateCode=jsonObject.optInt("StateCode");
                    String message=jsonObject.optString("Message");
                    // Every parsed reply goes to dataBack whatever its StateCode; only unparsable
                    // JSON becomes the parse-error toast.
                    mReviseListener.dataBack(stateCode,message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mReviseListener.toast("数据解析错误");
                }
            }
            @Override
            public void fail(String msg) {
                // With no listener set, the failure callback returns without doing anything.
                if(null==mReviseListener){
                    return;
                }
                mReviseListener.hipro();
                mReviseListener.toast(msg);

            }
        });
    }
}
