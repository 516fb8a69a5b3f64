/*
 * Builds the user-center menu from a layout looked up by name and forwards taps on its three
 * entries to the listener's chosePass, bindEmail and onback. Each tap is ignored when the listener
 * is null. Unlike the other screens, it returns a real animation view, found in the layout during
 * initView.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.UserConterViewListener;
import com.dalrato.sdk.utils.ResourcesUtils;

public class UserConterView extends BaseView implements View.OnClickListener{

	View mBtpass;
	View mBtbind;
	View onback;
	
	Context mContext;
	UserConterViewListener mUserConterViewListener;
	
	public UserConterView(Context context, UserConterViewListener userConterViewListener,ProgrogressDialogListener progrogressDialogListener) {
		mProgrogressDialogListener = progrogressDialogListener;
		mUserConterViewListener = userConterViewListener;
		mContext = context;
		
		initView(context);
	}

	private void initView(Context context) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context, "trl_usercenter_layout"), null);
		
		// Stored in the BaseView field so getAnimationView can return it; the registration and
		// reset screens return null there.
		mAnimationView = mContentView.findViewById(ResourcesUtils.id(context, "line1_mainlogin_an_trl"));
		
		initOnClick();
	}
	
	private void initOnClick() {
		// The entries are looked up here rather than in initView, and each must exist before its
		// listener is attached just below.
		mBtpass = mContentView.findViewById(ResourcesUtils.id(mContext, "ll_chose_pass"));
		mBtbind = mContentView.findViewById(ResourcesUtils.id(mContext, "ll_bind_email"));
		onback = mContentView.findViewById(ResourcesUtils.id(mContext, "ll_regiter_back_trl"));
		
		mBtpass.setOnClickListener(this);
		mBtbind.setOnClickListener(this);
		onback.setOnClickListener(this);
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
		// Each branch checks the listener for null, so the screen can be built without one and its
		// taps then do nothing.
		if (v.getId() == mBtpass.getId()) {
			if (mUserConterViewListener != null) {
				mUserConterViewListener.chosePass();
			}
		}else if(v.getId() == mBtbind.getId()) {
			if (mUserConterViewListener != null) {
				mUserConterViewListener.bindEmail();
			}
		}else if (v.getId() == onback.getId()) {
			if (mUserConterViewListener != null) {
				mUserConterViewListener.onback();
			}
		}
	}
}
