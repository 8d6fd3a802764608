/*
 * Starts one loopback HTTP server, shared by every test here, that answers a chosen state and
 * message or echoes the request body. The first test drives seven HttpTool overloads through a
 * table of server states plus a closed port and a missing network. For each call it reduces what
 * happened to one string: the recorded callbacks, a login restart, a recharge dialog and the
 * latest toast. It then compares that string with the table cell. The other tests check multipart
 * uploads against the echoed bytes, and how OnItemClickEvent drops taps that come too close
 * together.
 */
package com.sytalix.finance.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.example.employee.Harness;
import com.example.employee.HomeActivity;
import com.example.employee.bean.MenuBean;
import com.squareup.okhttp.FormEncodingBuilder;
import com.sun.net.httpserver.HttpServer;
import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.HSSNApplication;
import com.sytalix.finance.bean.UserBean;
import com.sytalix.finance.mine.recharge.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/** HttpTool's overloads and their state handling, and OnItemClickEvent. */
@RunWith(RobolectricTestRunner.class)
public class HttpToolTest {
	/**
	 * Nested under "body" in every state answer; show() reports a callback body equal to it as
	 * "body".
	 */
	private static final String BODY = "{\"n\":1}";
	/**
	 * Counts every request the server handles; the offline row compares it before and after a call
	 * to prove nothing was sent.
	 */
	private static final AtomicInteger hits = new AtomicInteger();
	private static HttpServer server;
	/**
	 * Records each callback as a short string in arrival order; callers clear it before a call and
	 * poll it afterwards, so it is a synchronized list.
	 */
	private static final List<String> got = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Loopback server: /echo answers the request body (ISO-8859-1); /STATE[/MESSAGE] answers
	 * {"state":STATE,"message":MESSAGE,"body":{"n":1}}, without "message" when none is given.
	 */
	private static String base() throws Exception {
		// The server is created once and reused; port 0 lets the system pick a free port, which is
		// read back for the URL.
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", ex -> {
				hits.incrementAndGet();
				byte[] in = readAll(ex.getRequestBody());
				// A path of "/100405/好" splits into ["", "100405", "好"], so path[1] is the state
				// and a third element is the message.
				String[] path = ex.getRequestURI().getPath().split("/");
				boolean echo = path[1].equals("echo");
				// For "/100300" the path has two elements, giving
				// {"state":"100300","body":{"n":1}} with no "message" key.
				byte[] out = echo ? in : ("{\"state\":\"" + path[1] + "\"" + (path.length > 2 ? ",\"message\":\"" + path[2] + "\"" : "")
						+ ",\"body\":" + BODY + "}").getBytes(StandardCharsets.UTF_8);
				// The echo answer declares ISO-8859-1, so a client that decodes by this header
				// maps each byte to one char; the multipart test builds its expected text the same
				// way.
				ex.getResponseHeaders().set("Content-Type", echo ? "text/plain; charset=ISO-8859-1" : "application/json; charset=UTF-8");
				// The length is out.length in bytes, not chars, so multi-byte UTF-8 messages are
				// framed correctly.
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads until read() stops returning data, collecting the whole request body.
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	/**
	 * Flag 7 is what every call here passes, so it is dropped and any other flag gets a prefix:
	 * flag 1 with {"n":1} gives "1:body". A body that is the whole state envelope gives "raw", and
	 * anything else is kept as is.
	 */
	private static String show(int flag, String body) {
		return (flag == 7 ? "" : flag + ":") + (BODY.equals(body) ? "body" : body.contains("\"state\"") ? "raw" : body);
	}

	/**
	 * Shared callback for overloads taking HttpResult: a success goes through show(), a failure is
	 * recorded as "failure".
	 */
	private static final HttpTool.HttpResult result = new HttpTool.HttpResult() {
		public void onSuccess(int flag, String body) {
			got.add(show(flag, body));
		}

		public void onFailure() {
			got.add("failure");
		}
	};

	/**
	 * Like result, but a failure carries a message and is recorded as "fail:" plus that message.
	 */
	private static final HttpTool.HttpResultTwo resultTwo = new HttpTool.HttpResultTwo() {
		public void onSuccess(int flag, String body) {
			got.add(show(flag, body));
		}

		public void onFailure(String msg) {
			got.add("fail:" + msg);
		}
	};

	/**
	 * A one-field form, so every POST overload sends a body.
	 */
	private static FormEncodingBuilder form() {
		return new FormEncodingBuilder().add("a", "1");
	}

	/** What a call led to: callbacks, the login screen, the recharge offer, the latest toast. */
	private static String outcome(BaseActivity a) {
		// Copies got so that adding the other parts leaves the recorded callbacks unchanged.
		List<String> parts = new ArrayList<>(got);
		// peek does not consume the intent; the table loop drains started activities before each
		// call, so only this call's intent is seen.
		Intent next = shadowOf(a).peekNextStartedActivity();
		int both = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
		// Counts as "login" only for LoginActivity started with both CLEAR_TASK and NEW_TASK set.
		if (next != null && next.getComponent().getClassName().equals("com.example.employee.LoginActivity")
				&& (next.getFlags() & both) == both) parts.add("login");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog still showing counts; the loop dismisses the previous one before each
		// call.
		if (d != null && d.isShowing()) parts.add("dialog:" + shadowOf(d).getMessage());
		if (ShadowToast.shownToastCount() > 0) parts.add("toast:" + ShadowToast.getTextOfLatestToast());
		// Parts come in a fixed order, for example "fail:登录失效 login toast:登录失效".
		return String.join(" ", parts);
	}

	@Test
	public void eachOverloadHandlesTheStatesItShares() throws Exception {
		String base = base();
		BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
		HSSNApplication app = HSSNApplication.getInstance(a);
		// Saved so the finally block can restore it; the balance set below is checked on the
		// recharge intent.
		UserBean oldUser = app.getUserBean();
		UserBean user = new UserBean();
		user.setBalance("88.00");
		app.setUserBean(user);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so rows after "offline", and the finally block, can restore the network.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Added in table column order, so overload i is checked against row[i + 1]; the first
		// three take a title and show a wait dialog.
		List<Consumer<String>> overloads = new ArrayList<>();
		overloads.add(url -> HttpTool.sendHttp(a, 7, "加载中", url, form(), result));
		overloads.add(url -> HttpTool.sendHttpWithMessage(a, 7, "加载中", url, form(), new HttpTool.HttpResultWithMessage() {
			public void onSuccess(int flag, String body, String message) {
				got.add(show(flag, body) + "/" + message);
			}

			public void onFailure() {
				got.add("failure");
			}
		}));
		overloads.add(url -> HttpTool.sendHttpWithNotCancel(a, 7, "加载中", url, form(), result));
		overloads.add(url -> HttpTool.sendNewHttpNoDialog(a, 7, url, form(), resultTwo));
		overloads.add(url -> HttpTool.sendHttp(a, 7, url, form(), result));
		overloads.add(url -> HttpTool.sendHttp(a, url, form(), resultTwo));
		overloads.add(url -> HttpTool.sendHttp(a, url, 7, result));
		String offline = "toast:无网络连接,请设置!", noNet = "toast:网络连接错误，请设置！";
		// Each row is a server path and the expected outcome string per overload; "-" skips that
		// pair.
		String[][] table = {
				// path ("down": a closed port; "offline": no active network): titled sendHttp | sendHttpWithMessage | sendHttpWithNotCancel | sendNewHttpNoDialog | form sendHttp | HttpResultTwo sendHttp | GET sendHttp
				{"000000/好", "body", "body/好", "body", "body", "body", "0:body", "body"},
				{"100405/好", "raw", "raw/好", "toast:好", "raw", "toast:好", "fail:好", "toast:参数异常"},
				{"100418/好", "raw", "raw/好", "toast:好", "raw", "-", "-", "-"},
				{"100107/未授权", "-", "-", "-", "-", "-", "1:body", "-"},
				{"100104/已锁定", "-", "-", "-", "-", "-", "2:body", "-"},
				{"100101/登录失效", "login toast:登录失效", "login toast:登录失效", "login toast:登录失效",
						"fail:登录失效 login toast:登录失效", "login toast:登录失效", "fail:登录失效", "-"},
				{"100602/余额不足", "dialog:余额不足，请充值", "dialog:余额不足，请充值", "dialog:余额不足，请充值",
						"fail:余额不足 dialog:余额不足，请充值", "toast:余额不足", "-", "-"},
				{"100300/记录不存在", "toast:记录不存在", "toast:记录不存在", "toast:记录不存在",
						"fail:记录不存在 toast:记录不存在", "toast:记录不存在", "fail:记录不存在", "-"},
				{"100300", "toast:参数异常", "toast:参数异常", "toast:参数异常", "-", "-", "fail:网络连接错误，请设置！", "-"},
				{"down", "failure toast:操作失败", "failure toast:操作失败", "failure toast:操作失败", "fail:无网络连接,请设置!",
						"failure toast:操作失败", "fail:网络连接错误，请设置！", "failure"},
				{"offline", offline, offline, offline, "fail:无网络连接,请设置! " + offline, noNet, "-", noNet},
		};
		// Binding and then closing yields a loopback port with nothing listening, used by the
		// "down" row.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		try {
			// two titled requests at once: each answer closes its own wait dialog
			got.clear();
			HttpTool.sendHttp(a, 7, "加载中", base + "/000000", form(), result);
			// The second call replaces HttpTool.dlg, so the first dialog is kept here to check
			// that both close.
			android.app.Dialog first = HttpTool.dlg;
			HttpTool.sendHttp(a, 7, "加载中", base + "/000000", form(), result);
			assertTrue(Harness.waitFor(() -> got.size() == 2 && !first.isShowing() && !HttpTool.dlg.isShowing()));
			for (String[] row : table) {
				for (int i = 0; i < overloads.size(); i++) {
					String want = row[i + 1], what = row[0] + " by overload " + i;
					if (want.equals("-")) continue;
					got.clear();
					ShadowToast.reset();
					while (shadowOf(a).getNextStartedActivity() != null) ;
					AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
					if (old != null) old.dismiss();
					boolean off = row[0].equals("offline");
					// Only the "offline" row has no active network; every other row restores the
					// saved one.
					shadowOf(cm).setActiveNetworkInfo(off ? null : online);
					int before = hits.get();
					// "down" targets the closed port; every other row targets the server path
					// named in the row.
					overloads.get(i).accept(row[0].equals("down") ? "http://127.0.0.1:" + closed.getLocalPort() + "/x" : base + "/" + row[0]);
					// Without a network no dialog is expected, so the dialog checks apply only to
					// the titled overloads when online.
					if (i < 3 && !off) {
						// The wait dialog shows the title until the answer closes it.
						assertTrue(what, HttpTool.dlg.isShowing());
						// The title is shown with "···" appended.
						assertEquals("加载中···", ((TextView) HttpTool.dlg.findViewById(R.id.tv_msg)).getText().toString());
						// Of the titled overloads, only sendHttpWithNotCancel (index 2) makes its
						// wait dialog non-cancelable.
						assertEquals(i != 2, shadowOf(HttpTool.dlg).isCancelable());
					}
					// The wait result is ignored so that the assertion below reports a mismatch
					// with the row and overload named.
					Harness.waitFor(() -> outcome(a).equals(want));
					assertEquals(what, want, outcome(a));
					if (off) assertEquals(what, before, hits.get());
					if (i < 3 && !off) assertTrue(what, Harness.waitFor(() -> !HttpTool.dlg.isShowing()));
					// Rows expecting the recharge dialog also press its positive button.
					if (want.contains("dialog:")) {
						// 确定 on the recharge offer opens RechargeActivity with the user's balance.
						ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
						Harness.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
						Intent next = shadowOf(a).getNextStartedActivity();
						assertEquals(what, RechargeActivity.class.getName(), next.getComponent().getClassName());
						// The extra carries the balance of the UserBean set at the start.
						assertEquals("88.00", next.getStringExtra("money"));
					}
				}
			}
		} finally {
			// Restored even when an assertion fails, since the activity and application are shared
			// with later code.
			shadowOf(cm).setActiveNetworkInfo(online);
			app.setUserBean(oldUser);
		}
	}

