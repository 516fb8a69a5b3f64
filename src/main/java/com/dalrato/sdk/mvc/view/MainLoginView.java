/*
 * Shows the first login choice screen from trl_mainlogin_layout and maps its three rows to quick
 * login, account login and Facebook login on a MainLoginViewListener. initView inflates the
 * layout, then initOnClick finds the rows and registers this object as their click handler.
 */
package com.dalrato.sdk.mvc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.MainLoginViewListener;
import com.dalrato.sdk.utils.ResourcesUtils;

/**
 * 初期页面
 * 
 */
@SuppressLint("InflateParams")
public class MainLoginView extends BaseView implements OnClickListener {

	View quicklogin;
	View login;
	View facebooklogin;
	Context mContext;
	MainLoginViewListener mLoginViewListener;

	public MainLoginView(Context context, MainLoginViewListener listener,ProgrogressDialogListener pro) {
		super();
		mProgrogressDialogListener=pro;
		mLoginViewListener = listener;
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context,
				"trl_mainlogin_layout"), null);
		mAnimationView = mContentView.findViewById(ResourcesUtils.id(context,
				"line1_mainlogin_an_trl"));
		// Must follow the inflate above, since the rows are looked up inside mContentView.
		initOnClick();
	}

	private void initOnClick() {
		quicklogin = mContentView.findViewById(ResourcesUtils.id(mContext,
				"ll_quicklogin"));
		login = mContentView.findViewById(ResourcesUtils.id(mContext,
				"ll_login"));
		facebooklogin = mContentView.findViewById(ResourcesUtils.id(mContext,
				"ll_facebooklogin"));
		// One handler serves all three rows; onClick separates them by view id.
		quicklogin.setOnClickListener(this);
		login.setOnClickListener(this);
		facebooklogin.setOnClickListener(this);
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
		// The listener is called without a null check here, so the constructor must be given one.
		if (v.getId() == quicklogin.getId()) {
			// 快速登录
			mLoginViewListener.quickLogin();
		} else if (v.getId() == login.getId()) {
			// 普通登录
			mLoginViewListener.login();
		} else if (v.getId() == facebooklogin.getId()) {
			// facebook
			mLoginViewListener.faceBooklogin();
		}
	}
}
