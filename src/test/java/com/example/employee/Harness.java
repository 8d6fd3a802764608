package com.example.employee;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
		String base = server.base();
		com.example.employee.app.G.address = base;
		com.example.employee.app.G.SmallLoanApplyHost = base + "/smallloan";
		com.sytalix.finance.base.G.address = base + "/mobile";
		com.sytalix.finance.base.G.repayFirstPageUrl = base + "/api/loan/mobile/repayDetail/repayFirstPage";
		return server;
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
}
