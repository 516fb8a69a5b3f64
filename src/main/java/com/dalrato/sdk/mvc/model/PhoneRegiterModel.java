/*
 * Requests a verification code for phone registration and reports the outcome through a
 * PhoneRegiterListener. getGetCode posts mobile and a type of reg as plain form fields, with no
 * encryption, to KeyContant.getAuthCode. A reply code of 0 brings a code-sent toast followed by
 * startDown; any other code shows the server's msg as a toast.
 */
package com.dalrato.sdk.mvc.model;

import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.mvc.interfaces.PhoneRegiterListener;
import com.dalrato.sdk.net.JjHttpManage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegiterModel {
    PhoneRegiterListener mPhoneRegiterListener;

    public PhoneRegiterModel(PhoneRegiterListener mPhoneRegiterListener) {
        this.mPhoneRegiterListener=mPhoneRegiterListener;
    }

    public void getRegiter(String mobile,String code){
    }
    public void getGetCode(final String mobile) {
        final Map<String, String> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("type","reg");
        JjHttpManage.getInstance().post(KeyContant.getAuthCode, map, null, new JjHttpListener() {
            @Override
            public void succeed(String response) {
                mPhoneRegiterListener.hipro();

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getInt and getString throw when code or msg is absent, so a reply missing
                    // either field ends in the parse-error toast instead.
                    if(0==jsonObject.getInt("code")){
                        mPhoneRegiterListener.toast("验证码已发送!");
                        // startDown is reached only when the reply code is 0, after the toast.
                        mPhoneRegiterListener.startDown();
                    }else {
                        String string = jsonObject.getString("msg");
                        mPhoneRegiterListener.toast(string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPhoneRegiterListener.toast("数据解析错误");
                }
            }
            @Override
            public void fail(String msg) {
                mPhoneRegiterListener.hipro();
                mPhoneRegiterListener.toast(msg);
            }
        });
    }


}
