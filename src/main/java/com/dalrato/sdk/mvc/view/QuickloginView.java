/*
 * Shows the last signed-in user and, a second after construction, logs that user in again by the
 * register type: 1 calls the quick register endpoint, 2 starts Facebook login, 3 replays the saved
 * account name and password. Every path ends in the QuickLoginViewListener: dataBack with the
 * parsed user when the server returns code 0, otherwise goLogin after a toast. Pressing switch
 * sets isSwicth, after which each pending callback returns without acting, so a late reply cannot
 * override that choice. A CountdownHelp drives the timer text through the DownListener callbacks.
 */
package com.dalrato.sdk.mvc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.QuickLoginViewListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.parseJson.JsonUtil;
import com.dalrato.sdk.utils.CountdownHelp;
import com.dalrato.sdk.utils.CountdownHelp.DownListener;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.FaceBookLoginManager;
import com.dalrato.sdk.utils.FaceBookLoginManager.OnLoginSuccessListener;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快速登录界面
 * 
 */
@SuppressLint("InflateParams")
public class QuickloginView extends BaseView implements OnClickListener,DownListener{

	TextView mTvName;
	TextView mTvSwicth;
	TextView mTvDoen;

	QuickLoginViewListener mQuickLoginViewListener;

	Context mContext;

	User mLastUser;
	/**
	 * Set only by the switch click and never cleared; every network and Facebook callback checks
	 * it first.
	 */
	boolean isSwicth;
	CountdownHelp mCountdownHelp;

