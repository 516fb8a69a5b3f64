/*
 * Hosts the SDK's account screens in one activity: onCreate reads the requested screen type and an
 * optional payment order from the intent, then shows the matching view. The anonymous and inner
 * listener classes take each screen's callbacks and push or pop views on the inherited stack, call
 * the SDK's HTTP layer, or hand results to the game through DalraTo. Each successful login path
 * ends in backLoginUserToCp, which updates the shared login state, notifies the game and finishes
 * the activity. Network calls show the loading dialog and hide it on both success and failure.
 */
package com.dalrato.sdk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.Order;
import com.dalrato.sdk.bean.ShareUser;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.constant.ISDKEventCode;
import com.dalrato.sdk.constant.JConstant;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.dalrato.sdk.db.UserSaveManager;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.interfaces.OnGameExitListener;
import com.dalrato.sdk.interfaces.OnSDKEventListener;
import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.BindEmailListener;
import com.dalrato.sdk.interfaces.ui.BindUserListener;
import com.dalrato.sdk.interfaces.ui.ExitGameViewListener;
import com.dalrato.sdk.interfaces.ui.FindPasswordViewListener;
import com.dalrato.sdk.interfaces.ui.LoginViewListener;
import com.dalrato.sdk.interfaces.ui.LogoutListener;
import com.dalrato.sdk.interfaces.ui.LogoutViewListener;
import com.dalrato.sdk.interfaces.ui.MainLoginViewListener;
import com.dalrato.sdk.interfaces.ui.QuickLoginViewListener;
import com.dalrato.sdk.interfaces.ui.RegiterViewListener;
import com.dalrato.sdk.interfaces.ui.ResetPasswordViewListener;
import com.dalrato.sdk.interfaces.ui.UserConterViewListener;
import com.dalrato.sdk.interfaces.ui.WebViewListener;
import com.dalrato.sdk.mvc.view.BindEmailView;
import com.dalrato.sdk.mvc.view.BindUserView;
import com.dalrato.sdk.mvc.view.ExitGameView;
import com.dalrato.sdk.mvc.view.FindPasswordView;
import com.dalrato.sdk.mvc.view.LoginView;
import com.dalrato.sdk.mvc.view.LogoutView;
import com.dalrato.sdk.mvc.view.MainLoginView;
import com.dalrato.sdk.mvc.view.QuickloginView;
import com.dalrato.sdk.mvc.view.RegiterView;
import com.dalrato.sdk.mvc.view.ResetPasswordView;
import com.dalrato.sdk.mvc.view.UserConterView;
import com.dalrato.sdk.mvc.view.WebXieyiView;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.parseJson.JsonUtil;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.FaceBookLoginManager;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.view.LoadingProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single activity that shows every SDK screen (login, quick login, logout, exit, account binding)
 * as BaseView screens, chosen by the "intent_type" extra. It reports results to the game through
 * DalraTo listeners.
 */
public class ContainerActivity extends BaseActivity implements ProgrogressDialogListener {

    /**
     * Created in onCreate; showDialog and hideDialog dereference it, so they must not run before
     * that.
     */
    LoadingProgressDialog mLoadingProgressDialog;

