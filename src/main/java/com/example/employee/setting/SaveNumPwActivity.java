/*
 * Lets the signed-in user set a payment password once an SMS code sent to their phone has been
 * checked. Tapping tv_code asks for a code and, once it is sent, starts a countdown driven by the
 * Handler h and the shared counter num, which keeps the button disabled. Tapping num_bn checks
 * that a code and two matching passwords are entered, then chains three requests: sendSMS checks
 * the code, its success calls sendSetFinancePwdHttp, and that request's success shows a toast and
 * closes the screen. Every request carries the session token, plus the user's phone or login name,
 * from HSSNApplication.
 */
package com.example.employee.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.employee.R;
import com.example.employee.layout.TitleLayout;
import com.example.employee.tools.MyTools;
import com.sytalix.finance.base.G;
import com.sytalix.finance.base.HSSNApplication;
import com.sytalix.finance.tools.HttpTool;
import com.sytalix.finance.tools.MessageUtil;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * 设置支付密码的页面
 */
public class SaveNumPwActivity extends Activity implements View.OnClickListener {
	TitleLayout loan_title;


	/**
	 * Seconds left on the resend countdown; set back to 120 when it reaches 0, ready for the next
	 * code.
	 */
	private int num = 120;
	RelativeLayout save_ry_set;
	EditText old_ed, num_ed, again_num_ed,ed_code;
	Button num_bn;
	TextView tv_code;

	// 验证码倒计时
	private Handler h = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Each message 1 shows the current count and schedules the next one a second later, so
			// the text runs 120s, 119s down to 1s before the button is enabled again with 点击获取.
			if (msg.what == 1) {
				if (num > 0) {
					// Keeps the code button unclickable on every tick.
					tv_code.setOnClickListener(null);
					h.sendEmptyMessageDelayed(1, 1000);
					tv_code.setText(num + "s");
					num--;
				} else {
					num = 120;
					tv_code.setOnClickListener(SaveNumPwActivity.this);
					tv_code.setText("点击获取");
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_num_pw);
		findView();
		intiTitle();
	}

	private void findView() {
		loan_title = (TitleLayout) findViewById(R.id.loan_title);
		save_ry_set = (RelativeLayout) findViewById(R.id.save_ry_set);
		old_ed = (EditText) findViewById(R.id.old_ed);
		num_ed = (EditText) findViewById(R.id.num_ed);
		again_num_ed = (EditText) findViewById(R.id.again_num_ed);
		num_bn = (Button) findViewById(R.id.num_bn);

		ed_code = (EditText) findViewById(R.id.ed_code);
		tv_code = (TextView) findViewById(R.id.tv_code);

		num_bn.setOnClickListener(this);
		tv_code.setOnClickListener(this);
	}

	private void intiTitle() {
		loan_title.setTitleText("设置支付密码");
		loan_title.setLeftView(this);
		loan_title.setRightView(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The title's back button closes the screen; the later id checks do not match it, so
		// nothing else runs.
		if (id == loan_title.getLeftId()) {
			finish();
		}
		if (id == num_bn.getId()) {
			// The code must be entered before any password check; only its presence is tested
			// here, and its value is checked by the checkVerification request in sendSMS.
			if (TextUtils.isEmpty(ed_code.getText().toString().trim())) {
				MyTools.toMSG(SaveNumPwActivity.this, "请先获取短信验证码");
				return;
			}

			if (num_ed.getText().toString().trim() == null
					|| num_ed.getText().toString().trim().equals("")) {
				MyTools.toMSG(SaveNumPwActivity.this, "请输入密码");
			} else {
				if (again_num_ed.getText().toString().trim() == null
						|| again_num_ed.getText().toString().trim().equals("")) {
					MyTools.toMSG(SaveNumPwActivity.this, "请再次输入密码");
				} else {
					// Only matching, non-empty entries go on to the code check, and the password
					// is sent only after that check succeeds.
					if (again_num_ed.getText().toString().trim()
							.equals(num_ed.getText().toString().trim())) {

						sendSMS();
					} else {

						MyTools.toMSG(SaveNumPwActivity.this, "输入密码不一致");
					}

				}

			}
		}

		if (id == tv_code.getId()) {
			// No second code is asked for while this one is on its way; a failure allows it again.
			tv_code.setOnClickListener(null);
			 sendVeryCodeHttp();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen.
		h.removeCallbacksAndMessages(null);
	}

	/**
	 * 获取验证码
	 */
	private void sendVeryCodeHttp() {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Token and phone come from the application's current user.
		builder.add("token", HSSNApplication.getInstance(this).getToken());
		builder.add("target",
				HSSNApplication.getInstance(this).getUserBean().getPhone());
		// The same type is sent again with the code in sendSMS.
		builder.add("type", "set_cash_password_by_mobile");

		HttpTool.sendHttp(this, G.address + G.sendVerification, builder,
				new HttpTool.HttpResultTwo() {
					@Override
					public void onSuccess(int state, String response) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The first tick comes two seconds later, so the 120后重发 text shows
								// until the countdown takes over.
								h.sendEmptyMessageDelayed(1, 2000);
								tv_code.setText("120后重发");
							}
						});
					}

					@Override
					public void onFailure(String response) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Turns the button back on, since the click handler switched it
								// off before sending.
								tv_code.setOnClickListener(SaveNumPwActivity.this);
							}
						});
					}
				});
	}

	/**
	 * 验证验证码
	 */
	private void sendSMS() {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("token", HSSNApplication.getInstance(this).getToken());
		builder.add("target",
				HSSNApplication.getInstance(this).getUserBean().getPhone());
		builder.add("type", "set_cash_password_by_mobile");
		builder.add("verifyCode", ed_code.getText().toString().trim());

		HttpTool.sendHttp(this, G.address + G.checkVerification, builder,
				new HttpTool.HttpResultTwo() {
					@Override
					public void onSuccess(int state, String response) {
						// Only a passed code check leads on to setting the password.
						sendSetFinancePwdHttp();
					}

					@Override
					public void onFailure(String response) {

					}
				});
	}

	/**
	 * 设置或修改已经设置金融支付密码
	 */
	private void sendSetFinancePwdHttp() {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		builder.add("token", HSSNApplication.getInstance(this).getToken());
		// The confirmation entry, with the login name appended, goes through
		// MessageUtil.getMessageCode, and the result is sent as payPwd; by now the two entries are
		// known to be equal.
		builder.add("payPwd", MessageUtil.getMessageCode(again_num_ed.getText()
				.toString().trim()
				+ HSSNApplication.getInstance(this).getUserBean().getLoginName()));

		HttpTool.sendHttp(this, G.address + G.changeJrPayPwd, builder,
				new HttpTool.HttpResultTwo() {
					@Override
					public void onSuccess(int state, final String response) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success is shown and the screen closes; a failure leaves it open
								// with no message.
								Toast.makeText(SaveNumPwActivity.this, "设置成功",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						});

					}

					@Override
					public void onFailure(String response) {

					}
				});
	}

}
