/*
 * Runs SDK start-up and keeps the session state the rest of the SDK reads. start shows a loading
 * dialog, asks the local user database for the most recent user, posts encrypted base request data
 * to the init endpoint, and on a first launch loads saved user names. The server reply fills the
 * SDK config held by DalraTo and is reported to up to two listeners: the one passed to start and a
 * separate login listener. Afterwards it holds the current user, the init-succeeded flag and the
 * login flag, which other code reads and sets through the accessors.
 */
package com.dalrato.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.SDKConfig;
import com.dalrato.sdk.bean.ShareUser;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.constant.ISDKEventCode;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.dalrato.sdk.db.UserSaveManager;
import com.dalrato.sdk.interfaces.DatabaseListener;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.interfaces.OnInitSdkListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.view.LoadingProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkInitHelp {
    Context mContext;
    private boolean isLogin = false;
    private boolean isInitSucceed = false;
    /**
     * Current user: the first row of the last-data query at start, replaced by setLastUser and
     * cleared by setExit; null until one of these sets it.
     */
    private User lastUser;
    /**
     * Stays null unless this is a first launch and the user-name query has called back.
     */
    private List<ShareUser> mShareUsers;

    public SdkInitHelp(Context context) {
        mContext = context;
        mLoadingProgressDialog = new LoadingProgressDialog(mContext);
    }

    LoadingProgressDialog mLoadingProgressDialog;
    OnInitSdkListener mOnInitSdkListener;
    OnInitSdkListener mLoginOnInitSdkListener;

    public void setmLoginOnInitSdkListener(OnInitSdkListener mLoginOnInitSdkListener) {
        this.mLoginOnInitSdkListener = mLoginOnInitSdkListener;
    }

    /**
     * The listener is stored before the request is sent, so it is in place whenever the reply
     * arrives; the dialog shown here is dismissed by either the success or the failure callback.
     */
    public void start(SDKConfig config, OnInitSdkListener listener) {
        mOnInitSdkListener = listener;

        mLoadingProgressDialog.show();
        init();
        //检测是否是第一次启动应用,是的话加载所有的用户
        checkFristStartApp_LaodAllUserName();

    }

    public boolean isFirstIn;

    private void checkFristStartApp_LaodAllUserName() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("ppgame", Context.MODE_PRIVATE);
        // The flag defaults to true, so a device with no stored value counts as a first launch.
        isFirstIn = sharedPreferences.getBoolean("first_in", true);

        if (isFirstIn) {
            UserSaveManager.getInstence(mContext).getAllUserName(new UserSaveManager.UserManagerListener() {
                @Override
                public void AllUser(List<ShareUser> users) {
                    mShareUsers = users;
                }
            });
        }
    }

    private void init() {
        UserDatabaseMnanager.getInstance(this.mContext).getLastData(new DatabaseListener() {
            @Override
            public void data(List<User> users) {
                // An empty result leaves lastUser unchanged, which is null on a fresh helper.
                if (users.size() > 0) {
                    lastUser = users.get(0);
                }
            }
        });


        Map<String, String> stringHashMap = new HashMap<>();
        try {
            // If encoding throws, the request is still sent, only without the Info field.
            stringHashMap.put("Info", DES3Utils.encode(DalraTo.getInstance().getHttpBaseData().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpInit(stringHashMap);
    }

    public void httpInit(Map<String, String> params) {

        JjHttpManage.getInstance().post(KeyContant.initUrl, params, null, new JjHttpListener() {
            @Override
            public void succeed(String data) {
                mLoadingProgressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt returns 0 when StateCode is absent, so a reply without it takes the
                    // success path.
                    int StateCode = jsonObject.optInt("StateCode");

                    if (StateCode == 0) {
                        // Info is decrypted and copied into the config only on StateCode 0, and
                        // the flag is set after that, so an error while decrypting or parsing
                        // leaves isInitSucceed false and reports -4.
                        String decode = DES3Utils.decode(jsonObject.optString("Info"));
                        JSONObject object = new JSONObject(decode);
                        DalraTo.getInstance().getmSdkConfig().setLogin(object.optBoolean("Login"));
                        DalraTo.getInstance().getmSdkConfig().setFuseInit(object.optJSONArray("FuseInit"));
                        DalraTo.getInstance().getmSdkConfig().setChannel(object.optString("Channel"));
                        DalraTo.getInstance().getmSdkConfig().setCenter(object.optInt("Center"));
                        DalraTo.getInstance().getmSdkConfig().setOnlineTime(object.optInt("onlineTime"));
                        DalraTo.getInstance().getmSdkConfig().setPrivacy(object.optString("Privacy"));
                        DalraTo.getInstance().getmSdkConfig().setAgreement(object.optString("Agreement"));

                        setInitSucceed(true);

                        if (mOnInitSdkListener != null) {
                            mOnInitSdkListener.onEvent(StateCode, ISDKEventCode.CODE_INIT_SUCCESS);
                        }
                        if (mLoginOnInitSdkListener != null) {
                            mLoginOnInitSdkListener.onEvent(StateCode, ISDKEventCode.CODE_INIT_SUCCESS);

                        }
                    } else {
                        // A non-zero state code is passed to both listeners unchanged, together
                        // with the init-failed event.
                        if (mOnInitSdkListener != null) {
                            mOnInitSdkListener.onEvent(StateCode, ISDKEventCode.CODE_INIT_FALL);
                        }
                        if (mLoginOnInitSdkListener != null) {
                            mLoginOnInitSdkListener.onEvent(StateCode, ISDKEventCode.CODE_INIT_FALL);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Listeners get -4 when the reply or its Info cannot be parsed or decrypted;
                    // the request-failure path below uses -3 instead.
                    DalraTo.getInstance().toastShow("返回数据解析错误！");
                    if (mOnInitSdkListener != null) {
                        mOnInitSdkListener.onEvent(-4, ISDKEventCode.CODE_INIT_FALL);
                    }
                    if (mLoginOnInitSdkListener != null) {
                        mLoginOnInitSdkListener.onEvent(-4, ISDKEventCode.CODE_INIT_FALL);
                    }
                }
            }

            @Override
            public void fail(String error) {
                // Dismissed on this path as well as on success, so the dialog does not stay up
                // after any reply.
                mLoadingProgressDialog.dismiss();
                DalraTo.getInstance().toastShow(error);
                if (mOnInitSdkListener != null) {
                    mOnInitSdkListener.onEvent(-3, ISDKEventCode.CODE_INIT_FALL);
                }
                if (mLoginOnInitSdkListener != null) {
                    mLoginOnInitSdkListener.onEvent(-3, ISDKEventCode.CODE_INIT_FALL);
                }
            }
        });
    }

    public User getLastUser() {
        return lastUser;
    }

    public List<ShareUser> getShareUser() {
        return mShareUsers;
    }

    /**
     * Returns the user it was given, so a caller can store and use it in one step.
     */
    public User setLastUser(User user) {
        this.lastUser = user;
        return this.lastUser;
    }

    public boolean isInitSucceed() {
        return isInitSucceed;
    }

    public void setInitSucceed(boolean initSucceed) {
        isInitSucceed = initSucceed;
    }

    //退出登录,清空当前在使用的用户
    public void setExit() {
        // Only the current user is cleared; the login and init flags keep their values.
        lastUser = null;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIslogin(boolean islogin) {
        this.isLogin = islogin;
    }

    public boolean isOutLoged;

}
