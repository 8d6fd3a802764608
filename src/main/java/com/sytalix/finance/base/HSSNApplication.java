/*
 * Lazily created, process-wide holder for the finance token and the current user. getInstance does
 * not use its Context argument. The user starts as an empty UserBean rather than null.
 */
package com.sytalix.finance.base;

import android.content.Context;
import android.text.TextUtils;

import com.sytalix.finance.bean.UserBean;

/**
 * 金融模块的全局数据：token 和当前用户。One instance for the whole process, from getInstance.
 */
public class HSSNApplication {
	private static HSSNApplication instance;
	private String token;
	private UserBean userBean = new UserBean();

	public static HSSNApplication getInstance(Context context) {
		if (instance == null) {
			instance = new HSSNApplication();
		}
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	/**
	 * 是否已登录：有 token 即为已登录
	 */
	public boolean IS_LOGIN() {
		// A null token and an empty token both count as logged out.
		return !TextUtils.isEmpty(token);
	}
}
