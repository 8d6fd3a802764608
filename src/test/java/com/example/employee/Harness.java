package com.example.employee;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test support: the stub backend on 127.0.0.1 with every host of the app pointed at it. */
public final class Harness {
	private static StubServer server;

	private Harness() {
	}

	/** Starts the stub server once per sandbox and points the app's hosts at it. */
	public static StubServer server() {
		forgetLoadingDialog();
		if (server == null) {
			server = StubServer.start();
		}
		String base = server.base();
		com.example.employee.app.G.address = base;
		com.example.employee.app.G.SmallLoanApplyHost = base + "/smallloan";
		com.example.employee.app.G.protocol = base + "/protocol.html";
		com.example.employee.app.G.appDownload = base + "/download.html";
		com.sytalix.finance.base.G.address = base + "/mobile";
		com.sytalix.finance.base.G.repayFirstPageUrl = base + "/api/loan/mobile/repayDetail/repayFirstPage";
		return server;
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

	/** Runs the main looper until the condition holds or ten seconds pass; answers the last value. */
	public static boolean waitFor(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 10000;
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
}