    /**
     * Callbacks from the first login screen, covering account login, one-tap registration and
     * Facebook login.
     */
    MainLoginViewListener mMainLoginViewListener = new MainLoginViewListener() {
        @Override
        public void login() {
            ContainerActivity.this.login();
        }

        @Override
        public void quickLogin() {
            showDialog();
            //注册
            Map<String, String> map = new HashMap<String, String>();
            //获取基础数据
            JSONObject mJsonObject = DalraTo.getInstance().getHttpBaseData();
            try {
                String content = mJsonObject.toString();
                // The SDK's base request data travels as one DES3-encoded JSON string under the
                // "Info" key.
                map.put("Info", DES3Utils.encode(content));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JjHttpManage.getInstance().post(KeyContant.quickRegiter, map, null, new JjHttpListener() {

                @Override
                public void succeed(String result) {
                    hideDialog();
                    User muser = JsonUtil.parseUser(result);
                    // A value of 1 marks an account made by quick registration, while the Facebook
                    // path stores 2; the user is saved to the local database before the game is
                    // told.
                    muser.setRegister(1);
                    UserDatabaseMnanager.getInstance(getApplicationContext()).insert(muser);
                    backLoginUserToCp(muser);
                }

                @Override
                public void fail(String error) {
                    hideDialog();
                    toast(error);
                }
            });


        }

        @Override
        public void faceBooklogin() {
            // The success listener is installed before the login call starts, since the Facebook
            // result is delivered through it.
            initFaceBook();
            FaceBookLoginManager.getInstance().faceBookLogin(ContainerActivity.this);

        }

    };

    /**
     * Callbacks from the account login screen; the register, user centre and find password screens
     * are pushed, so going back returns to the login view.
     */
    LoginViewListener mLoginViewListener = new LoginViewListener() {

        @Override
        public void dataBack(User muser) {
            backLoginUserToCp(muser);
        }

        @Override
        public void error(int code) {
            backLoginErrorToCp(code);
        }

        @Override
        public void getRegiter() {
            RegiterView view = new RegiterView(
                    ContainerActivity.this, mRegiterViewListener,
                    ContainerActivity.this);
            pushView2Stack(view);
        }

        @Override
        public void userConter() {
            UserConterView view = new UserConterView(ContainerActivity.this, mUserConterViewListener, ContainerActivity.this);
            pushView2Stack(view);
        }

        @Override
        public void findpass() {
            FindPasswordView view = new FindPasswordView(ContainerActivity.this, new MyFindPasswordViewListener(), ContainerActivity.this);
            pushView2Stack(view);
        }

    };

    /**
     * User centre callbacks; its email binding and password reset screens are pushed on top of it.
     */
    UserConterViewListener mUserConterViewListener = new UserConterViewListener() {

        @Override
        public void onback() {
            popViewFromStack();
        }

        @Override
        public void bindEmail() {
            BindEmailView view = new BindEmailView(ContainerActivity.this, new MyBindEmailViewListener(), ContainerActivity.this);
            pushView2Stack(view);
        }

        @Override
        public void chosePass() {
            ResetPasswordView view = new ResetPasswordView(ContainerActivity.this, new MyResetPasswordViewListener(), ContainerActivity.this);
            pushView2Stack(view);
        }
    };

    RegiterViewListener mRegiterViewListener = new RegiterViewListener() {

        @Override
        public void openXieyi() {
            ContainerActivity.this.openXieyi();
        }

        @Override
        public void goBack() {
            popViewFromStack();
        }

        // A registered user is reported exactly like a logged-in one.
        @Override
        public void dataBack(User muser) {
            backLoginUserToCp(muser);
        }
    };

    /**
     * Payment order from the intent's PAY_DATA extra, or null when absent; it is paid once an
     * account bind succeeds.
     */
    Order mOrder;

    /**
     * Static so it can be set before this activity is launched; the logout confirm uses it once
     * and then clears it.
     */
    static LogoutListener mLogoutListener;

    public static void setLogoutListener(LogoutListener mLogoutListener) {
        ContainerActivity.mLogoutListener = mLogoutListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before super.onCreate and before any
        // content view exists, which requestWindowFeature requires.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        super.onCreate(savedInstanceState);

        // Views receive this activity as their dialog listener, so the dialog is created before
        // showView builds any of them.
        mLoadingProgressDialog = new LoadingProgressDialog(this);

        FaceBookLoginManager.getInstance().initFaceBook(this);

        mOrder = (Order) getIntent().getSerializableExtra(KeyContant.PAY_DATA);

        showView();
    }

    private void showView() {
        // A type with no screen below, including the default 0, shows no view.
        int type = getIntent().getIntExtra(KeyContant.INTENT_TYPE, 0);

        if (type == KeyContant.UI_MAIN_LOGIN) {
            mainlogin();
        } else if (type == KeyContant.UI_QUICKLOGIN) {
            quickLogin();
        } else if (type == KeyContant.UI_LOGOUT) {
            logout();
        } else if (type == KeyContant.UI_EXITGAME) {
            gameExit();
        } else if (type == KeyContant.UI_BIND_USER) {
            BindUser();
        }

    }

    public void mainlogin() {

        MainLoginView view = new MainLoginView(ContainerActivity.this, mMainLoginViewListener, ContainerActivity.this);
        pushView2Stack(view);

        final Animation animation = AnimationUtils.loadAnimation(this, ResourcesUtils.anim(this, "trl_rightin"));
        // setAnimation attaches the slide-in so it plays when the view is drawn, rather than
        // starting it at once.
        view.getAnimationView().setAnimation(animation);
    }

    public void initFaceBook() {
        FaceBookLoginManager.getInstance().setmListener(new FaceBookLoginManager.OnLoginSuccessListener() {
            @Override
            public void OnSuccess(AccessToken loginResult) {
                showDialog();
                Map<String, String> map = new HashMap<String, String>();
                //获取基础数据
                JSONObject mJsonObject = DalraTo.getInstance().getHttpBaseData();
                try {
                    // The Facebook user id is added to the same base data before it is encoded and
                    // sent.
                    mJsonObject.put("userId", loginResult.getUserId());
                    String content = mJsonObject.toString();
                    map.put("Info", DES3Utils.encode(content));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JjHttpManage.getInstance().post(KeyContant.facebooklogin, map, null, new JjHttpListener() {

                    @Override
                    public void succeed(String result) {
                        hideDialog();
                        User muser = JsonUtil.parseUser(result);
                        // Facebook accounts are stored with register type 2, then saved and
                        // reported the same way as quick registration.
                        muser.setRegister(2);
                        UserDatabaseMnanager.getInstance(getApplicationContext()).insert(muser);
                        backLoginUserToCp(muser);
                    }

                    @Override
                    public void fail(String error) {
                        hideDialog();
                        toast(error);
                    }
                });
            }

            @Override
            public void onError(FacebookException exception) {
                toast(exception.getMessage());
            }

            @Override
            public void onCancel() {
                toast("登錄取消");
            }
        });
    }

    public void login() {
        LoginView view = new LoginView(ContainerActivity.this,
                mLoginViewListener, ContainerActivity.this);
        pushView2Stack(view);

        final Animation animation = AnimationUtils.loadAnimation(this,
                ResourcesUtils.anim(this, "trl_rightin"));
        view.getAnimationView().setAnimation(animation);
    }

    public void logout() {
        LogoutView view = new LogoutView(ContainerActivity.this, new MyLogoutViewListener(), ContainerActivity.this);
        pushView2Stack(view);

        final Animation animation = AnimationUtils.loadAnimation(this, ResourcesUtils.anim(this, "trl_rightin"));
        view.getAnimationView().setAnimation(animation);

    }

    /**
     * Shown through setConTentView, so the stack stays empty and back presses leave this screen
     * open; it is built with the last user held by the SDK.
     */
    public void quickLogin() {
        QuickloginView view = new QuickloginView(this, new MyQuickLoginViewListener(), DalraTo.getInstance().getmSdkInitHelp().getLastUser(), ContainerActivity.this);
        setConTentView(view);

        final Animation animation = AnimationUtils.loadAnimation(this, ResourcesUtils.anim(this, "trl_rightin"));
        view.getAnimationView().setAnimation(animation);

    }

    public void BindUser() {
        BindUserView view = new BindUserView(ContainerActivity.this, new MyBindUserViewListener(), ContainerActivity.this);
        pushView2Stack(view);

        final Animation animation = AnimationUtils.loadAnimation(this, ResourcesUtils.anim(this, "trl_rightin"));
        view.getAnimationView().setAnimation(animation);
    }

    /**
     * Also kept off the stack, so back does nothing here and the player has to confirm or close.
     */
    public void gameExit() {
        ExitGameView view = new ExitGameView(this, new MyExitGameViewListener());
        setConTentView(view);

        final Animation animation = AnimationUtils.loadAnimation(this, ResourcesUtils.anim(this, "trl_rightin"));
        view.getAnimationView().setAnimation(animation);
    }

    /**
     * Sends CODE_LOGIN_FAIL with the code from the login view; nothing happens when the game has
     * set no event listener.
     */
    private void backLoginErrorToCp(int code) {

        OnSDKEventListener mOnSDKEventListener = DalraTo.getInstance()
                .getOnSDKEventListener();
        if (mOnSDKEventListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(JConstant.CODE, code);
            mOnSDKEventListener.onEvent(ISDKEventCode.CODE_LOGIN_FAIL, bundle);
        }
    }

    /**
     * Shared login state is updated before the game is notified, so a listener that queries the
     * SDK sees the new user; the bundle carries the server code, user code and login token.
     */
    private void backLoginUserToCp(User user) {

        DalraTo.getInstance().getmSdkInitHelp().setLastUser(user);
        DalraTo.getInstance().getmSdkInitHelp().isOutLoged = false;
        DalraTo.getInstance().getmSdkInitHelp().setIslogin(true);
        OnSDKEventListener mOnSDKEventListener = DalraTo.getInstance()
                .getOnSDKEventListener();
        if (mOnSDKEventListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(JConstant.CODE, user.code);
            bundle.putString(JConstant.USER_CODE, user.getUserCode());
            bundle.putString(JConstant.LOGIN_TOKEN, user.getLoginToken());
            mOnSDKEventListener.onEvent(ISDKEventCode.CODE_LOGIN_SUCCESS, bundle);
        }

        // clearView finishes this activity, and the steps after it still run in this call.
        clearView();
        setUNFristIn();
        // Only users with both an account name and a user name are remembered, saved under the
        // account name with type 1.
        if (!TextUtils.isEmpty(user.getAccountName()) && !TextUtils.isEmpty(user.getUserName())) {
            ShareUser muser = new ShareUser();
            muser.setName(user.getAccountName());
            muser.setType(1);
            UserSaveManager.getInstence(ContainerActivity.this).saveUser(muser);
        }

    }

    private void setUNFristIn() {
        // The "first_in" flag is written with commit on a separate thread, which keeps that disk
        // write off the UI thread.
        new Thread() {
            @Override
            public void run() {
                SharedPreferences sp = getSharedPreferences("ppgame", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("first_in", false);
                editor.commit();
            }
        }.start();
    }

    private void openXieyi() {

        WebXieyiView view = new WebXieyiView(this, new MyWebViewListener());
        pushView2Stack(view);

        final Animation animation = AnimationUtils.loadAnimation(this,
                ResourcesUtils.anim(this, "trl_rightin"));
        view.getAnimationView().setAnimation(animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * With one view left this finishes the activity, and with none, as on the quick login and exit
     * screens, it does nothing.
     */
    private void back() {

        popViewFromStack();
    }

    @Override
    public void showDialog() {

        // The isShowing checks turn repeated show or hide calls into no-ops.
        if (!mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.show();
        }

    }

    @Override
    public void hideDialog() {

        if (mLoadingProgressDialog.isShowing()) {
            mLoadingProgressDialog.dismiss();
        }
    }

    @Override
    public void toast(String text) {
        DalraTo.getInstance().toastShow(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the Facebook login manager, and no other result is
        // handled here.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data);

    }

    private class MyExitGameViewListener implements ExitGameViewListener {

        @Override
        public void ok() {
            // The activity is finished first, and the exit success event is posted 500 ms later
            // through a Handler on the current thread; close reports the cancel event at once.
            clearView();
            final OnGameExitListener gameExitListener = DalraTo.getInstance().getmOnGameExitListener();
            if (gameExitListener != null) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameExitListener.onEvent(ISDKEventCode.CODE_EXIT_SUCCESS);
                    }
                }, 500);

            }

        }

        @Override
        public void close() {
            clearView();
            OnGameExitListener gameExitListener = DalraTo.getInstance().getmOnGameExitListener();
            if (gameExitListener != null) {
                gameExitListener.onEvent(ISDKEventCode.CODE_EXIT_CANCEL);
            }
        }
    }

    /**
     * The find password, reset password, web and bind email screens only ever go back one view.
     */
    private class MyFindPasswordViewListener implements FindPasswordViewListener {

        @Override
        public void goBack() {
            popViewFromStack();

        }
    }

    private class MyResetPasswordViewListener implements ResetPasswordViewListener {

        @Override
        public void goBack() {
            popViewFromStack();

        }
    }

    private class MyQuickLoginViewListener implements QuickLoginViewListener {

        @Override
        public void dataBack(User muser) {
            backLoginUserToCp(muser);
        }

        @Override
        public void goLogin() {
            // Pushes the main login screen onto an empty stack, since the quick login view was
            // never pushed, so a back press there finishes the activity.
            mainlogin();
        }

        @Override
        public void colseView() {
            clearView();
        }
    }

    private class MyLogoutViewListener implements LogoutViewListener {

        @Override
        public void back() {
            popViewFromStack();
        }

        @Override
        public void ok() {

            // The one-shot listener is cleared after use, so a caller must set it again before the
            // next logout.
            if (mLogoutListener != null) {
                mLogoutListener.ok();
                mLogoutListener = null;
            }
            // The SDK is marked logged out and the game gets CODE_LOGOUT with a null bundle before
            // the exit and login flags are reset. The logout view is popped last, which finishes
            // the activity when it is the only screen.
            DalraTo.getInstance().getmSdkInitHelp().isOutLoged = true;
            OnSDKEventListener mOnSDKEventListener = DalraTo.getInstance().getOnSDKEventListener();
            if (mOnSDKEventListener != null) {
                mOnSDKEventListener.onEvent(ISDKEventCode.CODE_LOGOUT, null);
            }
            DalraTo.getInstance().getmSdkInitHelp().setExit();
            DalraTo.getInstance().getmSdkInitHelp().setIslogin(false);
            popViewFromStack();
        }
    }

    private class MyWebViewListener implements WebViewListener {

        @Override
        public void back() {
            popViewFromStack();

        }
    }

    private class MyBindUserViewListener implements BindUserListener {

        @Override
        public void back() {
            popViewFromStack();
        }

        @Override
        public void succeed(User user) {

            // The bind view is popped first, which finishes the activity if it was the only
            // screen. The bound user then becomes the last user, and any pending order from the
            // intent is paid.
            popViewFromStack();
            DalraTo.getInstance().getmSdkInitHelp().setLastUser(user);
            if (mOrder != null) {
                DalraTo.getInstance().sdkPay(mOrder);
            }

        }
    }

    private class MyBindEmailViewListener implements BindEmailListener {

        @Override
        public void back() {
            popViewFromStack();
        }
    }

}
