/*
 * Shows the logout confirmation screen from trl_logout_layout. Confirming posts a logout request
 * through JjHttpManage while the progress dialog is shown and, on success, calls ok() on the
 * LogoutViewListener; cancelling calls back() instead.
 */
package com.dalrato.sdk.mvc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.interfaces.ui.LogoutViewListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.utils.ResourcesUtils;

public class LogoutView extends BaseView implements OnClickListener {

	Context mContext;
	View mTvOk;
	View mTvCancel;

	LogoutViewListener mLogoutViewListener;

	public LogoutView(Context context, LogoutViewListener listener,ProgrogressDialogListener pro) {
		super();
		mLogoutViewListener = listener;
		mProgrogressDialogListener=pro;
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mLayoutInflater.inflate(ResourcesUtils.layout(context,
				"trl_logout_layout"), null);
		mAnimationView = mContentView.findViewById(ResourcesUtils.id(context,
				"line1_logout_an_trl"));
		mTvOk = mContentView.findViewById(ResourcesUtils.id(mContext,
				"tv_logout_ok_trl"));
		mTvCancel = mContentView.findViewById(ResourcesUtils.id(mContext,
				"tv_logout_cancel_trl"));
		// Both buttons share this view's onClick, which tells them apart by view id.
		mTvOk.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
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
		// Both buttons do nothing when no listener was given, so no request is sent in that case.
		if (v.getId() == mTvOk.getId()) {
			// 确定注销 可能是登录状态 游客状态
			if (mLogoutViewListener != null) {
				mProgrogressDialogListener.showDialog();
				request();
			}
		} else if (v.getId() == mTvCancel.getId()) {
			// 取消返回选择界面
			if (mLogoutViewListener != null)
				mLogoutViewListener.back();
		}
	}

	/**
	 * Posts to the logout endpoint with no parameters. Both outcomes close the dialog first; a
	 * failure only shows the message and leaves this screen open for another try.
	 */
	private void request() {
		JjHttpManage.getInstance().post(KeyContant.logout, null, null,
				new JjHttpListener() {
					@Override
					public void succeed(String json) {
						mProgrogressDialogListener.hideDialog();
							mLogoutViewListener.ok();
					}

					@Override
					public void fail(String message) {
						mProgrogressDialogListener.hideDialog();
						mProgrogressDialogListener.toast(message);
					}
				});

	}
}
