/*
 * Builds the password-change screen, with fields for the account name, old password and new
 * password, plus a back control. The confirm button is enabled only while all three fields pass a
 * six-character test. A confirm click shows the progress dialog and passes the trimmed values
 * straight to a ReviseModel without further checks. The model's answers come back through the
 * ReviseListener callbacks dataBack, hipro and toast.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.ResetPasswordViewListener;
import com.dalrato.sdk.mvc.interfaces.ReviseListener;
import com.dalrato.sdk.mvc.model.ReviseModel;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.view.JjTextWatcher;

public class ResetPasswordView extends BaseView implements View.OnClickListener,ReviseListener{
	
	View mBtReset;//修改按钮
	View mBack;
	EditText mEtName,mEtPass,mEtNewpass;
	
	Context mContext;
	ResetPasswordViewListener mResetPasswordViewListener;
	ReviseModel mReviseModel;
	
	/**
	 * Each flag records whether its field currently passes the six-character test; the button is
	 * enabled only when all three are true.
	 */
	boolean nameEnabled;
	boolean passEnabled;
	boolean newPassEnabled;
	
	public ResetPasswordView(Context context, ResetPasswordViewListener resetPasswordViewListener,ProgrogressDialogListener progrogressDialogListener) {
		mProgrogressDialogListener = progrogressDialogListener;
		mResetPasswordViewListener = resetPasswordViewListener;
		mContext = context;
		initView(context);
		mReviseModel = new ReviseModel(this);
		// initKeyBey needs mContentView and mEtPass, both of which initView has just set.
		initKeyBey(mContentView, mEtPass,0);
	}

	private void initView(Context context) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context, "trl_resetpasswrod_layout"), null);
		
		mBtReset = mContentView.findViewById(ResourcesUtils.id(mContext, "bt_ok_trl"));
		mBack = mContentView.findViewById(ResourcesUtils.id(mContext, "ll_regiter_back_trl"));
		mEtName = mContentView.findViewById(ResourcesUtils.id(mContext, "et_reset_name_trl"));
		mEtPass = mContentView.findViewById(ResourcesUtils.id(mContext, "et_reset_oldpass_trl"));
		mEtNewpass = mContentView.findViewById(ResourcesUtils.id(mContext, "et_reset_newpass_trl"));
		
		initOnclick();
	}
	
	private void initOnclick() {
		
		mBtReset.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
		mEtName.addTextChangedListener(mManeTextWatcher);
		mEtPass.addTextChangedListener(mPassTextWatcher);
		mEtNewpass.addTextChangedListener(mNewPassTextWatcher);
	}
	
	@Override
	public View getContentView() {
		return mContentView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mBtReset.getId()) {
			
			// The dialog opens before the values are read; hipro is the callback that closes it.
			mProgrogressDialogListener.showDialog();
			
			String name = mEtName.getText().toString().trim();
			String pass = mEtPass.getText().toString().trim();
			String newpass = mEtNewpass.getText().toString().trim();
			mReviseModel.revise(name, pass, newpass);
		}else if (v.getId() == mBack.getId()) {
			if (mResetPasswordViewListener != null) {
				mResetPasswordViewListener.goBack();
			}
		}
	}
	
	@Override
	public void dataBack(int code, String msg) {
		
		// On code 0 the returned message is shown and the screen goes back; otherwise message and
		// code are shown together, so "fail" with code 2 gives "fail(2)".
		if (code == 0) {
			mProgrogressDialogListener.toast(msg);
			mResetPasswordViewListener.goBack();
		}else {
			mProgrogressDialogListener.toast(String.format("%s(%s)", msg,code));
		}
	}

	@Override
	public void hipro() {
		mProgrogressDialogListener.hideDialog();
	}

	TextWatcher mManeTextWatcher = new JjTextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			// Unlike the new-password watcher, this one and the old-password watcher count
			// untrimmed text: "abcde " passes with length 6, although the value sent on click is
			// trimmed to 5 characters.
			if (s.toString().length()>=6) {
				nameEnabled = true;
				// The button is enabled only if the other two fields already passed, so the last
				// field to pass is the one that turns it on.
				if (passEnabled && newPassEnabled) {
					mBtReset.setEnabled(true);
				}
			}
			else {
				mBtReset.setEnabled(false);
				nameEnabled = false;
			}
		}
	};
	
	TextWatcher mPassTextWatcher = new JjTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length()>=6) {
				passEnabled = true;
				if (nameEnabled && newPassEnabled) {
					mBtReset.setEnabled(true);
				}
			}
			else {
				mBtReset.setEnabled(false);
				passEnabled = false;
			}
		}
	};
	
	TextWatcher mNewPassTextWatcher = new JjTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed length here, so "abcde " counts as 5 and keeps the button disabled.
			if (s.toString().trim().length()>=6) {
				newPassEnabled = true;
				if (nameEnabled && passEnabled) {
					mBtReset.setEnabled(true);
				}
			}
			else {
				mBtReset.setEnabled(false);
				newPassEnabled = false;
			}
		}
	};

	@Override
	public void toast(String text) {
		mProgrogressDialogListener.toast(text);
	}

	@Override
	public View getAnimationView() {
		return null;
	}
}
