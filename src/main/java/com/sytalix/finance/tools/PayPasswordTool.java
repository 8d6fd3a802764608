package com.sytalix.finance.tools;

import android.content.Context;
import android.widget.TextView;

import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * 
 * Description：支付密码工具类<br>
 */

public class PayPasswordTool {

	/**
	 * Last flag written by onSuccess, shared by every caller.
	 */
	static String json;

	/**
	 * 设置支付密码标识 1设置过支付密码 0未设置过支付密码
	 */

	public static boolean sendHttp(final Context context) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// context must be a BaseActivity, or this cast throws ClassCastException.
		builder.add("token", ((BaseActivity) context).app_2.getToken());

		HttpTool.sendHttp((BaseActivity) context,
				0,
				G.address + G.judgePayPwd,
				builder,
				new HttpTool.HttpResult() {

					@Override
					public void onSuccess(final int code, final String json) {
						PayPasswordTool.json = GsonTool.getValue(json, "flag");
						LogUtil.d("支付密码验证值:" + PayPasswordTool.json);
					}

					@Override
					public void onFailure() {
					}
				});
		// Returns true only if the shared json already holds "1" when the request call returns,
		// and also marks the user bean.
		if ("1".equals(json)) {
			((BaseActivity) context).app_2.getUserBean().setIsPayPwd("1");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 账户余额
	 */

	public static void sendBalanceHttp(final Context context,
			final TextView textView) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("token", ((BaseActivity) context).app_2.getToken());
		HttpTool.sendHttp((BaseActivity) context,
				2,
				G.address + G.balance,
				builder,
				new HttpTool.HttpResult() {

					@Override
					public void onSuccess(final int code, final String json) {
						((BaseActivity) context).app_2.getUserBean()
								.setBalance(GsonTool.getValue(json, "balance"));
						((BaseActivity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								textView.setText("可用余额："
										+ GsonTool.getValue(json, "balance")
										+ "元，");
								// The raw balance is kept as the tag, apart from the displayed
								// text.
								textView.setTag(GsonTool.getValue(json,
										"balance"));
							}

						});
					}

					@Override
					public void onFailure() {
					}
				});

	}
}
