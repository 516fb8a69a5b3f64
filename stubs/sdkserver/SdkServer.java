/*
 * Small working replacement for the SDK's account and payment server (KeyContant.getServerUrl()),
 * which cannot be reached here. It listens on 127.0.0.1 only, keeps accounts, guests, orders, roles
 * and crash reports in memory, and answers each endpoint the SDK calls the way its caller reads it.
 * Info is 3DES-CBC (IV 01234567, PKCS5, Base64), keyed as the caller keys it: DES3Utils.akey plus the
 * app key, or the user's SecretToken plus the suffix that endpoint's caller uses.
 *
 * Run alone: java -cp target/classes:ANDROID_ALL_JAR sdkserver.SdkServer [port] [appKey]
 */
package sdkserver;

import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.utils.DES3Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SdkServer {
    private static final String IV = "01234567";
    private static final String BIND_KEY_SUFFIX = "PASSWORD_SALT_PLACEHOLDER";
    private static final String ORDER_KEY_SUFFIX = "YOUR_SYNC_KEY";
    private static final String STORE_KEY_SUFFIX = "YOUR_DES3_KEY_SUFFIX";
    private static final String ROLE_KEY_SUFFIX = "YOUR_SYNC_KEY_SUFFIX";

    static final int MISSING = 1;
    static final int BAD_INFO = 2;
    static final int UNKNOWN_USER = 3;
    static final int WRONG_PASSWORD = 4;
    static final int NAME_TAKEN = 5;
    static final int EMAIL_MISMATCH = 6;
    static final int NO_ORDER = 7;
    static final int UNKNOWN_GOODS = 8;

    private static class Account {
        String userCode;
        String accountName;
        String userName;
        String password;
        String email;
        String loginToken = token();
        String secretToken = token();
        int register;
    }

    private static class Order {
        String orderId;
        String userCode;
        String goodsCode;
        boolean paid;
    }

    /** Refuses a request: code and message go back to the client. */
    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final String initKey;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> guestByUdid = new HashMap<>();
    private final Map<String, String> userByFacebookId = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String[]> goods = new HashMap<>();
    private final Set<String> usedPurchaseTokens = new HashSet<>();
    private final Map<String, JSONObject> roles = new HashMap<>();
    private final List<Map<String, String>> bugReports = new ArrayList<>();

    private SdkServer(String appKey, int port) throws IOException {
        initKey = DES3Utils.akey + appKey;
        goods.put("gem_60", new String[]{"0.99", "60钻石"});
        goods.put("gem_300", new String[]{"4.99", "300钻石"});
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /**
     * Starts a server in this process; port 0 takes a free one.
     */
    public static SdkServer start(String appKey, int port) throws IOException {
        SdkServer server = new SdkServer(appKey, port);
        server.http.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String appKey = args.length > 1 ? args[1] : "YOUR_APP_KEY";
        System.out.println("SDK server at " + start(appKey, port).getUrl());
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
        form.putAll(parseForm(readBody(exchange.getRequestBody())));
        JSONObject reply;
        try {
            reply = route(path, form);
        } catch (Refusal refusal) {
            reply = refusal(path, refusal.code, refusal.getMessage());
        } catch (JSONException e) {
            reply = refusal(path, BAD_INFO, "Info 格式错误");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject route(String path, Map<String, String> form) throws Refusal, JSONException {
        if (path.equals(KeyContant.initUrl)) {
            return init(decrypt(initKey, form.get("Info")));
        } else if (path.equals(KeyContant.quickRegiter)) {
            return fastLogin(decrypt(initKey, form.get("Info")));
        } else if (path.equals(KeyContant.userRegiter)) {
            return register(decrypt(initKey, form.get("Info")));
        } else if (path.equals(KeyContant.userLogin)) {
            return login(decrypt(initKey, form.get("Info")));
        } else if (path.equals(KeyContant.facebooklogin)) {
            return facebookLogin(decrypt(initKey, form.get("Info")));
        } else if (path.equals(KeyContant.logout)) {
            return ok("已注销");
        } else if (path.equals(KeyContant.bindUser)) {
            Account account = user(form);
            return bindAccount(account, decrypt(account.secretToken + BIND_KEY_SUFFIX, form.get("Info")));
        } else if (path.equals(KeyContant.bindEmail)) {
            return bindEmail(decrypt(initKey, form.get("Info")));
        } else if (path.equals(KeyContant.resetpassword)) {
            return changePassword(decrypt(initKey, form.get("Info")));
        } else if (path.equals(KeyContant.email_find_pass)) {
            return findPassword(decrypt(initKey, form.get("Info")));
        } else if (path.equals(KeyContant.createOrder)) {
            Account account = user(form);
            return createOrder(account, decrypt(account.secretToken + ORDER_KEY_SUFFIX, form.get("Info")));
        } else if (path.equals(KeyContant.validationPay)) {
            Account account = user(form);
            return checkPurchase(account, decrypt(account.secretToken + STORE_KEY_SUFFIX, form.get("Info")));
        } else if (path.equals(KeyContant.syncGameData)) {
            Account account = user(form);
            JSONObject role = decrypt(account.secretToken + ROLE_KEY_SUFFIX, form.get("Info"));
            roles.put(account.userCode + "/" + role.optString("serverId") + "/" + role.optString("roleId"), role);
            return ok("角色已同步");
        } else if (path.equals(KeyContant.queryOrder)) {
            return queryOrder(form.get("orderid"));
        } else if (path.equals(KeyContant.collectBug)) {
            if (isEmpty(form.get("content"))) {
                throw new Refusal(MISSING, "缺少错误内容");
            }
            bugReports.add(form);
            return new JSONObject().put("code", 0).put("msg", "已收到");
        }
        throw new Refusal(MISSING, "未知接口 " + path);
    }

    private JSONObject init(JSONObject info) throws JSONException {
        JSONObject config = new JSONObject();
        config.put("Login", true);
        config.put("FuseInit", new JSONArray());
        config.put("Channel", info.optString("channel"));
        config.put("Center", 1);
        config.put("onlineTime", 300);
        config.put("Privacy", getUrl() + "/privacy");
        config.put("Agreement", getUrl() + "/agreement");
        return ok("").put("Info", encrypt(initKey, config));
    }

    private JSONObject fastLogin(JSONObject info) throws Refusal, JSONException {
        String udid = require(info, "udid");
        String userCode = guestByUdid.get(udid);
        if (userCode == null) {
            Account guest = newAccount(1);
            guest.userName = "guest" + guest.userCode;
            guestByUdid.put(udid, guest.userCode);
            userCode = guest.userCode;
        }
        return userReply(accounts.get(userCode));
    }

    private JSONObject register(JSONObject info) throws Refusal, JSONException {
        String name = require(info, "userName");
        String password = require(info, "password");
        if (byName(name) != null) {
            throw new Refusal(NAME_TAKEN, "账号已存在");
        }
        Account account = newAccount(3);
        account.accountName = name;
        account.userName = name;
        account.password = password;
        account.email = info.optString("email");
        return userReply(account);
    }

    private JSONObject login(JSONObject info) throws Refusal, JSONException {
        return userReply(checkedAccount(require(info, "userName"), require(info, "password")));
    }

    private JSONObject facebookLogin(JSONObject info) throws Refusal, JSONException {
        String facebookId = require(info, "userId");
        String userCode = userByFacebookId.get(facebookId);
        if (userCode == null) {
            Account account = newAccount(2);
            account.userName = "fb" + facebookId;
            userByFacebookId.put(facebookId, account.userCode);
            userCode = account.userCode;
        }
        return userReply(accounts.get(userCode));
    }

    private JSONObject bindAccount(Account account, JSONObject info) throws Refusal, JSONException {
        String name = require(info, "userName");
        if (!account.userCode.equals(info.optString("userCode"))) {
            throw new Refusal(UNKNOWN_USER, "用户不符");
        }
        Account holder = byName(name);
        if (holder != null && holder != account) {
            throw new Refusal(NAME_TAKEN, "账号已存在");
        }
        account.accountName = name;
        account.userName = name;
        account.password = require(info, "password");
        account.email = info.optString("email");
        account.register = 3;
        return ok("绑定成功");
    }

    private JSONObject bindEmail(JSONObject info) throws Refusal, JSONException {
        Account account = checkedAccount(require(info, "username"), require(info, "password"));
        account.email = require(info, "email");
        return ok("邮箱绑定成功");
    }

    private JSONObject changePassword(JSONObject info) throws Refusal, JSONException {
        Account account = checkedAccount(require(info, "username"), require(info, "passwordOld"));
        account.password = require(info, "passwordNew");
        return ok("密码修改成功");
    }

    private JSONObject findPassword(JSONObject info) throws Refusal, JSONException {
        Account account = byName(require(info, "username"));
        if (account == null || account.email == null || !account.email.equalsIgnoreCase(require(info, "email"))) {
            throw new Refusal(EMAIL_MISMATCH, "账号与邮箱不匹配");
        }
        return ok("重置密码邮件已发送至 " + account.email);
    }

    private JSONObject createOrder(Account account, JSONObject info) throws Refusal, JSONException {
        String goodsCode = require(info, "goodsCode");
        String[] item = goods.get(goodsCode);
        if (item == null) {
            throw new Refusal(UNKNOWN_GOODS, "商品不存在");
        }
        Order order = new Order();
        order.orderId = "SO" + (orders.size() + 1) + token().substring(0, 8);
        order.userCode = account.userCode;
        order.goodsCode = goodsCode;
        orders.put(order.orderId, order);
        JSONObject data = new JSONObject();
        data.put("OrderId", order.orderId);
        data.put("Amount", item[0]);
        data.put("Subject", item[1]);
        data.put("BindAccount", account.accountName == null ? 0 : 1);
        return ok("").put("Info", encrypt(account.secretToken + DES3Utils.akey, data));
    }

    /**
     * Accepts a store purchase once, and only against an open order of that user for those goods,
     * the newest one.
     */
    private JSONObject checkPurchase(Account account, JSONObject info) throws Refusal, JSONException {
        String goodsCode = require(info, "goodsCode");
        JSONObject purchase = new JSONObject(require(info, "signture_data"));
        String token = purchase.optString("purchaseToken");
        if (!goodsCode.equals(purchase.optString("productId")) || token.isEmpty() || usedPurchaseTokens.contains(token)) {
            throw new Refusal(BAD_INFO, "购买凭证无效");
        }
        List<Order> newestFirst = new ArrayList<>(orders.values());
        Collections.reverse(newestFirst);
        for (Order order : newestFirst) {
            if (!order.paid && order.userCode.equals(account.userCode) && order.goodsCode.equals(goodsCode)) {
                order.paid = true;
                usedPurchaseTokens.add(token);
                return ok("支付成功");
            }
        }
        throw new Refusal(NO_ORDER, "订单不存在");
    }

    private JSONObject queryOrder(String orderId) throws Refusal, JSONException {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            throw new Refusal(NO_ORDER, "订单不存在");
        }
        JSONObject data = new JSONObject().put("orderid", order.orderId).put("status", order.paid ? 1 : 2);
        return new JSONObject().put("code", 0).put("msg", "").put("data", data);
    }

    private Account newAccount(int register) {
        Account account = new Account();
        account.userCode = String.valueOf(100001 + accounts.size());
        account.register = register;
        accounts.put(account.userCode, account);
        return account;
    }

    private Account byName(String name) {
        for (Account account : accounts.values()) {
            if (name.equals(account.accountName)) {
                return account;
            }
        }
        return null;
    }

    private Account checkedAccount(String name, String password) throws Refusal {
        Account account = byName(name);
        if (account == null) {
            throw new Refusal(UNKNOWN_USER, "账号不存在");
        }
        if (!password.equals(account.password)) {
            throw new Refusal(WRONG_PASSWORD, "密码错误");
        }
        return account;
    }

    private Account user(Map<String, String> form) throws Refusal {
        Account account = accounts.get(form.get("UserId"));
        if (account == null) {
            throw new Refusal(UNKNOWN_USER, "用户不存在");
        }
        return account;
    }

    private JSONObject userReply(Account account) throws JSONException {
        JSONObject user = new JSONObject();
        user.put("UserCode", account.userCode);
        user.put("UserName", account.userName);
        user.put("AccountName", account.accountName == null ? JSONObject.NULL : account.accountName);
        user.put("LoginToken", account.loginToken);
        user.put("SecretToken", account.secretToken);
        user.put("OneKey", account.accountName == null ? 1 : 0);
        user.put("Register", account.register);
        return ok("").put("Info", encrypt(initKey, user));
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("StateCode", 0).put("Message", message);
    }

    /**
     * orderQuery and bugData answer with code and msg; every other endpoint with StateCode and Message.
     */
    private static JSONObject refusal(String path, int code, String message) {
        try {
            if (path.equals(KeyContant.queryOrder) || path.equals(KeyContant.collectBug)) {
                return new JSONObject().put("code", code).put("msg", message);
            }
            return new JSONObject().put("StateCode", code).put("Message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String require(JSONObject info, String key) throws Refusal {
        String value = info.optString(key);
        if (isEmpty(value)) {
            throw new Refusal(MISSING, "缺少 " + key);
        }
        return value;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject decrypt(String key, String info) throws Refusal {
        if (isEmpty(info)) {
            throw new Refusal(MISSING, "缺少 Info");
        }
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(info));
            return new JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            throw new Refusal(BAD_INFO, "Info 无法解密");
        }
    }

    private static String encrypt(String key, JSONObject data) {
        try {
            byte[] secret = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(secret);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (isEmpty(encoded)) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