	@Test
	public void multipartPostAndUploadFileDeliverTheWholeFile() throws Exception {
		String base = base();
		BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// 200 copies of a line with multi-byte chars and CRLF, so the file is large and not plain
		// ASCII.
		byte[] bytes = "上传成功 upload\r\n".repeat(200).getBytes(StandardCharsets.UTF_8);
		File file = File.createTempFile("upload", ".png");
		file.deleteOnExit();
		Files.write(file.toPath(), bytes);
		// One char per byte, matching how the echo answer declares its charset to the client.
		String content = new String(bytes, StandardCharsets.ISO_8859_1);

		got.clear();
		HashMap<String, Object> map = new HashMap<>();
		map.put("token", "abc");
		map.put("file", file);
		// A map holding a File selects the multipart overload; the echo returns the request
		// exactly as sent.
		HttpTool.sendHttp(a, 7, base + "/echo", map, new HttpTool.HttpResult() {
			public void onSuccess(int flag, String body) {
				got.add(body);
			}

			public void onFailure() {
				got.add("failure");
			}
		});
		assertTrue(Harness.waitFor(() -> !got.isEmpty()));
		String sent = got.get(0);
		assertTrue(sent.contains("name=\"token\"") && sent.contains("\r\n\r\nabc\r\n"));
		// The file part must hold every byte and be followed by the next boundary.
		assertTrue(sent.contains("name=\"file\"") && sent.contains("\r\n\r\n" + content + "\r\n--"));

		got.clear();
		// uploadFile returns the answer directly and also reports it to result.
		String answer = HttpTool.uploadFile(7, file, base + "/echo", result);
		assertNotNull(answer);
		// the answer is read as UTF-8
		assertTrue(answer.contains("filename=\"" + file.getName() + "\"")
				&& answer.contains("\r\n\r\n" + new String(bytes, StandardCharsets.UTF_8) + "\r\n--"));
		// A multipart body ends with the closing boundary "--" and CRLF.
		assertTrue(answer.endsWith("--\r\n"));
		// The echoed body is neither BODY nor a state envelope, so show() keeps it whole and the
		// list holds exactly one entry.
		assertEquals(Collections.singletonList(show(7, answer)), got);
	}

