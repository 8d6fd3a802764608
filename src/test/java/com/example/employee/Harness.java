package com.example.employee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.example.employee.bean.MenuBean;
import com.sytalix.finance.tools.HttpTool;

import app.share.com.okhttp.HttpManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test support: the stub backend on 127.0.0.1 with every host of the app pointed at it. */
public final class Harness {
	private static StubServer server;

	private Harness() {
	}

	/** Starts the stub server once per sandbox and points the app's hosts at it. */
	public static StubServer server() {
		if (server == null) {
			server = StubServer.start();
		}
		return use(server);
	}

	/** Points the app's hosts at this server. */
	public static StubServer use(StubServer s) {
		forgetLoadingDialog();
		String base = s.base();
		com.example.employee.app.G.address = base;
		com.example.employee.app.G.SmallLoanApplyHost = base + "/smallloan";
		com.example.employee.app.G.protocol = base + "/protocol.html";
		com.example.employee.app.G.appDownload = base + "/download.html";
		com.sytalix.finance.base.G.address = base + "/mobile";
		com.sytalix.finance.base.G.repayFirstPageUrl = base + "/api/loan/mobile/repayDetail/repayFirstPage";
		return s;
	}

	/**
	 * The loan library's loading dialog is a singleton: one that an earlier test left showing
	 * belongs to a window that is gone, and dismissing it would throw.
	 */
	public static void forgetLoadingDialog() {
		try {
			java.lang.reflect.Field f = com.lanliang.finance_loan_lib.manager.LoadingDialogManager.class
					.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits for the finance and loan requests still on the wire and runs their answers, so that none
	 * lands in the next test's start-up (the loan answer would dismiss a dialog whose window is gone).
	 */
	public static void settle() {
		try {
			Field loan = HttpManager.class.getDeclaredField("client");
			loan.setAccessible(true);
			okhttp3.OkHttpClient loans = (okhttp3.OkHttpClient) loan.get(HttpManager.getInstance());
			Field finance = HttpTool.class.getDeclaredField("client");
			finance.setAccessible(true);
			com.squareup.okhttp.OkHttpClient finances = (com.squareup.okhttp.OkHttpClient) finance.get(null);
			waitFor(() -> loans.dispatcher().runningCallsCount() == 0 && finances.getDispatcher().getRunningCallCount() == 0);
			shadowOf(Looper.getMainLooper()).idle();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds or thirty seconds pass; answers the last value. */
	public static boolean waitFor(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return true;
				}
				if (System.currentTimeMillis() > deadline) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Fills LoginActivity's fields, taps the button and answers the screen it opens (or null). */
	public static Intent signIn(LoginActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.login_user)).setText(user);
		((EditText) activity.findViewById(R.id.login_pw)).setText(password);
		activity.findViewById(R.id.login_bn).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
				|| ShadowToast.getLatestToast() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Signs in as the stub data's first employee (E1001) the way a user does, from the launcher. */
	public static Intent signIn() {
		server();
		return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "zhangwei", "123456");
	}

	/** Signs in as the given user from the launcher and opens the home screen it starts. */
	public static HomeActivity home(String user) {
		return Robolectric.buildActivity(HomeActivity.class,
				signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, "123456")).setup().get();
	}

	/** Opens the screen the activity started last, as the system would, after checking its class. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/**
	 * Signs in as the given user, opens home and taps 我的钱包 (WDQB) as a user does: answers the
	 * screen home opens (finance MainActivity for a granted user).
	 */
	public static Intent wallet(String user) {
		HomeActivity home = home(user);
		GridView grid = (GridView) home.findViewById(R.id.gview);
		int[] at = {-1};
		waitFor(() -> {
			for (int i = 0; i < grid.getAdapter().getCount(); i++)
				if ("WDQB".equals(((MenuBean) grid.getAdapter().getItem(i)).getType())) at[0] = i;
			return at[0] >= 0;
		});
		grid.performItemClick(null, at[0], at[0]);
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return shadowOf(home).getNextStartedActivity();
	}
}
