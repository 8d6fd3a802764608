/*
 * Passes the network-type query straight to the finance module's NetworkTool.
 */
package com.example.employee.tools;

import android.content.Context;

import com.sytalix.finance.tools.NetworkTool;

/**
 * 网络类型，0为无网络
 */
public class MyNetwork {

	public static int getNetWorkType(Context context) {
		return NetworkTool.getNetWorkType(context);
	}
}
