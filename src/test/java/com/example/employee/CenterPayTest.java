/*
 * Drives the centre screen in its two modes, flag 1 for the information query and flag 0 for the
 * personal centre, plus the pay-slip list and slip detail it leads to, against the stub server
 * after a sign-in. Before each test, MyHttp's client gets a pool that counts requests not yet
 * answered. settle() waits for that count to reach zero and then idles the main looper, so
 * assertions read the screen after the answers are handled. Activities are built from the intents
 * the code under test starts. Results reach CenterActivity either through Robolectric's
 * receiveResult or through a direct onActivityResult call.
 */
package com.example.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.http.MyHttp;
import com.example.employee.search.PayActivity;
import com.sytalix.finance.mine.salary.SalaryDetialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The personal centre / information query and the salary slips. */
@RunWith(RobolectricTestRunner.class)
public class CenterPayTest {

	/** Requests still on the wire: MyHttp's client runs each on this pool. */
	private static final AtomicInteger pending = new AtomicInteger();
	/** What the launcher's sign-in started: home. */
	private Intent home;

	@Before
	public void setUp() {
		// The counting pool is installed before the sign-in so that every MyHttp request from here
		// on is counted. A request run on an earlier pool would be invisible to settle().
		countRequests();
		// Kept for the personal-centre test, which builds HomeActivity from exactly what the login
		// screen started.
		home = Harness.signIn();
	}

	/** Runs MyHttp's requests on a pool that counts those not yet answered. */
	static void countRequests() {
		// Core size 0 and a SynchronousQueue mean nothing waits in a queue: each execute goes
		// straight to a thread, with at most 8 at once, and idle threads end after 30 seconds. A
		// ninth concurrent request would hit the executor's default rejection policy.
		MyHttp.client.setThreadPool(new ThreadPoolExecutor(0, 8, 30, TimeUnit.SECONDS, new SynchronousQueue<>()) {
			@Override
			public void execute(Runnable r) {
				// The count rises before the task is handed over, so settle() cannot see zero in
				// the gap between the call and the task starting.
				pending.incrementAndGet();
				super.execute(() -> {
					try {
						r.run();
					} finally {
						// The decrement sits in finally so a request that throws still lowers the
						// count; otherwise settle() would wait the full thirty seconds and fail.
						pending.decrementAndGet();
					}
				});
			}
		});
	}

