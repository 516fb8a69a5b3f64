/*
 * Builds the registration screen from a layout looked up by name and keeps the register button
 * enabled only while both name and password hold at least six trimmed characters. On a register
 * click it checks the input, then hands name, password and email to a RegiterModel. Results come
 * back through the RegiterListener callbacks. A zero code stores the user in the local user
 * database and passes it to the screen listener; any other code, and every message, is shown
 * through the progress-dialog listener.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalrato.sdk.bean.User;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.RegiterViewListener;
import com.dalrato.sdk.mvc.interfaces.RegiterListener;
import com.dalrato.sdk.mvc.model.RegiterModel;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.utils.Util;
import com.dalrato.sdk.view.JjTextWatcher;

public class RegiterView extends BaseView implements View.OnClickListener,RegiterListener{
	
	RegiterViewListener mReListener;
	View mTvXieyi;
	View mImageXieyi;
	View mBtGoRegiter;
	EditText mEtName;
	EditText mEtPass;
	EditText mEtEmail;
	//账号和密码都不允许使用纯数字
	String mReg = "^\\d+$";
	Context mContext;
	RegiterModel mRegiterModel;
	View mImageBack;
	View mImagePasswordOpen;
	
	/**
	 * Each flag is true while its field holds at least 6 characters besides the outer spaces that
	 * are trimmed before sending. The register button is enabled only when both are true.
	 */
	boolean nameEnabled;
	boolean passEnabled;
	
	public RegiterView(Context context,RegiterViewListener onReListener,ProgrogressDialogListener dialogListener) {
		mProgrogressDialogListener = dialogListener;
		mReListener = onReListener;
		mContext = context;
		// initView must run first because it sets mContentView and mEtPass, which initKeyBey
		// receives.
		initView(context);
		
		initKeyBey(mContentView, mEtPass,0);
		
		// The model gets this view as its RegiterListener, so dataBack, toast and hideDialog below
		// are where its results arrive.
		mRegiterModel = new RegiterModel(this);
	}
	
	private void initView(Context context) {
		
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout and every view id are resolved from their resource names through
		// ResourcesUtils rather than from generated constants.
		mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context, "trl_regiter_layout"), null);
		
		mBtGoRegiter = mContentView.findViewById(ResourcesUtils.id(mContext, "bt_regiter_go_trl"));
		mImagePasswordOpen = mContentView.findViewById(ResourcesUtils.id(mContext, "image_regiter_openpassword_trl"));
		mTvXieyi = mContentView.findViewById(ResourcesUtils.id(mContext, "tv_regiter_chebox_trl"));
		mImageXieyi = mContentView.findViewById(ResourcesUtils.id(mContext, "iamge_regiter_chebox_trl"));
		mEtName = mContentView.findViewById(ResourcesUtils.id(mContext, "et_regiter_name_trl"));
		mEtPass = mContentView.findViewById(ResourcesUtils.id(mContext, "et_regiter_passwrod_trl"));
		mEtEmail = mContentView.findViewById(ResourcesUtils.id(mContext, "et_regiter_email_trl"));
		mImageBack = mContentView.findViewById(ResourcesUtils.id(mContext, "ll_regiter_back_trl"));
		
		initOnClick();
	}
	
	/**
	 * The watcher fields already hold their objects here, because field initializers run before
	 * the constructor body calls initView.
	 */
	private void initOnClick() {
		mBtGoRegiter.setOnClickListener(this);
		mTvXieyi.setOnClickListener(this);
		mImageXieyi.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mImagePasswordOpen.setOnClickListener(this);
		
		mEtName.addTextChangedListener(mNameTextWatcher);
		mEtPass.addTextChangedListener(mPassTextWatcher);
	}
	
	@Override
	public View getContentView() {
		return mContentView;
	}
	
	TextWatcher mNameTextWatcher = new JjTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Example: " abcde " trims to 5 characters and disables the button; one more letter
			// makes 6 and enables it only if the password watcher has already set passEnabled.
			if (s.toString().trim().length()>=6) {
				nameEnabled = true;
				if (passEnabled) {
					mBtGoRegiter.setEnabled(true);
				}
			}
			else {
				mBtGoRegiter.setEnabled(false);
				nameEnabled = false;
			}
		}
	};
	
	TextWatcher mPassTextWatcher = new JjTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Mirrors the name watcher: whichever field reaches six characters last enables the
			// button, and either one dropping below six disables it at once.
			if (s.toString().trim().length()>=6) {
				passEnabled = true;
				if (nameEnabled) {
					mBtGoRegiter.setEnabled(true);
				}
			}
			else {
				mBtGoRegiter.setEnabled(false);
				passEnabled = false;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing view ids, so each clickable view needs its own id in
		// the layout.
		if (v.getId() == mImageBack.getId()) {
			if (mReListener!=null) {
				mReListener.goBack();
			}
		}else if (v.getId() == mImageXieyi.getId()) {//协议
			// The checkbox image and its label take one shared state, read from the image and
			// inverted, so they stay in step.
			boolean selected = !mImageXieyi.isSelected();
			mTvXieyi.setSelected(selected);
			mImageXieyi.setSelected(selected);
		}else if(v.getId() == mTvXieyi.getId()) {
			// Tapping the label opens the agreement instead of toggling the checkbox.
			mReListener.openXieyi();
		}else if(v.getId() == mBtGoRegiter.getId()){
			String name = mEtName.getText().toString().trim();
			
			// The checks run in this order, and the first one that fails shows a toast and returns
			// without calling the model: all-digit name, unchecked agreement, all-digit password,
			// password containing a space.
			if (name.matches(mReg)) {
				mProgrogressDialogListener.toast("账号不能纯数字");
				return;
			}
			
			if (!mImageXieyi.isSelected()) {
				mProgrogressDialogListener.toast("请同意协议");
				return;
			}
			String pass = mEtPass.getText().toString().trim();
			
			if (pass.matches(mReg)) {
				mProgrogressDialogListener.toast("密码不能纯数字");
				return;
			}
			
			// Outer spaces were already trimmed, so only spaces inside the password reach this
			// check.
			if (pass.contains(" ")) {
				mProgrogressDialogListener.toast("密码不可含空格");
				return;
			}
			
			String email = mEtEmail.getText().toString();
			if (TextUtils.isEmpty(email)) {
				email = "";
			}
			
			// The dialog opens just before the request; the hideDialog callback is what closes it.
			mProgrogressDialogListener.showDialog();
			mRegiterModel.getRegiter(name, pass, email);
			return;
		}else if (v.getId() == mImagePasswordOpen.getId()) {
			// The selection flips first, and its new state tells Util.showPassword whether to
			// reveal the password.
			mImagePasswordOpen.setSelected(!mImagePasswordOpen.isSelected());
			Util.showPassword(mEtPass, mImagePasswordOpen.isSelected());
		}
	}

	@Override
	public void dataBack(User user) {
		
		// Code 0 marks the user with register value 3 and inserts it into the local user database
		// before the listener gets it. Any other code shows the message followed by the code, so
		// msg "busy" with code 5 gives "busy(5)".
		if (user.code == 0) {
			user.setRegister(3);
			UserDatabaseMnanager.getInstance(mContext).insert(user);
			mReListener.dataBack(user);
		}else {
			mProgrogressDialogListener.toast(String.format("%s(%s)", user.msg,user.code));
		}
	}

	@Override
	public void toast(String text) {
		mProgrogressDialogListener.toast(text);
	}

	@Override
	public void hideDialog() {
		mProgrogressDialogListener.hideDialog();
	}

	@Override
	public View getAnimationView() {
		// This screen supplies no animation view, unlike UserConterView.
		return null;
	}
}
