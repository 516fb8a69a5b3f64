/*
 * Starts the DalraTo SDK when the activity is created and forwards lifecycle, activity-result and
 * permission callbacks to it. It turns SDK init, login and payment events into JSON messages for
 * Unity, all sent through doCallBack. The user code from a successful login is kept in uid and
 * copied into later pay and role-data requests, so Pay and SubmitUserInfo depend on a login having
 * happened first; until then uid is null. The back key and the back button both go through the
 * SDK's exit flow, which can end the process.
 */
package com.first.firstGameboduoyou;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.GameRoleData;
import com.dalrato.sdk.bean.PayData;
import com.dalrato.sdk.bean.SDKConfig;
import com.dalrato.sdk.constant.ISDKEventCode;
import com.dalrato.sdk.constant.JConstant;
import com.dalrato.sdk.interfaces.OnGameExitListener;
import com.dalrato.sdk.interfaces.OnInitSdkListener;
import com.dalrato.sdk.interfaces.OnSDKEventListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the DalraTo SDK to Unity: SDK results go to Unity as JSON text, and Unity calls the
 * methods below to log in, pay and send role data.
 */
public class MainActivity extends UnityPlayerActivity {
    /**
     * Set only by the login-success event, overwritten by each later login, and read by Pay and
     * SubmitUserInfo.
     */
    private String uid;
    /**
     * Keys of the JSON messages that doCallBack sends; every message carries the callback name
     * under functionName.
     */
    static String CALL_BACK_FUNCTION_NAME = "functionName";
    static String CALL_BACK_MESSAGE_NAME = "message";
    static String CALL_BACK_RESULT = "Result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of the activity, so initSdk and reCallBack are called again if
        // the activity is recreated.
        Initsdk();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle step reaches the SDK only after the Unity player's own handling in super.
        DalraTo.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DalraTo.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DalraTo.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DalraTo.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DalraTo.getInstance().onStop(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and never reaches Unity or the default handler; back()
        // hands the decision to the SDK's exit flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    private void doCallBack(JSONObject jsonObject) {
        // Unity finds the GameObject named SDKInterface and calls its OnMessage method with the
        // JSON text, for example {"functionName":"OnInitSucceed","message":"true"}.
        UnityPlayer.UnitySendMessage("SDKInterface", "OnMessage", jsonObject.toString());
    }

    void InitSDK() {
    }

