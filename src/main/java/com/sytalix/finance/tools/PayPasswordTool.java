package com.sytalix.finance.tools;

import android.content.Context;
import android.widget.TextView;

import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 
 * Description：支付密码工具类<br>
 */

public class PayPasswordTool {

	/**
	 * Flag of the latest answer; sendHttp clears it before it asks.
	 */
	static String payPwdFlag;

	/**
	 * 设置支付密码标识 1设置过支付密码 0未设置过支付密码
	 */

	public static boolean sendHttp(final Context context) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// context must be a BaseActivity, or this cast throws ClassCastException.
		builder.add("token", ((BaseActivity) context).app.getToken());
		payPwdFlag = null;
		final CountDownLatch answered = new CountDownLatch(1);

		HttpTool.sendHttp((BaseActivity) context,
				0,
				G.address + G.judgePayPwd,
				builder,
				new HttpTool.HttpResult() {

					@Override
					public void onSuccess(final int code, final String json) {
						payPwdFlag = GsonTool.getValue(json, "flag");
						LogUtil.d("支付密码验证值:" + payPwdFlag);
						answered.countDown();
					}

					@Override
					public void onFailure() {
						answered.countDown();
					}
				});
		// Waits for this request's answer when it was sent, as long as the client's connect, write
		// and read timeouts at most; the calling thread waits with it. Returns true only when the
		// answer says "1", and then also marks the user bean.
		try {
			if (HttpTool.is_can) answered.await(60, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if ("1".equals(payPwdFlag)) {
			((BaseActivity) context).app.getUserBean().setIsPayPwd("1");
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
		builder.add("token", ((BaseActivity) context).app.getToken());
		HttpTool.sendHttp((BaseActivity) context,
				2,
				G.address + G.balance,
				builder,
				new HttpTool.HttpResult() {

					@Override
					public void onSuccess(final int code, final String json) {
						((BaseActivity) context).app.getUserBean()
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
