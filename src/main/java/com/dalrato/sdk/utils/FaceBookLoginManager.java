/*
 * Wraps the Facebook login SDK behind a lazily created singleton. initFaceBook must run first: it
 * initialises the SDK, creates the CallbackManager and registers a callback. That callback
 * forwards success, cancel and error to the listener set through setmListener. faceBookLogin
 * either reports an unexpired current token at once or starts a read-permission login. The login
 * result comes back through the host activity's onActivityResult, which must be passed to
 * setOnActivityResult so the CallbackManager can dispatch it.
 */
package com.dalrato.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FaceBookLoginManager {
    private static FaceBookLoginManager sInstance;

    private FaceBookLoginManager() {
    }

    /**
     * Locks only while the instance is first created; later calls return it without synchronizing.
     */
    public static FaceBookLoginManager getInstance() {
        if (sInstance == null) {
            synchronized (FaceBookLoginManager.class) {
                if (sInstance == null) {
                    sInstance = new FaceBookLoginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The context must be an Activity because it is cast for the login flow; any other Context
     * throws ClassCastException. When a valid token exists but no listener is set, nothing
     * happens.
     */
    public void faceBookLogin(Context context) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (!isLoggedIn) {
            LoginManager.getInstance().logInWithReadPermissions(
                    (Activity) context,
                    Arrays.asList("public_profile"));
        } else {
            if (mListener != null) {
                mListener.OnSuccess(accessToken);
                return;
            }

        }

    }

    /**
     * Static and replaced on each initFaceBook call; setOnActivityResult passes results to the
     * newest instance.
     */
    private static CallbackManager mFaceBookCallBack;

    OnLoginSuccessListener mListener;

    public void setmListener(OnLoginSuccessListener listener) {
        this.mListener = listener;
    }

    /**
     * Facebook授权完成回调接口
     */
    public interface OnLoginSuccessListener {
        void OnSuccess(AccessToken token);

        void onCancel();

        void onError(FacebookException e);

    }

    /**
     * 初始化FaceBook
     */
    public void initFaceBook(Context context) {
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        mFaceBookCallBack = CallbackManager.Factory.create();
        if (mFaceBookCallBack != null) {
            LoginManager.getInstance().registerCallback(mFaceBookCallBack, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // A null result is ignored, so no listener method runs.
                    if (loginResult != null) {
                        if (mListener != null) {
                            mListener.OnSuccess(loginResult.getAccessToken());
                        }
                    }
                }

                @Override
                public void onCancel() {
                    if (mListener != null)
                        mListener.onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    if (mListener != null)
                        mListener.onError(error);
                }
            });
        }

    }

    /**
     * #######把onActivityResult回调传给FaceBook做判断######
     */
    public void setOnActivityResult(int requestcode, int resultcode, Intent data) {
        // Results that arrive before initFaceBook has run are dropped.
        if (mFaceBookCallBack != null)
            mFaceBookCallBack.onActivityResult(requestcode, resultcode, data);
    }
}
