package com.example.employee.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.employee.app.MyApplication;

/**
 * The "csyh" preferences (also read by the finance BaseActivity): fingerprint and gesture locks.
 */
public class PreferenceCache {

	private static SharedPreferences getSp() {
		return MyApplication.getInstance().getSharedPreferences("csyh", Context.MODE_PRIVATE);
	}

	/** 是否开启指纹 */
	public static boolean getFingerFlg() {
		return getSp().getBoolean("finger_flg", false);
	}

	/** 是否开启手势密码 */
	public static boolean getGestureFlag() {
		return getSp().getBoolean("gesture_flg", false);
	}
}
