package com.example.employee.tools;

import android.content.Context;

import com.example.employee.app.MyApplication;

/**
 * Values kept for other screens in the "sp_data" preferences.
 */
public class SPUtils {

	/**
	 * 保存小贷审批的用户信息（服务器返回的data），小贷审批页面读取
	 */
	public static void saveSamllLoanUser(String data) {
		MyApplication.getInstance().getSharedPreferences("sp_data", Context.MODE_PRIVATE)
				.edit().putString("smallLoanUser", data).commit();
	}
}