    void Initsdk() {

        DalraTo.getInstance().initSdk(this, new SDKConfig("YOUR_GAME_ID", "YOUR_SUB_ID",
                "YOUR_APP_KEY"), new OnInitSdkListener() {
            @Override
            public void onEvent(int code, int eventType) {

                JSONObject jsonObject = new JSONObject();
                try {
                    // Success and failure both use the name OnInitSucceed, and the message "true"
                    // or "false" tells them apart; any other eventType builds the object but sends
                    // nothing.
                    jsonObject.put(CALL_BACK_FUNCTION_NAME, "OnInitSucceed");
                    switch (eventType) {
                        case ISDKEventCode.CODE_INIT_SUCCESS:
                            jsonObject.put(CALL_BACK_MESSAGE_NAME, "true");
                            doCallBack(jsonObject);
                            break;
                        case ISDKEventCode.CODE_INIT_FALL:
                            jsonObject.put(CALL_BACK_MESSAGE_NAME, "false");
                            doCallBack(jsonObject);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Single listener for later SDK events; each case builds its own JSON from the Bundle, and
        // event types other than these four are ignored.
        DalraTo.getInstance().reCallBack(new OnSDKEventListener() {
            @Override
            public void onEvent(int type, Bundle bundle) {
                JSONObject jsonObject = new JSONObject();
                switch (type) {
                    case ISDKEventCode.CODE_LOGIN_SUCCESS:
                        try {
                            String userCode = bundle.getString(JConstant.USER_CODE);
                            // uid is stored before any JSON is built, so it is set even if a later
                            // put throws and no message reaches Unity.
                            uid=userCode;
                            String loginToken = bundle.getString(JConstant.LOGIN_TOKEN);
                            jsonObject.put(CALL_BACK_FUNCTION_NAME, "OnLoginSucceed");
                            // Sent as {"functionName":"OnLoginSucceed","userId":<user
                            // code>,"token":<login token>}.
                            jsonObject.put("userId", userCode);
                            jsonObject.put("token", loginToken);
                            doCallBack(jsonObject);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case ISDKEventCode.CODE_LOGIN_FAIL:
                        try {
                            // Bundle.getInt gives 0 when the key is absent; the code goes into the
                            // message as a JSON number, not as text.
                            int code = bundle.getInt(JConstant.CODE);
                            jsonObject.put(CALL_BACK_FUNCTION_NAME, "OnLoginFailed");
                            jsonObject.put(CALL_BACK_MESSAGE_NAME, code);
                            doCallBack(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case ISDKEventCode.CODE_PAY_COMPLETE:

                        try {
                            String billno = bundle.getString(JConstant.ORDERID);
                            jsonObject.put(CALL_BACK_FUNCTION_NAME, "OnBuyProductSucceed");
                            // The order id from the SDK becomes the message, so Unity can match it
                            // with the billno it passed to Pay.
                            jsonObject.put(CALL_BACK_MESSAGE_NAME, billno);
                            doCallBack(jsonObject);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                    case ISDKEventCode.CODE_PAY_CANCEL:
                        try {
                            String billno = bundle.getString(JConstant.ORDERID);
                            // A cancelled payment is reported to Unity as a failed purchase, with
                            // the same order-id payload as success.
                            jsonObject.put(CALL_BACK_FUNCTION_NAME, "OnBuyProductFailed");
                            jsonObject.put(CALL_BACK_MESSAGE_NAME, billno);
                            doCallBack(jsonObject);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;


                }
            }
        });
    }

    /**
     * The result does not come back from this call; it arrives later through the reCallBack
     * listener as OnLoginSucceed or OnLoginFailed.
     */
    void Login() {
        //登录
        DalraTo.getInstance().login(this);
    }

    //支付
    void Pay(String json) throws JSONException {
        // getString throws JSONException for any missing key, and that exception goes to the caller
        // before pay is called. Numbers are turned into text, so {"level": 5} gives "5".
        JSONObject jsonObject = new JSONObject(json);
        PayData payData = new PayData();
        // Comes from the last login event; with no login yet the user code is null.
        payData.setUserCode(uid);
        // Unity's productId becomes the SDK goods code; the other keys map to setters of the same
        // meaning.
        payData.setGoodsCode(jsonObject.getString("productId"));
        payData.setBillno(jsonObject.getString("billno"));
        payData.setExtraInfo(jsonObject.getString("extraInfo"));
        payData.setRoleId(jsonObject.getString("roleId"));
        payData.setRoleName(jsonObject.getString("roleName"));
        payData.setLevel(jsonObject.getString("level"));
        payData.setServerId(jsonObject.getString("serverId"));
        payData.setServerName(jsonObject.getString("serverName"));
        payData.setBalance(jsonObject.getString("balance"));
        payData.setVip(jsonObject.getString("vip"));
        payData.setCurrency(jsonObject.getString("currency"));
        payData.setPower(jsonObject.getString("power"));

        // The outcome reaches Unity later through reCallBack as OnBuyProductSucceed or
        // OnBuyProductFailed.
        DalraTo.getInstance().pay(this, payData);
    }

    //上传游戏数据
    public void SubmitUserInfo(String json) throws  JSONException{
        // Parsed by the same rules as Pay: a missing key throws JSONException before the SDK is
        // called.
        JSONObject jsonObject = new JSONObject(json);
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setUserCode(uid);
        gameRoleData.setServerId(jsonObject.getString("serverId"));
        gameRoleData.setServerName(jsonObject.getString("serverName"));
        gameRoleData.setRoleId(jsonObject.getString("roleId"));
        gameRoleData.setRoleName(jsonObject.getString("roleName"));
        // The Unity key "level" fills the role level, as it fills the level in Pay.
        gameRoleData.setRoleLevel(jsonObject.getString("level"));
        gameRoleData.setGameCurrency(jsonObject.getString("currency"));
        gameRoleData.setVipLevel(jsonObject.getString("vip"));
        gameRoleData.setPower(jsonObject.getString("power"));
        // Unity's "balance" fills wing currency here, while "currency" fills game currency; in Pay
        // the same keys go to balance and currency.
        gameRoleData.setWingCurrency(jsonObject.getString("balance"));

        // Nothing is sent back to Unity for this call.
        DalraTo.getInstance().synchroniGameData(this, gameRoleData);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished here; only the SDK exit result can
        // close the game.
        back();
    }

    private void back() {

        // On cancel a toast appears and the game keeps running.
        DalraTo.getInstance().gameExit(MainActivity.this, new OnGameExitListener() {
            @Override
            public void onEvent(int type) {

                switch (type) {
                    case ISDKEventCode.CODE_EXIT_CANCEL:

                        Toast.makeText(MainActivity.this, "取消退出", Toast.LENGTH_LONG).show();
                        break;
                    case ISDKEventCode.CODE_EXIT_SUCCESS:
                        Toast.makeText(MainActivity.this, "执行游戏退出", Toast.LENGTH_LONG).show();
                        // Ends the whole process at once, so the activity's onDestroy, and with it
                        // the SDK's onDestroy, does not run on this path.
                        System.exit(0);
                        break;
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super is not called, so these results go only to the SDK.
        DalraTo.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super is not called, so permission results go only to the SDK.
        DalraTo.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Unity command-line arguments are passed through unchanged
    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
