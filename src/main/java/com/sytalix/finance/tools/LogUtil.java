/*
 * Writes debug and verbose messages under one tag; the "" prefix turns a null message into "null".
 */
package com.sytalix.finance.tools;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
	private static final String TAG = "finance";

	public static void d(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void verbose(String msg) {
		Log.v(TAG, "" + msg);
	}
}