	public QuickloginView(Context context, QuickLoginViewListener listener,
			User lastuser,ProgrogressDialogListener pro) {
		super();
		mProgrogressDialogListener=pro;
		mQuickLoginViewListener = listener;
		mContext = context;
		mLastUser = lastuser;
		// initView runs first so mTvName and mTvDoen exist before setContent and the countdown use
		// them; initFaceBook registers its listener before the delayed request can start a
		// Facebook login.
		initView(context);
		if (mCountdownHelp == null) {
			mCountdownHelp = new CountdownHelp(4000, 1000, this);
		}	
		mCountdownHelp.start();
		initFaceBook();
		setContent(mLastUser);
		// The Handler is bound to the constructing thread's Looper, so request runs on that thread
		// after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				request();
			}
		}, 1000);
	}

	private final static int TOKEN_INVALID = 101;

	private void request() {
		// Without a saved user it goes straight to the login screen; a register type other than 1,
		// 2 or 3 matches no case and starts nothing.
		if (mLastUser == null) {
			mQuickLoginViewListener.goLogin();
		} else {
			switch (mLastUser.getRegister()) {
			case 1:
				quickLogin();
				break;
			case 2:
				FaceBookLoginManager.getInstance().faceBookLogin(mContext);
				break;
			case 3:
				accountLogin();
				break;
			}
		}
	}

	public void accountLogin() {
		Map<String, String> map = new HashMap<String, String>();
		// The body is the shared base JSON plus credentials, DES3-encoded into the single Info
		// parameter; if this throws, the trace is printed and the map is posted without Info.
		JSONObject object = DalraTo.getInstance().getHttpBaseData();
		try {
			object.put("userName", mLastUser.getAccountName());
			object.put("password", mLastUser.getmPass());
			map.put("Info", DES3Utils.encode(object.toString()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 用已保存的账号密码登录
		JjHttpManage.getInstance().post(KeyContant.userLogin, map, null,
				new JjHttpListener() {
					@Override
					public void succeed(String json) {
						if (isSwicth)
							return;
						// On code 0 the user is tagged type 3 again and gets the saved password
						// copied onto it before being handed on. A server error code sets
						// isOutLoged on the SDK init helper before falling back to the login
						// screen.
						User user = JsonUtil.parseLoginUser(json);
						if (user.code == 0) {
							user.setRegister(3);
							user.setmPass(mLastUser.getmPass());
							mQuickLoginViewListener.dataBack(user);
						} else {
							mProgrogressDialogListener
									.toast(String.format("%s(%s)", user.msg,
											user.code));
							DalraTo.getInstance().getmSdkInitHelp().isOutLoged = true;
							mQuickLoginViewListener.goLogin();
						}
					}

					@Override
					public void fail(String message) {
						if (isSwicth)
							return;
						mProgrogressDialogListener.toast(message);
						mQuickLoginViewListener.goLogin();
					}
				});
	}

	public void initFaceBook() {
		FaceBookLoginManager.getInstance().setmListener(
				new OnLoginSuccessListener() {
					@Override
					public void OnSuccess(final AccessToken token) {
						if (isSwicth)
							return;
						Map<String, String> map = new HashMap<String, String>();
						JSONObject object = DalraTo.getInstance()
								.getHttpBaseData();
						try {
							// Only the Facebook user id from the token is sent, inside the same
							// encoded Info parameter.
							object.put("userId", token.getUserId());
							map.put("Info",
									DES3Utils.encode(object.toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						JjHttpManage.getInstance().post(KeyContant.facebooklogin,
								map, null, new JjHttpListener() {
									@Override
									public void succeed(String json) {
										if (isSwicth)
											return;
										// This reply is parsed with parseUser, not parseLoginUser
										// as in accountLogin, and a successful user is tagged type
										// 2.
										User user = JsonUtil.parseUser(json);
										if (user.code == 0) {
											user.setRegister(2);
											mQuickLoginViewListener
													.dataBack(user);
										} else {
											mProgrogressDialogListener
													.toast(String.format(
															"%s(%s)", user.msg,
															user.code));
											DalraTo.getInstance().getmSdkInitHelp().isOutLoged = true;
											mQuickLoginViewListener.goLogin();
										}

									}

									@Override
									public void fail(String message) {
										if (isSwicth)
											return;
										mProgrogressDialogListener
												.toast(message);
										mQuickLoginViewListener.goLogin();
									}
								});
					}

					@Override
					public void onError(FacebookException e) {
						if (isSwicth)
							return;
						mProgrogressDialogListener.toast(e.getMessage());
						mQuickLoginViewListener.goLogin();
					}

					@Override
					public void onCancel() {
						if (isSwicth)
							return;
						mProgrogressDialogListener.toast("登錄取消");
						mQuickLoginViewListener.goLogin();
					}
				});
	}

	/**
	 * Sends only the encoded base JSON; a code 0 reply becomes a type 1 user.
	 */
	public void quickLogin() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject object = DalraTo.getInstance().getHttpBaseData();
		try {
			map.put("Info", DES3Utils.encode(object.toString()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		JjHttpManage.getInstance().post(KeyContant.quickRegiter, map, null,
				new JjHttpListener() {
					@Override
					public void succeed(String json) {
						if (isSwicth)
							return;
						User user = JsonUtil.parseUser(json);
						if (user.code == 0) {
							user.setRegister(1);
							mQuickLoginViewListener.dataBack(user);
						} else {
							mProgrogressDialogListener
									.toast(String.format("%s(%s)", user.msg,
											user.code));
							DalraTo.getInstance().getmSdkInitHelp().isOutLoged = true;
							mQuickLoginViewListener.goLogin();
						}
					}

					@Override
					public void fail(String message) {
						if (isSwicth)
							return;
						mProgrogressDialogListener.toast(message);
						mQuickLoginViewListener.goLogin();
					}
				});
	}

	private void initView(Context context) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context,
				"trl_quicklogin_layout"), null);
		mAnimationView = mContentView.findViewById(ResourcesUtils.id(context,
				"line1_quicklogin_an_trl"));
		// 用户名
		mTvName = mContentView.findViewById(ResourcesUtils.id(
				mContext, "tv_quicklogin_name_trl"));
		mTvDoen = mContentView.findViewById(ResourcesUtils.id(
				mContext, "tv_down"));
		// 切换用户
		mTvSwicth = mContentView.findViewById(ResourcesUtils.id(
				mContext, "tv_quicklogin_swicth_trl"));
		mTvSwicth.setOnClickListener(this);

	}

	/**
	 * Checks mLastUser for null but reads the passed user; the constructor passes mLastUser, so
	 * there both are the same object.
	 */
	private void setContent(User user) {
		if(mLastUser==null)
			return;
		switch (user.getRegister()) {
		case 1:
		case 2:
			// For types 1 and 2 the label prefers the account name, then the user name, then the
			// user code, skipping a value that is null or the text "null"; the account name and
			// user code are shown at 18dip.
			if (user.getAccountName() != null
					&& !user.getAccountName().equals("null")) {
				// 快速登录用户名
				mTvName.setText(user.getAccountName());
				mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			} else {
				if (user.getUserName() != null
						&& !user.getUserName().equals("null")) {
					mTvName.setText(user.getUserName());
				} else {
					mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					mTvName.setText(user.getUserCode());
				}
			}
			break;
		case 3:
			mTvName.setText(user.getAccountName());
			break;
		}
	}

	@Override
	public View getContentView() {
		return mContentView;
	}

	@Override
	public View getAnimationView() {
		return mAnimationView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mTvSwicth.getId()) {
			// The flag is set before goLogin so that any reply already in flight is dropped.
			isSwicth = true;
			mQuickLoginViewListener.goLogin();
		}
	}

	public void stopDown() {
		mCountdownHelp.stop();
	}

	
	@Override
	public void start() {
		mTvDoen.setVisibility(View.VISIBLE);
	}

	@Override
	public void downTimer(long tm) {
		// Each tick shows the time from Util.timeFormatMinte inside "(…s)"; end replaces it with
		// two dots.
		mTvDoen.setText(String.format("(%ss)", Util.timeFormatMinte(tm)));
	}

	@Override
	public void end() {
		mTvDoen.setText("..");
	}
}
