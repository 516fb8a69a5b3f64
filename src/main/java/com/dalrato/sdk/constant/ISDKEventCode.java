/*
 * Defines the integer event codes reported for login, payment, exit, logout, initialization and
 * sync results.
 */
package com.dalrato.sdk.constant;

/**
 * The values are not contiguous: 3 and 10 through 15 are unused. Code should compare against these
 * constants rather than assume a range.
 */
public final class ISDKEventCode {
	// 登录成功
	public static final int CODE_LOGIN_SUCCESS = 1;
	// 登录失败
	public static final int CODE_LOGIN_FAIL = 2;
	// 支付完成
	public static final int CODE_PAY_COMPLETE = 4;
	// 支付取消
	public static final int CODE_PAY_CANCEL = 5;
	// 取消退出
	public static final int CODE_EXIT_CANCEL = 6;
	// 退出成功
	public static final int CODE_EXIT_SUCCESS = 7;
	//注销
	public static final int CODE_LOGOUT = 8;
	//初始化成功
	public static final int CODE_INIT_SUCCESS = 9;
	//初始化失败
	public static final int CODE_INIT_FALL = 16;
	// 同步成功
	public static final int CODE_SYNC_SUCESS = 17;
	// 同步失败
	public static final int CODE_SYNC_FAIL = 18;

}
