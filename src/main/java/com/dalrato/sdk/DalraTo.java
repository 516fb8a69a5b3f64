/*
 * Singleton SDK entry point that a game calls to initialize, log in, pay, sync role data, open the
 * user center, exit and log out, with most screens opened in ContainerActivity according to an
 * INTENT_TYPE extra. initSdk checks the config, stores the activity, config and listener in
 * inherited fields, and then gates on the READ_PHONE_STATE permission before initsdk sets the
 * device identifier and hands off to SdkInitHelp.start. Login, pay, user center, sync and logout
 * read mSdkInitHelp's initialized and logged-in state, so initSdk has to run first. Permission
 * results reach the listener registered in PermissionsHelp only when the host activity forwards
 * them through onRequestPermissionsResult.
 */
package com.dalrato.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dalrato.sdk.activity.ContainerActivity;
import com.dalrato.sdk.bean.GameRoleData;
import com.dalrato.sdk.bean.Order;
import com.dalrato.sdk.bean.PayData;
import com.dalrato.sdk.bean.SDKConfig;
import com.dalrato.sdk.constant.ISDKEventCode;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.exception.CrashHandler;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.interfaces.OnGameExitListener;
import com.dalrato.sdk.interfaces.OnInitSdkListener;
import com.dalrato.sdk.interfaces.OnSDKEventListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.parseJson.JsonUtil;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.Logs;
import com.dalrato.sdk.utils.PermissionsHelp;
import com.dalrato.sdk.utils.SdkInitHelp;
import com.dalrato.sdk.utils.SyncGameDataHelp;
import com.dalrato.sdk.utils.Util;
import com.dalrato.sdk.view.LoadingProgressDialog;
import com.dalrato.sdk.view.PermissionsConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DalraTo extends BaseSDK {
    /**
     * The shared instance, created lazily by getInstance. The callbacks in pay and logout use it
     * directly as mDalraTo, so they depend on getInstance having already run.
     */
    private static DalraTo mDalraTo = null;

    /**
     * Created in initSdk and bound to that activity. Each denial handler reuses it and resets its
     * message and commit listener before showing it.
     */
    PermissionsConfirmDialog mPermissionsConfirmDialog;

    /**
     * Private, so instances come only from getInstance.
     */
    private DalraTo() {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized DalraTo getInstance() {
        if (mDalraTo == null) {
            mDalraTo = new DalraTo();
        }
        return mDalraTo;
    }

    @Override
    public void initSdk(Activity mActivity, SDKConfig mSdkConfig, OnInitSdkListener mOnInitSdkListener) {
        // If any required config value is missing, the listener gets code -2 with CODE_INIT_FALL
        // and the stored fields keep their values from any earlier call.
        if (mActivity == null || mSdkConfig == null || TextUtils.isEmpty(mSdkConfig.getAppKey())
                || TextUtils.isEmpty(mSdkConfig.getChannelId()) || TextUtils.isEmpty(mSdkConfig.getGameid())) {
            if (mOnInitSdkListener != null) {
                mOnInitSdkListener.onEvent(-2, ISDKEventCode.CODE_INIT_FALL);
            }
            return;
        }
        this.mActivity = mActivity;
        this.mSdkConfig = mSdkConfig;
        this.mOnInitSdkListener = mOnInitSdkListener;
        mPermissionsConfirmDialog = new PermissionsConfirmDialog(mActivity);


        // The toast view must exist before any permission path below calls toastShow.
        initToastView(this.mActivity);

        CrashHandler.getInstance().init(mActivity);
        // A new SdkInitHelp replaces any state from an earlier init, including login state.
        mSdkInitHelp = new SdkInitHelp(this.mActivity);

        // When the permission is already granted, init finishes here. Otherwise it resumes later,
        // when the result comes back through onRequestPermissionsResult.
        checkInitRead_Phone_State_Permissions();

    }

    /**
     * 初始化检测WIFI状态权限
     */
    private void checkAccess_Wifi_State_Permissions() {
        // The listener is held statically by PermissionsHelp, so setting it here replaces the
        // phone-state listener. The request-code checks make sure only WIFI-state results start
        // init.
        PermissionsHelp.setmPermissionsListener(new PermissionsHelp.PermissionsListener() {
            @Override
            public void permissionsGain(int requestCode) {
                if (requestCode == KeyContant.MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE) {
                    initsdk();
                }
            }

            @Override
            public void permissionPermanentlyDenied(int requestCode) {
                if (requestCode == KeyContant.MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE) {
                    if (mOnInitSdkListener != null) {
                        mOnInitSdkListener.onEvent(-4, ISDKEventCode.CODE_INIT_FALL);
                    }
                    String message = "手机WIFI状态权限被禁用，请在权限管理修改,请重启游戏并授权手机状态权限";
                    toastShow(message);
                }
            }

            @Override
            public void permissionsDenied(int requestCode) {
                // This handler does not check requestCode, so it runs for any denial delivered
                // while this listener is registered.
                mPermissionsConfirmDialog.setMessage("获取手机WIFI状态是为了您完整地体验游戏!不对您的隐私产生影响！");
                mPermissionsConfirmDialog.setOnCommitListener(new PermissionsConfirmDialog.OnCommitListener() {
                    @Override
                    public void commit() {
                        // Confirming asks again with the same request code, so the result comes
                        // back through this same listener. Cancelling only shows a toast and does
                        // not call mOnInitSdkListener.
                        PermissionsHelp.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, KeyContant.MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE);
                    }

                    @Override
                    public void cancel() {
                        String message = "手机WIFI状态权限被禁用，请在权限管理修改,请重启游戏并授权手机状态权限";
                        toastShow(message);
                    }
                });
                mPermissionsConfirmDialog.show();
            }
        });
        PermissionsHelp.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, KeyContant.MY_PERMISSIONS_REQUEST_ACCESS_WIFI_STATE);
    }

    /**
     * 初始化检测读取手机状态权限
     */
    private void checkInitRead_Phone_State_Permissions() {
        // Already granted, so init runs synchronously with no dialog.
        if (PermissionsHelp.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)) {
            initsdk();
        } else {
            PermissionsHelp.setmPermissionsListener(new PermissionsHelp.PermissionsListener() {
                @Override
                public void permissionsGain(int requestCode) {
                    if (requestCode == KeyContant.MY_PERMISSIONS_REQUEST_READ_PHONE_STARE) {
                        initsdk();
                    }
                }

                @Override
                public void permissionPermanentlyDenied(int requestCode) {
                    if (requestCode == KeyContant.MY_PERMISSIONS_REQUEST_READ_PHONE_STARE) {
                        if (mOnInitSdkListener != null) {
                            // Code -4 with CODE_INIT_FALL tells the game that init stopped because
                            // of the permission, as opposed to -2 for bad config.
                            mOnInitSdkListener.onEvent(-4, ISDKEventCode.CODE_INIT_FALL);
                        }
                        String message = "手机状态权限被禁用，请在权限管理修改,请重启游戏并授权手机状态权限";
                        toastShow(message);
                    }
                }

                @Override
                public void permissionsDenied(int requestCode) {
                    // On an ordinary denial, the game explains the reason in a dialog and lets the
                    // player retry. Only a permanent denial ends init with a failure event.
                    mPermissionsConfirmDialog.setMessage("获取手机状态是为了您完整地体验游戏!不对您的隐私产生影响！");
                    mPermissionsConfirmDialog.setOnCommitListener(new PermissionsConfirmDialog.OnCommitListener() {
                        @Override
                        public void commit() {
                            PermissionsHelp.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, KeyContant.MY_PERMISSIONS_REQUEST_READ_PHONE_STARE);
                        }

                        @Override
                        public void cancel() {
                            String message = "手机状态权限被禁用，请在权限管理修改,请重启游戏并授权手机状态权限";
                            toastShow(message);
                        }
                    });
                    mPermissionsConfirmDialog.show();
                }
            });
            PermissionsHelp.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, KeyContant.MY_PERMISSIONS_REQUEST_READ_PHONE_STARE);
        }
    }

    private void initsdk() {
        // Checked again here because autoInit calls initsdk directly and skips the permission
        // flow.
        if (!PermissionsHelp.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)) {
            if (mOnInitSdkListener != null) {
                mOnInitSdkListener.onEvent(-4, ISDKEventCode.CODE_INIT_FALL);
            }
            String message = "手机状态权限被禁用，请在权限管理修改";
            toastShow(message);
            return;
        }
        String IMEI = Util.getIMEI(mActivity);
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // Android ID.
        if (TextUtils.isEmpty(IMEI)) {
            IMEI = Util.getAndroidId(mActivity);
        }
        mSdkConfig.setIMEI(IMEI);
        // SdkInitHelp reports the init result to mOnInitSdkListener, the game's listener.
        mSdkInitHelp.start(mSdkConfig, mOnInitSdkListener);
    }

    private void autoInit(final Activity activity) {
        if ((mSdkInitHelp == null || mSdkConfig == null || TextUtils.isEmpty(mSdkConfig.getAppKey())) &&
                !(TextUtils.isEmpty(mSdkConfig.getChannelId()) || TextUtils.isEmpty(mSdkConfig.getGameid()))) {
            initToastView(activity);
            String message = "初始化参数未齐全！请重新启动游戏 或联系客服！";
            toastShow(message);
            return;
        }
        // This listener is used only for login. On success it calls login again, which now passes
        // the isInitSucceed check and opens the login screen. On failure it shows the code, so a
        // code of -4 shows the message ending in "(-4)".
        mSdkInitHelp.setmLoginOnInitSdkListener(new OnInitSdkListener() {
            @Override
            public void onEvent(int code, int eventCode) {
                switch (eventCode) {
                    case ISDKEventCode.CODE_INIT_SUCCESS:
                        login(activity);
                        break;
                    case ISDKEventCode.CODE_INIT_FALL:
                        initToastView(activity);
                        String message = String.format("初始化失败不可自行登录！请重新启动游戏或联系客服！(%s)", code);
                        toastShow(message);
                        break;
                    default:
                }
            }
        });
        // initsdk reuses the stored mSdkConfig and overwrites its IMEI with a freshly read value.
        initsdk();
    }


    @Override
    public void reCallBack(OnSDKEventListener onSDKEventListener) {
        this.onSDKEventListener = onSDKEventListener;
    }

    @Override
    public void login(Activity activity) {
        // Returns early whenever SafetyJudgment reports true for this activity.
        if (SafetyJudgment(activity)) {
            return;
        }

        // If init has not succeeded, autoInit runs first and then calls login again, so this call
        // does not open a screen itself.
        if (!mSdkInitHelp.isInitSucceed()) {
            autoInit(activity);
            return;
        }
        // Later toasts and dialogs use the activity from the most recent login.
        this.mActivity = activity;

        Intent login = new Intent(activity, ContainerActivity.class);
        // The full login screen opens when there is no cached user or after logout has set
        // isOutLoged. Otherwise the quick-login screen opens for the cached user.
        if (mSdkInitHelp.getLastUser() == null || mSdkInitHelp.isOutLoged) {
            login.putExtra(KeyContant.INTENT_TYPE, KeyContant.UI_MAIN_LOGIN);
        } else {
            login.putExtra(KeyContant.INTENT_TYPE, KeyContant.UI_QUICKLOGIN);
        }

        activity.startActivity(login);
    }


    /**
     * 支付
     */
    @Override
    public void pay(Activity activity, final PayData payData) {

        if (SafetyJudgment(activity)) {
            return;
        }
        if (payData == null) {
            return;
        }

        // A stored last user is needed below to read the secret token, so paying requires being
        // logged in.
        if (!mSdkInitHelp.isLogin()) {
            toastShow("请先登录");
            return;
        }

        initGoogle();

        mActivity = activity;
        // The dialog is created once, with the first paying activity, and reused for later
        // payments.
        if (mLoadingProgressDialog == null)
            mLoadingProgressDialog = new LoadingProgressDialog(mActivity);
        mLoadingProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        // The base request data from getHttpBaseData is extended with the order and role fields
        // below, then encrypted as one string.
        JSONObject object = getInstance().getHttpBaseData();
        try {
            String secretToken = getInstance().getmSdkInitHelp().getLastUser().getSecretToken();

            object.put("userCode", payData.getUserCode());
            object.put("goodsCode", payData.getGoodsCode());
            object.put("billNo", payData.getBillno());
            object.put("extraInfo", payData.getExtraInfo());
            object.put("roleId", payData.getRoleId());
            object.put("roleName", payData.getRoleName());
            object.put("level", payData.getLevel());
            object.put("serverId", payData.getServerId());
            object.put("serverName", payData.getServerName());
            object.put("balance", payData.getBalance());
            object.put("Vip", payData.getVip());
            object.put("currency", payData.getCurrency());
            object.put("power", payData.getPower());
            // The encryption key is the logged-in user's secret token followed by a fixed suffix,
            // and the whole JSON object is encoded with it into the Info parameter.
            String key = secretToken + "YOUR_SYNC_KEY";
            String wkey = DES3Utils.encodeWkey(key, object.toString());
            params.put("UserId", payData.getUserCode());
            params.put("Info", wkey);

        } catch (Exception e) {
            e.printStackTrace();
        }


        JjHttpManage.getInstance().post(KeyContant.createOrder, params, null, new JjHttpListener() {
            @Override
            public void succeed(final String jsonStr) {
                // The dialog is dismissed on both success and failure, so it never stays on screen
                // after the response.
                mLoadingProgressDialog.dismiss();

                final Order order = JsonUtil.parseOrder(jsonStr);
                // Code 0 means the order was created. The game's bill number and goods code are
                // copied onto the order before it moves on, so the next step has them.
                if (order.code == 0) {
                    order.setCporder(payData.getBillno());
                    order.setGoodsCode(payData.getGoodsCode());
                    //校正 不能绑定账号 需要绑定账号处理
                    if (order.getBindAccount() == 0) {
                        Intent login = new Intent(activity, ContainerActivity.class);
                        login.putExtra(KeyContant.INTENT_TYPE, KeyContant.UI_BIND_USER);
                        // The order travels to the bind screen as an extra under PAY_DATA.
                        login.putExtra(KeyContant.PAY_DATA, order);
                        activity.startActivity(login);
                    } else {
                        sdkPay(order);
                    }
                } else {

                    // Errors show the server's message followed by its code, so msg "x" with code
                    // 3 shows "x(3)".
                    mDalraTo.toastShow(String.format("%s(%s)", order.msg, order.code));

                }
            }

            @Override
            public void fail(String message) {
                mLoadingProgressDialog.dismiss();
                mDalraTo.toastShow(message);
            }
        });


    }

    @Override
    public void gameExit(Activity activity, OnGameExitListener mOnGameExitListener) {
        if (SafetyJudgment(activity)) {
            return;
        }
        // Stored so the exit screen can report back to the game through the inherited field.
        this.mOnGameExitListener = mOnGameExitListener;
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra(KeyContant.INTENT_TYPE, KeyContant.UI_EXITGAME);
        activity.startActivity(intent);
    }

    @Override
    public void openUserCenter(Activity activity) {
        if (SafetyJudgment(activity)) {
            return;
        }
        if (!mSdkInitHelp.isLogin()) {
            toastShow("请先登录");
            return;
        }
        Intent intent = new Intent(activity, ContainerActivity.class);
        // The user center uses the UI_LOGOUT screen type, so logging out from there goes through
        // that screen.
        intent.putExtra(KeyContant.INTENT_TYPE, KeyContant.UI_LOGOUT);
        activity.startActivity(intent);
    }

    @Override
    public void synchroniGameData(final Activity activity, GameRoleData gameRoleData) {

        if (SafetyJudgment(activity)) {
            return;
        }
        if (!mSdkInitHelp.isLogin()) {
            // When nobody is logged in, role data is dropped without any message.
            return;
        }
        SyncGameDataHelp.syncGameData(gameRoleData);
    }

    @Override
    public void logout() {
        // Logout needs an active session. Local state changes only after the server confirms, so
        // on failure the player stays logged in.
        if (!mSdkInitHelp.isLogin()) {
            mDalraTo.toastShow("请先登录");
            return;
        }
        JjHttpManage.getInstance().post(KeyContant.logout, null, null, new JjHttpListener() {
            @Override
            public void succeed(String jsonStr) {
                // Setting isOutLoged makes the next login open the full login screen instead of
                // quick login.
                mSdkInitHelp.isOutLoged = true;
                if (onSDKEventListener != null) {
                    // The game is sent CODE_LOGOUT before SdkInitHelp clears its session, so
                    // during the callback isLogin still reports true.
                    onSDKEventListener.onEvent(ISDKEventCode.CODE_LOGOUT, null);
                }
                getInstance().getmSdkInitHelp().setExit();
                getInstance().getmSdkInitHelp().setIslogin(false);
            }

            @Override
            public void fail(String message) {
                toastShow(message);
            }
        });
    }

    /**
     * These lifecycle hooks do nothing, so the host can call them in any order.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void applicationOnCreate(Application application, String appsFlyerKey) {
        // Every attribution callback only writes a log line, and the conversion data itself is not
        // used.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                Logs.i("onInstallConversionDataLoaded");
            }

            @Override
            public void onInstallConversionFailure(String s) {
                Logs.i("onInstallConversionFailure");

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Logs.i("onAppOpenAttribution");
            }

            @Override
            public void onAttributionFailure(String s) {
                Logs.i("onAttributionFailure");
            }
        };

        // The tracker is initialized with the key and listener before tracking starts, and it uses
        // the application context so no activity is kept.
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionDataListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(application);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // Passes the activity from the latest initSdk, login or pay so PermissionsHelp can notify
        // the listener registered above.
        PermissionsHelp.onRequestPermissionsResult(requestCode, permission, grantResults, mActivity);

    }


}
