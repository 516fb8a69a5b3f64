/*
 * Turns server response strings into SDK result beans. The User, Order and SignUrl parsers read a
 * status code first and read the payload only when that code is 0. For user and order responses,
 * the payload is a 3DES-encrypted Info string that is decoded through DES3Utils and then parsed
 * again as JSON. Caught parse or decode exceptions become code -1 with a fixed error message, so
 * callers get a bean carrying an error code instead of an exception. A separate reflection path,
 * reached through the shared instance, fills a new object's int, double, String and long fields
 * from same-named JSON keys, and keeps the parsed object in a field that getInt and getDouble read
 * afterwards.
 */
package com.dalrato.sdk.parseJson;

import android.text.TextUtils;
import android.util.Log;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.Order;
import com.dalrato.sdk.bean.SignUrl;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.Logs;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "jsonUtil";
    private static JsonUtil jsonUtil;
    private JSONObject jsonObject;

    private JsonUtil() {
    }

    /**
     * Creates the instance on the first call and returns it on every later call; because toObjct
     * stores the parsed JSON in this instance, all callers share that state.
     */
    public static JsonUtil newJsonUtil() {
        if (jsonUtil == null) {
            jsonUtil = new JsonUtil();
        }

        return jsonUtil;
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON, which makes toObjct return
     * null through getObject's null check.
     */
    private JSONObject getJsonObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            Logs.e(TAG, "create jsonobject exception");
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Keeps the parsed JSON in jsonObject for later getInt/getDouble calls and maps it onto a new
     * objectClass instance. It throws if objectClass has no accessible no-arg constructor, and
     * returns null for invalid JSON.
     */
    public <T> T toObjct(String json, Class<T> objectClass) throws Exception {
        jsonObject = getJsonObject(json);

        return getObject(jsonObject, objectClass);
    }

    /**
     * 获取整形数值
     */
    private int getInt(String key) throws JSONException {
        if (jsonObject != null) {
            return jsonObject.getInt(key);
        } else {
            return -1;
        }

    }

    /**
     * 获取浮点型
     */
    private double getDouble(String key) throws JSONException {
        if (jsonObject != null) {
            return jsonObject.getDouble(key);
        }
        return -1;
    }

    /**
     * 通过jsonObject转换成T类对象
     */
    private <T> T getObject(JSONObject jsonObject, Class<T> objectClass) throws Exception {
        if (jsonObject == null) return null;
        T t = objectClass.newInstance();
        Field[] fields = objectClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            Log.e(TAG, "f.getType()==" + f.getType());
            Type type = f.getGenericType();
            if (type.equals(int.class)) {
                f.setInt(t, jsonObject.optInt(f.getName()));
            } else if (type.equals(double.class)) {
                f.setDouble(t, jsonObject.optDouble(f.getName()));
            } else if (type.equals(String.class)) {
                f.set(t, jsonObject.optString(f.getName()));
            } else if (type.equals(long.class)) {
                // The long is passed as a boxed Long, which Field.set unboxes into the primitive
                // field.
                f.set(t, jsonObject.optLong(f.getName()));
            }

        }
        return t;
    }

    /**
     * 方法描述：将object转换成String
     */
    private static String getFieldValue(Class<?> clazz, Object bean)
            throws IllegalArgumentException, IllegalAccessException {
        StringBuffer sb = new StringBuffer();
        Field[] f = clazz.getFields();
        for (int i = 0; i < f.length; i++) {
            sb.append(f[i].getName() + "=" + f[i].get(bean));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * 解析用户数据
     */
    public static User parseUser(String result) {
        User user = new User();
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt("StateCode");
            if (code != 0) {
                user.setCode(code);
                user.setMsg(json.optString("Message"));
                return user;
            }
            // Info 字段为3des加密的用户信息
            String data = DES3Utils.decode(json.optString("Info"));
            // json now refers to the decrypted inner object, so the reads below come from the
            // payload, not the envelope.
            json = new JSONObject(data);
            String UserCode = json.optString("UserCode");
            String userName = json.optString("UserName");
            String loginToken = json.optString("LoginToken");
            String secretToken = json.optString("SecretToken");
            String accountName = json.optString("AccountName");
            int oneKey = json.optInt("OneKey");
            int register = json.optInt("Register");
            user.setUserCode(UserCode);
            user.setUserName(userName);
            user.setLoginToken(loginToken);
            user.setSecretToken(secretToken);
            user.setAccountName(accountName);
            user.setOneKey(oneKey);
            user.setRegister(register);
        } catch (Exception e) {
            e.printStackTrace();
            user.setCode(-1);
            user.setMsg("数据解析错误");
        }
        return user;
    }

    /**
     * 解析绑定账号的数据
     */
    public static User parseBindUser(String result) {
        User user = new User();
        try {
            JSONObject json = new JSONObject(result);
            user.setCode(json.optInt("StateCode"));
            user.setMsg(json.optString("Message"));
        } catch (Exception e) {
            e.printStackTrace();
            user.setCode(-1);
            user.setMsg("数据解析错误");
        }
        return user;
    }

    /**
     * Uses the lowercase code/msg keys rather than StateCode/Message. On code 0 it fetches "data"
     * but copies nothing from it, so the user keeps its default values; a missing or non-object
     * "data" leads to the -1 branch.
     */
    public static User QuickParseUser(String result) {
        User user = new User();
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt("code");
            if (code != 0) {
                user.setCode(code);
                user.setMsg(json.optString("msg"));
                return user;
            }
            json = json.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            user.setCode(-1);
            user.setMsg("数据解析错误");
        }

        return user;
    }


    /**
     * 解析登陆接口的数据
     */
    public static User parseLoginUser(String result) {
        User user = new User();
        try {
            JSONObject json = new JSONObject(result);
            int code = json.optInt("StateCode");
            if (code != 0) {
                user.setCode(code);
                user.setMsg(json.optString("Message"));
                return user;
            }
            // Info 字段为3des加密的用户信息
            String data = DES3Utils.decode(json.optString("Info"));
            json = new JSONObject(data);
            String UserCode = json.optString("UserCode");
            String userName = json.optString("UserName");
            String loginToken = json.optString("LoginToken");
            String secretToken = json.optString("SecretToken");
            String accountName = json.optString("AccountName");
            int oneKey = json.optInt("OneKey");
            int register = json.optInt("Register");

            user.setUserCode(UserCode);
            user.setUserName(userName);
            user.setLoginToken(loginToken);
            user.setSecretToken(secretToken);
            user.setAccountName(accountName);
            user.setOneKey(oneKey);
            user.setRegister(register);
        } catch (Exception e) {
            e.printStackTrace();
            user.setCode(-1);
            user.setMsg("数据解析错误");
        }


        return user;
    }

    /**
     * Info is decrypted with a key built from the last stored user's SecretToken followed by akey,
     * so a user must already be stored in the SDK before an order can be read. Any exception from
     * that lookup or from decrypting lands in the catch and yields code -1.
     */
    public static Order parseOrder(String result) {
        Order order = new Order();
        try {

            JSONObject jsonObject = new JSONObject(result);

            int code = jsonObject.optInt("StateCode");
            if (code != 0) {
                order.code = code;
                order.msg = jsonObject.optString("Message");
                return order;
            }

            String info = jsonObject.optString("Info");

            // DESedeKeySpec uses only the first 24 bytes of the key string, so only the leading 24
            // bytes of SecretToken plus akey affect decryption, and a shorter total throws.
            String data = DES3Utils.decode(DalraTo.getInstance().getmSdkInitHelp().getLastUser().getSecretToken() + DES3Utils.akey, info);
            JSONObject json = new JSONObject(data);
            String orderid = json.optString("OrderId");
            String amount = json.optString("Amount");
            String subject = json.optString("Subject");
            int bindaccount = json.optInt("BindAccount");
            order.setOrderId(orderid);
            order.setAmount(amount);
            order.setSubject(subject);
            order.setBindAccount(bindaccount);


        } catch (Exception e) {

            e.printStackTrace();
            order.code = -1;
            order.msg = "数据解析错误";
        }

        return order;
    }

    /**
     * Success is code 0 under the lowercase code/msg keys. Nested Data and Pay inner-class objects
     * are then built and filled from data.pay. Only JSONException is caught, so a missing "data"
     * or "pay" object gives code -1 and keeps any fields already set.
     */
    public static SignUrl parseSignUrl(String result) {

        SignUrl signUrl = new SignUrl();

        try {
            JSONObject jsonObject = new JSONObject(result);

            int code = jsonObject.optInt("code");
            if (code != 0) {
                signUrl.code = code;
                signUrl.msg = jsonObject.optString("msg");
                return signUrl;
            }

            // Data is attached first because every getData() chain below reads it.
            signUrl.setData(signUrl.new Data());


            // If "data" is absent, getJSONObject throws and the result carries code -1 with no
            // orderid.
            jsonObject = jsonObject.getJSONObject("data");

            String orderid = jsonObject.optString("orderid");
            signUrl.getData().setOrderid(orderid);


            // From here, jsonObject is the inner "pay" object, so the keys below are read from it.
            jsonObject = jsonObject.getJSONObject("pay");

            SignUrl.Pay pay = signUrl.new Pay();


            signUrl.getData().setPay(pay);

            signUrl.getData().getPay().setIswap(jsonObject.optInt("iswap"));
            signUrl.getData().getPay().setIsminiprogram(jsonObject.optInt("isminiprogram"));

            // Set only when present and non-empty, so an absent or blank value leaves Pay's own
            // default in place.
            String callbackurl = jsonObject.optString("callbackurl", "");
            if (!TextUtils.isEmpty(callbackurl)) {
                signUrl.getData().getPay().setCallbackurl(callbackurl);
            }

            signUrl.getData().getPay().setPayurl(jsonObject.optString("payurl"));
            signUrl.getData().getPay().setPayid(jsonObject.optString("payid"));

            // The mini-program fields are read only when isminiprogram is exactly 1; for any other
            // value they stay unset.
            if (signUrl.getData().getPay().getIsminiprogram() == 1) {
                signUrl.getData().getPay().setMiniprogramType(jsonObject.optInt("miniprogramType"));
                signUrl.getData().getPay().setUserName(jsonObject.optString("userName"));
                signUrl.getData().getPay().setPath(jsonObject.optString("path"));
                signUrl.getData().getPay().setAppid(jsonObject.optString("appid"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            signUrl.code = -1;
            signUrl.msg = "数据解析错误";
        }


        return signUrl;
    }
}
