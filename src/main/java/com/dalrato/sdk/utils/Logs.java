/*
 * Debug-only logging helpers that join any number of values into one line under a fixed tag, at
 * info or error level; with JConstant.DEBUG false both methods do nothing.
 */
package com.dalrato.sdk.utils;

import android.util.Log;

import com.dalrato.sdk.constant.JConstant;

public class Logs {
	private static final String TAG = "ppgagmr";


	/**
	 * Each value is followed by a space, so ("a", 1) logs "a 1 "; a null element prints as null,
	 * and a null or empty array logs "args is empty".
	 */
	public static final void i(Object... args) {
		if (JConstant.DEBUG) {
			if (args != null && args.length > 0) {
				StringBuilder strBuild = new StringBuilder();
				for (Object object : args) {
					strBuild.append(object + " ");
				}

				Log.i(TAG, strBuild.toString());
			} else {
				Log.i(TAG, "args is empty");
			}
		}
	}

	public static final void e(Object... args) {
		if (JConstant.DEBUG) {
			if (args != null && args.length > 0) {
				StringBuilder strBuild = new StringBuilder();
				for (Object object : args) {
					strBuild.append(object + " ");
				}
				Log.e(TAG, strBuild.toString());
			} else {
				Log.e(TAG, "args is empty");
			}
		}
	}
}
