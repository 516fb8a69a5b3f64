/*
 * Builds the account login screen from trl_login_layout and forwards its register, find-password
 * and user-center clicks to a LoginViewListener. A login click shows the progress dialog and hands
 * the trimmed name and password to a LoginModel, which answers through the LoginListener methods
 * dataBack, toast and hidePro. Two shared flags keep the login button enabled only while both
 * fields hold at least six characters. Picking an entry in the UserManagerPopupWindow fills the
 * name field and closes the popup.
 */
package com.dalrato.sdk.mvc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dalrato.sdk.bean.ShareUser;
import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.LoginViewListener;
import com.dalrato.sdk.mvc.interfaces.LoginListener;
import com.dalrato.sdk.mvc.model.LoginModel;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.utils.Util;
import com.dalrato.sdk.view.JjTextWatcher;
import com.dalrato.sdk.view.UserManagerPopupWindow;
import com.dalrato.sdk.view.UserManagerPopupWindow.UserManagerPopupWindowListener;

/**
 * 登录页面view
 * 
 */
@SuppressLint("InflateParams")
public class LoginView extends BaseView implements OnClickListener,
		LoginListener, UserManagerPopupWindowListener {

	View mBtRegiter;
	View mTvFindpass;

	View mBtLogin;
	View mBtUserConter;

	View mImageShowlist;
	View mImagePasswordOpen;

	EditText mEtName;
	EditText mEtPass;
	Context mContext;

	/**
	 * Set by the two text watchers; the login button is enabled only when both are true.
	 */
	boolean nameEnabled;
	boolean passEnabled;

	LoginViewListener mLoginViewListener;
	LoginModel mLoginModel;
	UserManagerPopupWindow mUserManagerPopupWindow;

	public LoginView(Context context, LoginViewListener listener,ProgrogressDialogListener pro) {
		super();
		mProgrogressDialogListener=pro;
		mLoginViewListener = listener;
		mContext = context;
		initView(context);

	}

	/**
	 * Inflates without a parent, then looks up views. initOnClick must run before initKeyBey so
	 * that mEtPass is already found rather than null, and the LoginModel is created last with this
	 * view as its callback.
	 */
	private void initView(Context context) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mLayoutInflater.inflate(
				ResourcesUtils.layout(context, "trl_login_layout"),
				null);
		mAnimationView = mContentView.findViewById(ResourcesUtils.id(context,
				"line1_login_an_trl"));
		initOnClick();
		initKeyBey(mContentView, mEtPass, 0);
		mLoginModel = new LoginModel(this);

	}

	private void initOnClick() {
		mBtRegiter = mContentView.findViewById(ResourcesUtils.id(mContext,
				"bt_login_regiter_trl"));
		mBtLogin = mContentView.findViewById(ResourcesUtils.id(mContext,
				"bt_login_gologin_trl"));
		mBtUserConter = mContentView.findViewById(ResourcesUtils.id(mContext,
				"tv_login_userconter_trl"));
		mTvFindpass = mContentView.findViewById(ResourcesUtils.id(mContext,
				"tv_login_findview_trl"));

		mImageShowlist = mContentView.findViewById(ResourcesUtils.id(mContext,
				"image_login_showlist_trl"));
		mImagePasswordOpen = mContentView.findViewById(ResourcesUtils.id(
				mContext, "image_login_passopen_trl"));

		mEtName = mContentView.findViewById(ResourcesUtils.id(
				mContext, "et_login_name_trl"));
		mEtPass = mContentView.findViewById(ResourcesUtils.id(
				mContext, "et_login_passwrod_trl"));
		View line=mContentView.findViewById(ResourcesUtils.id(
				mContext, "linear_login_userlist_trl"));
		// The popup hangs under the user list row, is created only once, and calls back into
		// selectUser or selectShareUser.
		if (mUserManagerPopupWindow == null) {
			mUserManagerPopupWindow = new UserManagerPopupWindow(mContext,line,
					this);
		}
		mBtRegiter.setOnClickListener(this);
		mTvFindpass.setOnClickListener(this);
		mBtUserConter.setOnClickListener(this);
		mBtLogin.setOnClickListener(this);
		mImageShowlist.setOnClickListener(this);
		mImagePasswordOpen.setOnClickListener(this);
		// The watchers are field initializers, so they already exist here: Java runs them after
		// super() and before the constructor body.
		mEtName.addTextChangedListener(mNameTextWatcher);
		mEtPass.addTextChangedListener(mPassTextWatcher);
	}

	@Override
	public View getContentView() {
		return mContentView;
	}

	@Override
	public View getAnimationView() {
		return mAnimationView;
	}

	/**
	 * Dispatches by view id; the register, find-password and user-center clicks are ignored when
	 * no listener was given.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == mBtRegiter.getId()) {
			// 注册
			if (mLoginViewListener != null)
				mLoginViewListener.getRegiter();
		} else if (v.getId() == mTvFindpass.getId()) {
			// 找回密码
			if (mLoginViewListener != null)
				mLoginViewListener.findpass();
		}
		else if (v.getId() == mBtUserConter.getId()) {
			// 用户中心
			if (mLoginViewListener != null)
				mLoginViewListener.userConter();
		} else if (v.getId() == mBtLogin.getId()) {
			// The dialog is shown before the request starts; hidePro is the callback that closes
			// it.
			mProgrogressDialogListener.showDialog();
			// 转菊花后用输入的账号密码登录
			String name = mEtName.getText().toString().trim();
			String pass = mEtPass.getText().toString().trim();
			mLoginModel.login(name, pass);
		} else if (v.getId() == mImageShowlist.getId()) {
			// Each click flips the arrow's selected state, and the popup is shown or hidden to
			// match that state.
			mImageShowlist.setSelected(!mImageShowlist.isSelected());
			if (mImageShowlist.isSelected()) {
				mUserManagerPopupWindow.show();
			} else {
				mUserManagerPopupWindow.hide();
			}
		} else if (v.getId() == mImagePasswordOpen.getId()) {
			mImagePasswordOpen.setSelected(!mImagePasswordOpen.isSelected());
			Util.showPassword(mEtPass, mImagePasswordOpen.isSelected());
		}
	}

	/**
	 * Fills both fields and forces the password visible, leaving the eye icon selected so a later
	 * click hides it again.
	 */
	public void setPassAndShow(String name, String pass) {
		mEtName.setText(name);
		mEtPass.setText(pass);
		mImagePasswordOpen.setSelected(true);
		Util.showPassword(mEtPass, mImagePasswordOpen.isSelected());
	}

	TextWatcher mNameTextWatcher = new JjTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// A field counts as filled at six characters. Example: name "player" (6) with password
			// "12345" (5) keeps the button off; a sixth password character makes both flags true
			// and enables it. Dropping below six disables it at once.
			if (s.toString().length() >= 6) {
				nameEnabled = true;
				if (passEnabled) {
					mBtLogin.setEnabled(true);
				}
			} else {
				mBtLogin.setEnabled(false);
				nameEnabled = false;
			}
		}
	};
	TextWatcher mPassTextWatcher = new JjTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() >= 6) {
				passEnabled = true;
				if (nameEnabled) {
					mBtLogin.setEnabled(true);
				}
			} else {
				mBtLogin.setEnabled(false);
				passEnabled = false;
			}
		}
	};

	/**
	 * Code 0 means success: the user is tagged register type 3, stored in the local user database
	 * and passed on. Any other code goes to the listener's error and is shown as message plus
	 * code, e.g. msg "wrong" with code 5 gives "wrong(5)".
	 */
	@Override
	public void dataBack(User user) {
		if (user.code == 0) {
			user.setRegister(3);
			UserDatabaseMnanager.getInstance(mContext).insert(user);
			mLoginViewListener.dataBack(user);
		} else {
			mLoginViewListener.error(user.code);
			mProgrogressDialogListener.toast(String.format("%s(%s)", user.msg,
					user.code));
		}
	}

	@Override
	public void toast(String s) {
		mProgrogressDialogListener.toast(s);

	}

	@Override
	public void hidePro() {
		mProgrogressDialogListener.hideDialog();
	}

	@Override
	public void showIc(boolean show) {
		if (show) {
			mImageShowlist.setVisibility(View.VISIBLE);
		} else {
			// Hiding the arrow also clears its selected state, so the next time it shows, the
			// popup starts closed.
			mImageShowlist.setVisibility(View.GONE);
			mImageShowlist.setSelected(false);
		}
	}

	@Override
	public void selectUser(int position, User user) {
		// Closes the popup and deselects the arrow together so the two stay in step, then fills
		// the name and moves focus to the password field.
		mUserManagerPopupWindow.hide();
		mImageShowlist.setSelected(false);
		mEtName.setText(user.getAccountName());
		mEtPass.requestFocus();
	}

	@Override
	public void selectShareUser(int position, ShareUser user) {
		mUserManagerPopupWindow.hide();
		mImageShowlist.setSelected(false);
		mEtName.setText(user.getName());
		mEtPass.requestFocus();
	}
}