	@Test
	public void secondTapInsideTheIntervalIsDropped() {
		// Home's grid, as the program joins OnItemClickEvent: 500 ms.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Harness.signIn()).setup().get();
		GridView grid = home.findViewById(com.example.employee.R.id.gview);
		assertTrue(Harness.waitFor(() -> grid.getAdapter().getCount() > 0));
		// Stays -1 unless an item of type "XWZX" is found; the last match wins.
		int news = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if ("XWZX".equals(((MenuBean) grid.getAdapter().getItem(i)).getType())) news = i;
		assertTrue(news >= 0);
		// Each gap is the time since the last tap, set through lastTime; -1: the first tap (lastTime 0).
		OnItemClickEvent listener = (OnItemClickEvent) grid.getOnItemClickListener();
		int taps = 0;
		// With 500 ms, the first tap passes, 100 ms is dropped and 700 ms passes, giving 2.
		for (long gap : new long[] {-1, 100, 700}) {
			if (gap >= 0) listener.lastTime = System.currentTimeMillis() - gap;
			grid.performItemClick(null, news, news);
			// Only taps that started an activity count, and getNext consumes the intent so the
			// next tap starts clean.
			if (shadowOf(home).getNextStartedActivity() != null) taps++;
		}
		assertEquals(2, taps);

		// true: 1000 ms.
		int[] clicks = {0};
		OnItemClickEvent slow = new OnItemClickEvent(true) {
			public void onsingleItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				clicks[0]++;
			}
		};
		// With 1000 ms, the first call passes, 200 and 700 ms are dropped and 1100 ms passes,
		// giving 2.
		for (long gap : new long[] {-1, 200, 700, 1100}) {
			if (gap >= 0) slow.lastTime = System.currentTimeMillis() - gap;
			// Calls onItemClick directly with null views; only calls that pass the interval reach
			// onsingleItemClick.
			slow.onItemClick(null, null, 0, 0);
		}
		assertEquals(2, clicks[0]);
	}
}
