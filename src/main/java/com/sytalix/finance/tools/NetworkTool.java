/*
 * Reports connectivity as an int: 1 only when an active network exists and is connected, and 0
 * otherwise, including when there is no active network.
 */
package com.sytalix.finance.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkTool {

	/**
	 * @return 0 没有网络，1 有网络
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? 1 : 0;
	}
}