	/** Waits until every request sent so far has been answered and its answer handled. */
	static void settle() {
		// waitFor returns false after thirty seconds, which fails here. The extra idle runs
		// whatever the last request posted to the main thread just before the count reached zero,
		// because waitFor may return before idling again.
		assertTrue(Harness.waitFor(() -> pending.get() == 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** CenterActivity opened as HomeActivity's XXCX item opens it. */
	private static CenterActivity query(String msgNum) {
		// flag 1 selects query mode. msgNum is the unread-slip count the pay row's badge shows:
		// "2" shows a visible "2", and "" hides the badge.
		Intent i = new Intent().putExtra("flag", 1).putExtra("msgNum", msgNum);
		return Robolectric.buildActivity(CenterActivity.class, i).setup().get();
	}

	private static View row(Activity a, int id) {
		return a.findViewById(id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static TextView badge(Activity a) {
		// The badge is looked up inside the pay row center_ry_one, not anywhere in the window.
		return (TextView) row(a, R.id.center_ry_one).findViewById(R.id.center_msg_num);
	}

	private static PayActivity pay(Intent i) {
		PayActivity p = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		// setup() only sends the first-page request; settle() lets its answer fill the list before
		// the caller counts rows.
		settle();
		return p;
	}

	private static int rows(PayActivity p) {
		// The adapter counts the list's header and footer views, so ten slips report 12 and this
		// answers 10.
		return ((ListView) p.findViewById(R.id.pay_Listview)).getAdapter().getCount() - 2; // header + footer
	}

	@Test
	public void queryCentreShowsTheUserAndRateAndClearsTheBadgeWhenThePaySlipsAreRead() throws Exception {
		CenterActivity c = query("2");
		assertEquals("信息查询", text(c, R.id.title_layout_text));
		assertEquals("工资查询", text(row(c, R.id.center_ry_one), R.id.center_text_name));
		assertEquals("张伟", text(c, R.id.center_text_name));
		assertEquals("(软件工程师)", text(c, R.id.center_text_job));
		// The rate arrives from a request, so it is polled rather than read once.
		assertTrue(Harness.waitFor(() -> text(c, R.id.message_process_txt).equals("85%")));
		assertEquals(View.VISIBLE, badge(c).getVisibility());
		assertEquals("2", badge(c).getText().toString());

		row(c, R.id.center_ry_one).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), sent.intent.getComponent().getClassName());
		PayActivity p = pay(sent.intent);
		p.onBackPressed();
		// Hands PayActivity's back-press result to the centre as the system would. Slips read with
		// the badge showing make the centre hide it.
		shadowOf(c).receiveResult(sent.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals(View.GONE, badge(c).getVisibility());
	}

	@Test
	public void paySlipsPageInWithTheMonthTipAndARowOpensItsSlip() {
		PayActivity p = pay(new Intent());
		assertEquals(10, rows(p));
		TextView tip = p.findViewById(R.id.pay_tips);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertTrue(tip.getText().toString().startsWith("本人已收到6月份的工资结算清单"));
		ListView list = p.findViewById(R.id.pay_Listview);
		// Without a measure and layout pass the ListView has no child views. The 4000 height is
		// enough to lay out the header and the first rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		// A zero-height header at child 0 means child 1 is the newest slip.
		assertEquals("the pull header at rest", 0, list.getChildAt(0).getHeight());
		View first = list.getChildAt(1);
		assertEquals("06", text(first, R.id.pay_month));

		// Position 1 is the first slip because position 0 is the header. The slip's id travels as
		// the "id" extra.
		list.performItemClick(first, 1, 0);
		Intent slip = shadowOf(p).getNextStartedActivity();
		assertEquals(SalaryDetialActivity.class.getName(), slip.getComponent().getClassName());
		assertEquals("S1001-2406", slip.getStringExtra("id"));
		SalaryDetialActivity d = Robolectric.buildActivity(SalaryDetialActivity.class, slip).setup().get();
		assertEquals("2024.06", text(d, R.id.tv_month));
		assertTrue(Harness.waitFor(() -> text(d, R.id.tv_actual).equals("8524.40元")));
	}

	@Test
	public void personalCentreHidesTheInfoRowAndEachRowOpensItsScreen() {
		HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		h.findViewById(R.id.ly_center).performClick();
		CenterActivity c = Harness.follow(h, CenterActivity.class);
		// The home screen's centre shortcut uses flag 0, and this mode hides both the pay row and
		// the title's left button.
		assertEquals(0, c.getIntent().getIntExtra("flag", -1));
		assertEquals("个人中心", text(c, R.id.title_layout_text));
		assertEquals(View.GONE, row(c, R.id.center_ry_one).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.title_layout_left).getVisibility());
		int[] ids = {R.id.center_ly, R.id.center_ry_two, R.id.center_ry_three, R.id.center_ry_four, R.id.center_ry_five,
				R.id.center_ry_protocol, R.id.center_ry_six};
		Class<?>[] opens = {com.example.employee.center.SelfActivity.class, com.example.employee.setting.SaveActivity.class,
				com.sytalix.supplierapp.feedback.FeedbackActivity.class, com.example.employee.help.HelpActivity.class,
				com.example.employee.setting.SettingActivity.class, com.example.employee.webview.WebViewWhiteTitleActivity.class,
				com.example.employee.webview.WebViewWhiteTitleActivity.class};
		// Each click must start exactly one screen: the following assertNull fails if a second
		// start was queued. Entries 5 and 6 both open the white-title web view, told apart by a
		// url extra taken from app.G, which Harness pointed at the stub.
		for (int k = 0; k < ids.length; k++) {
			row(c, ids[k]).performClick();
			Intent next = shadowOf(c).getNextStartedActivity();
			assertEquals(opens[k].getName(), next.getComponent().getClassName());
			assertNull(shadowOf(c).getNextStartedActivity());
			if (k == 5) assertEquals(com.example.employee.app.G.protocol, next.getStringExtra("url"));
			if (k == 6) assertEquals(com.example.employee.app.G.appDownload, next.getStringExtra("url"));
		}
	}

	@Test
	public void queryRowsOpenTheirScreensAndWithoutUnreadSlipsThePayRowAsksNoRead() {
		// With an empty msgNum the badge is hidden, and the pay row sends no Call_Read_Server
		// extra.
		CenterActivity c = query("");
		assertEquals(View.GONE, badge(c).getVisibility());
		int[] ids = {R.id.center_ry_two, R.id.center_ry_three, R.id.center_ry_four};
		Class<?>[] opens = {com.example.employee.search.ResumeActivity.class, com.example.employee.search.AttendActivity.class,
				com.example.employee.search.PerformanceActivity.class};
		for (int k = 0; k < ids.length; k++) {
			row(c, ids[k]).performClick();
			assertEquals(opens[k].getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		}
		row(c, R.id.center_ry_one).performClick();
		Intent sent = shadowOf(c).getNextStartedActivityForResult().intent;
		assertFalse(sent.hasExtra(CenterActivity.Call_Read_Server));
		PayActivity p = pay(sent);
		p.findViewById(R.id.title_layout_left).performClick();
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		// getBooleanExtra defaults to true here, so the assertion passes only if PayActivity put
		// an explicit false.
		assertFalse(shadowOf(p).getResultIntent().getBooleanExtra(CenterActivity.Is_Read_Success, true));

		CenterActivity unread = query("3");
		// A result that reports no successful read leaves the badge at "3" and visible.
		unread.onActivityResult(108, Activity.RESULT_OK, new Intent().putExtra(CenterActivity.Is_Read_Success, false));
		assertEquals("3", badge(unread).getText().toString());
		assertEquals(View.VISIBLE, badge(unread).getVisibility());
	}

	@Test
	public void loadMoreAppendsAndRefreshReplacesTheSlips() {
		PayActivity p = pay(new Intent());
		TextView footer = p.findViewById(R.id.xlistview_footer_hint);
		// G.address ends in "/mobile". host is the same address without it, so the paths below
		// replace the whole API prefix.
		String address = com.sytalix.finance.base.G.address, host = address.replace("/mobile", "");
		// a load-more that fails, or whose answer can't be read, stops and leaves page 2 to ask for
		for (String wrong : new String[] {"/none", "/protocol.html?"}) {
			com.sytalix.finance.base.G.address = host + wrong;
			p.findViewById(R.id.xlistview_footer).performClick();
			settle();
			assertEquals(wrong, "查看更多", footer.getText().toString());
		}
		// The real address is restored before the working load-more, which adds page 2's two slips
		// (10 to 12). onRefresh then reloads page 1 only, which brings the count back to 10.
		com.sytalix.finance.base.G.address = address;
		p.findViewById(R.id.xlistview_footer).performClick();
		assertTrue(Harness.waitFor(() -> rows(p) == 12));
		p.onRefresh();
		assertTrue(Harness.waitFor(() -> rows(p) == 10));
	}

	@Test
	public void anEmployeeWithoutSlipsSeesNoTipAndIsNotMarkedRead() {
		// Signs in as another stub employee, one with no slips.
		Harness.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "wangqiang", "123456");
		// Asking for a read-marking with no rows shows no tip. Back still answers Is_Read_Success
		// false.
		PayActivity p = pay(new Intent().putExtra(CenterActivity.Call_Read_Server, true));
		assertEquals(0, rows(p));
		assertEquals(View.GONE, p.findViewById(R.id.pay_tips).getVisibility());
		p.onBackPressed();
		assertFalse(shadowOf(p).getResultIntent().getBooleanExtra(CenterActivity.Is_Read_Success, true));
	}
}
