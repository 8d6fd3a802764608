/*
 * Covers the news centre's list and paging, and how MyHttp carries the sign-in and handles a
 * session the server no longer accepts. setUp installs CenterPayTest's counting pool before
 * signing in, so CenterPayTest.settle() can wait for each MyHttp request and its main-thread
 * answer. record collects whatever reaches a MyHttp caller. The logged-out cases check that the
 * caller's callback is never called and that LoginActivity starts instead, in a cleared new task.
 */
package com.example.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.app.G;
import com.example.employee.http.MyHttp;
import com.example.employee.news.NewsCenterActivity;

import org.apache.http.client.CookieStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The news list, and MyHttp's session header and logged-out answers. */
@RunWith(RobolectricTestRunner.class)
public class NewsHttpTest {
	/** What reached a MyHttp.HttpResult. */
	private final List<String> answers = new ArrayList<>();
	/**
	 * Appends each success body, and "failure" for a failure, so a test can tell whether a
	 * callback ran at all.
	 */
	private final MyHttp.HttpResult record = new MyHttp.HttpResult() {
		@Override
		public void onSuccess(int flag, String response) {
			answers.add(response);
		}

		@Override
		public void onFailure(int flag, String response) {
			answers.add("failure");
		}
	};

	@Before
	public void setUp() {
		// Counting must be installed before the sign-in's requests so settle() also waits for
		// them.
		CenterPayTest.countRequests();
		Harness.signIn();
	}

	private static View row(ListView list, int position) {
		list.measure(0, 0);
		// Lays out a tall list so its rows exist as children. The adapter position is turned into
		// a child index by subtracting the first visible position.
		list.layout(0, 0, 480, 8000);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void newsCentreListsTheNewsAndLoadsMore() {
		NewsCenterActivity n = Robolectric.buildActivity(NewsCenterActivity.class, new Intent().putExtra("flag", 0)).setup().get();
		CenterPayTest.settle();
		ListView list = n.findViewById(R.id.news_list);
		// One header, ten news items and one footer make 12.
		assertEquals(12, list.getCount()); // header + ten + footer
		View newest = row(list, 1);
		assertEquals("年中工作总结会议通知", text(newest, R.id.title));
		assertTrue(text(newest, R.id.title_one).matches("2024-06-24  \\d+人阅读"));
		assertEquals(View.GONE, newest.findViewById(R.id.im).getVisibility());
		View withPicture = row(list, 2);
		assertEquals(View.VISIBLE, withPicture.findViewById(R.id.im).getVisibility());
		assertEquals(G.address + "/news/img?id=11", withPicture.findViewById(R.id.im).getTag());

		n.findViewById(R.id.xlistview_footer).performClick();
		CenterPayTest.settle();
		// Load-more adds two items (12 to 14), and a refresh reloads the first page back to 12.
		assertEquals(14, list.getCount());
		n.onRefresh();
		CenterPayTest.settle();
		assertEquals(12, list.getCount());
	}

	@Test
	public void theSessionHeaderAloneCarriesTheSignInForPostAndGet() {
		((CookieStore) MyHttp.client.getHttpContext().getAttribute("http.cookie-store")).clear();
		CenterActivity c = Robolectric.buildActivity(CenterActivity.class, new Intent().putExtra("flag", 1)).setup().get();
		CenterPayTest.settle();
		assertEquals("85%", ((TextView) c.findViewById(R.id.message_process_txt)).getText().toString());
		MyHttp.sendHttpGet(null, c, 100, G.address + G.getTodoNums.replace("$1", "E1001"), record);
		CenterPayTest.settle();
		assertEquals("200", com.example.employee.tools.JsonUtil.getJsontoString(answers.get(0), "flag"));
	}

	/** Asks a protected address by POST (the centre's rate) and by GET; answers the centre. */
	private CenterActivity askWhileLoggedOut(String toast) {
		// Built with no extras. The rate request is refused, so the text stays empty and the
		// server's toast appears.
		CenterActivity c = Robolectric.buildActivity(CenterActivity.class).setup().get();
		CenterPayTest.settle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) c.findViewById(R.id.message_process_txt)).getText().toString());
		Intent login = shadowOf(c).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// LoginActivity opens in a cleared new task, so back cannot return to screens that need
		// the lost session.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());

		// get() without setup() gives an activity that is only created, used here just as the
		// context for the GET.
		Activity other = Robolectric.buildActivity(CenterActivity.class).get();
		MyHttp.sendHttpGet(null, other, 100, G.address + G.getTodoNums.replace("$1", "E1001"), record);
		CenterPayTest.settle();
		// No callback ran: a logged-out answer goes to the login screen instead of to the caller.
		assertTrue(answers.isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		return c;
	}

	@Test
	public void anExpiredSessionSendsToLoginWithoutReachingTheCaller() {
		// Makes the stub reject every current session, so the next requests get the
		// expired-session answer.
		Harness.server().expireSessions();
		assertTrue(askWhileLoggedOut("登录失效").isFinishing());
	}

	@Test
	public void aSignInElsewhereSendsToLoginWithoutReachingTheCaller() throws Exception {
		// A second sign-in for the same user over a plain connection, reading one byte so the
		// request really completes. The app's session then gets the signed-in-elsewhere answer.
		try (InputStream in = new URL(Harness.server().base() + "/app/login?username=zhangwei&password=123456").openStream()) {
			in.read();
		}
		askWhileLoggedOut("账号在别处登录");
	}
}
