/*
 * Logs an employee into the finance service. getToken posts the credentials and client id through
 * HttpTool and records the outcome in the static login_state. On a good answer, saveLogin stores
 * the token and basic user data. The single listener registered with setLogin_state is then told
 * on the main thread; if none is set, the result is visible only in login_state.
 */
package com.sytalix.finance.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sytalix.finance.base.G;
import com.sytalix.finance.base.HSSNApplication;
import com.sytalix.finance.bean.UserBean;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * 员工账号登录金融模块（获取 token）
 */
public class EmToFinanceTool {

	/**
	 * 登录结果："0" 成功，"1" 未授权，"01" 已锁定；还没有结果为 ""
	 */
	public static String login_state = "";

	/**
	 * Holds one listener at a time. setLogin_state replaces it, and it is read when the posted
	 * runnable runs, not when getToken is called.
	 */
	private static LogState logState;

	/**
	 * 登录结果的回调，在主线程调用
	 */
	public interface LogState {
		public void success();

		public void fail(String msg);
	}

	public static void setLogin_state(LogState state) {
		logState = state;
	}

	/**
	 * 用员工号和密码向金融服务获取 token。A good answer ("0") stores the token and the user in
	 * HSSNApplication; "0", "1" and "01" all answer success(), any other answer fail(msg).
	 *
	 * @param type 登录类型，随表单发送
	 */
	public static void getToken(final Context context, String username, String pw, int type) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("username", username);
		builder.add("password", pw);
		builder.add("clientId", G.CLIENTID);
		builder.add("type", "" + type);
		HttpTool.sendHttp(context, G.address + G.getToken, builder, new HttpTool.HttpResultTwo() {
			@Override
			public void onSuccess(int flag, String body) {
				if (flag == 0) {
					// saveLogin runs before login_state is set to "0", so the token is stored
					// first.
					saveLogin(context, body);
					login_state = "0";
				} else if (flag == 1) {
					login_state = "1";
				} else {
					login_state = "01";
				}
				// Posted to the main looper so that the listener may touch views. The null check
				// runs inside the runnable, so a listener that is gone by then is skipped.
				post(new Runnable() {
					@Override
					public void run() {
						if (logState != null) {
							logState.success();
						}
					}
				});
			}

			@Override
			public void onFailure(final String msg) {
				// A failure leaves login_state as it was and passes msg unchanged.
				post(new Runnable() {
					@Override
					public void run() {
						if (logState != null) {
							logState.fail(msg);
						}
					}
				});
			}
		});
	}

	/**
	 * 保存登录应答里的 token 和用户（获取 token 与授权的应答相同）
	 */
	public static void saveLogin(Context context, String body) {
		HSSNApplication app = HSSNApplication.getInstance(context);
		app.setToken(GsonTool.getValue(body, "token"));
		// A fresh UserBean gets only these four fields, and its amounts and flags stay null. A key
		// missing from body comes back as "" from GsonTool.
		UserBean user = new UserBean();
		user.setLoginName(GsonTool.getValue(body, "loginName"));
		user.setName(GsonTool.getValue(body, "name"));
		user.setPhone(GsonTool.getValue(body, "phone"));
		user.setType(GsonTool.getValue(body, "type"));
		app.setUserBean(user);
	}

	/**
	 * Creates a Handler on the main looper each time, so it can be called from any thread.
	 */
	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
