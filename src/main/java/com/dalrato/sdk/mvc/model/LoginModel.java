/*
 * Logs in with an account name and password and hands back the parsed User through a
 * LoginListener. login merges the account and a salted MD5 of the password into DalraTo's base
 * request data, encrypts it into the Info field and posts to KeyContant.userLogin. On success the
 * User from JsonUtil.parseLoginUser is given the same password digest, so code holding that User
 * has it without hashing again.
 */
package com.dalrato.sdk.mvc.model;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.mvc.interfaces.LoginListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.parseJson.JsonUtil;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginModel {
    LoginListener mLoginListener;

    public LoginModel(LoginListener mLoginListener) {
        this.mLoginListener=mLoginListener;
    }
    public void login(String account,String password){
        Map<String,String> map = new HashMap<>();
        String md5Pass="";
        JSONObject object = DalraTo.getInstance().getHttpBaseData();
        try {
            // The digest is the password, a fixed string and the password again, run through MD5;
            // register, bind and revise build it the same way, so the digests sent for one
            // password match.
            md5Pass = MD5.getMD5(password+"PASSWORD_SALT_PLACEHOLDER"+password);
            object.put("userName",account);
            object.put("password",md5Pass);
            String info = DES3Utils.encode(object.toString());
            map.put("Info",info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalPassmd = md5Pass;
        JjHttpManage.getInstance().post(KeyContant.userLogin, map, null, new JjHttpListener() {
            @Override
            public void succeed(String response) {
                // hidePro runs first on both paths, so the progress indicator is dismissed before
                // either result callback.
                mLoginListener.hidePro();
                User user = JsonUtil.parseLoginUser(response);
                // The digest is the one computed for the request, not a value read from the
                // response.
                user.setmPass(finalPassmd);
                mLoginListener.dataBack(user);
            }
            @Override
            public void fail(String msg) {
                mLoginListener.hidePro();
                mLoginListener.toast(msg);

            }
        });
    }
}
