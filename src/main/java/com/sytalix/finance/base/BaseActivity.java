/*
 * Base activity for the finance screens: onCreate locks portrait orientation, keeps the launch
 * extras in result, gets the shared application object and registers with the default EventBus,
 * which onDestroy undoes. onResume may send the user to a fingerprint or gesture unlock screen
 * when an already shown activity comes back and preference flags call for it. It also offers
 * login-gated navigation, a Handler that forwards messages to an overridable doSomethings, and one
 * reused loading dialog.
 */
package com.sytalix.finance.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.example.employee.LoginActivity;
import com.sytalix.finance.broadcast.RefreshMoneyEvent;
import com.sytalix.finance.tools.BaseTool;
import com.sytalix.finance.tools.DialogTool;
import com.sytalix.finance.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends FragmentActivity {
	public Bundle result;
	public HSSNApplication app;
	public TitleView titleView;
	/**
	 * 0 until the first onResume ends, then 1, so the unlock screens never open on the activity's
	 * first appearance.
	 */
	int first_flag = 0;
	Dialog financeDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置手机竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		result = this.getIntent().getExtras();
		app = HSSNApplication.getInstance(this);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 跳转activity
	 * 
	 * @param activityClass
	 * @param bundle
	 */
	public void setIntent(Class<? extends Activity> activityClass, Bundle bundle) {
		Intent intent = new Intent(this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@SuppressWarnings({ "rawtypes", "null" })
	@Override
	protected void onResume() {
		super.onResume();
		// 手势,指纹
		SharedPreferences sp = this.getSharedPreferences("csyh",
				Context.MODE_PRIVATE);
		boolean gestureFlag = sp.getBoolean("gesture_flg", false);
		boolean homeFlag = sp.getBoolean("home_flg", false);
		boolean touchFlag = sp.getBoolean("finger_flg", false);
		// home_flg is cleared and committed before the unlock screen starts, so the next resume
		// does not prompt again; a class that cannot be found only prints a stack trace and the
		// activity stays shown.
		if (touchFlag && first_flag == 1 && homeFlag) {
			try {
				Editor edit = sp.edit();
				edit.putBoolean("home_flg", false);
				edit.commit();
				Class fingerActivityClass = Class
						.forName("com.example.employee.guester.VerifyFingerActivity");
				Intent intent = new Intent(this, fingerActivityClass);
				intent.putExtra("flag", 2);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (gestureFlag && first_flag == 1 && homeFlag) {
			try {
				Editor edit = sp.edit();
				edit.putBoolean("home_flg", false);
				edit.commit();
				Class gestureActivityClass = Class
						.forName("com.example.employee.guester.ClosePatternPswActivity");
				Intent intent = new Intent(this, gestureActivityClass);
				intent.putExtra("gestureFlg", 4);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		first_flag = 1;
	}

	/**
	 * 判断登录之后进行跳转
	 * 
	 * @param activityClass
	 * @param bundle
	 */
	public void setLoginIntent(Class<? extends Activity> activityClass, Bundle bundle) {
		if (BaseTool.getApp(this).IS_LOGIN()) {
			setIntent(activityClass, bundle);
		} else {
			// bundle must be non-null on this path; the target's class name rides to LoginActivity
			// under "package".
			bundle.putString("package", activityClass.getName());
			setIntent(LoginActivity.class, bundle);
		}
	}

	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread creating the
	 * activity; subclasses handle messages by overriding doSomethings.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			doSomethings(msg);
		}
	};

	public void doSomethings(Message msg) {
		if (msg.what == -1) {
			BaseTool.toMSG(this, "操作失败");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismiss before teardown so the dialog's window is not left on a destroyed activity.
		dimissFianceDialog();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Refresh(RefreshMoneyEvent event) {
	}

	public void showDialog() {
		// Created once, then reused; show is skipped when already visible, so repeated calls don't
		// stack.
		if (financeDialog == null) {
			financeDialog = DialogTool.WaitDialogWithNotCancelTwo(
					BaseActivity.this, "加载中");
		}
		if (!financeDialog.isShowing()) {
			financeDialog.show();
		}
	}

	public void dimissFianceDialog() {
		if (financeDialog != null && financeDialog.isShowing()) {
			financeDialog.dismiss();
		}
	}

}
