/*
 * Robolectric tests of the wallet's bill list, its category bill screens and the fixed-term
 * finance screen, for one user against the stub server. wallet signs in once for the class, keeps
 * the intent home starts, and builds a fresh MainActivity from it on each call; tap, started and
 * open turn a click into the next running screen. filter drives the title bar's 筛选 dialog, setting
 * dates and a category title before confirming. Several waits take care over which thread fills
 * the rows: shows polls until row count, total and the visibility of the list and the empty text
 * all match, while answeredOffTheMainThread waits on OkHttp's dispatcher without running the main
 * looper. noMoreData and client read private fields by reflection.
 */
package com.sytalix.finance.mine.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.Harness;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sytalix.finance.R;
import com.sytalix.finance.activity.MainActivity;
import com.sytalix.finance.mine.fix.FixFianceActivity;
import com.sytalix.finance.mine.fix.fragment.FixFianceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Bills, category bills and fixed-term finance of E1001 against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
	/**
	 * Static, so the sign-in and the tap on home run once for all tests of the class.
	 */
	private static Intent wallet;

	/** Signs in, taps 我的钱包 on home (once a class) and builds the finance MainActivity home starts. */
	@After
	public void settle() {
		Harness.settle();
	}

	static MainActivity wallet() {
		// Runs on every call, including those that reuse the kept intent.
		Harness.server();
		if (wallet == null) {
			wallet = Harness.wallet("zhangwei");
			// Checked only on the first call, when the intent is kept.
			assertEquals(MainActivity.class.getName(), wallet.getComponent().getClassName());
		}
		// Each call builds a new activity from the kept intent, so one test's state does not carry
		// over to the next through the screen.
		return Robolectric.buildActivity(MainActivity.class, wallet).setup().get();
	}

	static Intent started(Activity from) {
		// The start can follow a server answer, so it is polled with peek, which leaves the intent
		// queued; the get after it takes it off the queue.
		assertTrue(Harness.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		return shadowOf(from).getNextStartedActivity();
	}

	static Intent tap(Activity from, int id) {
		from.findViewById(id).performClick();
		return started(from);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The class comes from the intent's component name; the unchecked cast to T is checked
		// only where the caller assigns the result.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** The title bar's 筛选: fills the dates, picks title (null: none, "=": as the dialog opens), taps 确定. */
	static void filter(Activity a, String start, String end, String title) {
		a.findViewById(R.id.title_view_right).performClick();
		// The 筛选 tap opens a dialog, and Robolectric's latest dialog is that one.
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.tv_start)).setText(start);
		((TextView) d.findViewById(R.id.tv_end)).setText(end);
		ViewGroup rows = d.findViewById(R.id.ly_titles);
		// A title counts as picked when its text colour equals fincore_select_text.
		int picked = a.getResources().getColor(R.color.fincore_select_text);
		// With "=" the rows are not touched, keeping the pick the dialog opened with.
		for (int r = 0; r < rows.getChildCount() && !"=".equals(title); r++)
			for (int i = 0; i < ((ViewGroup) rows.getChildAt(r)).getChildCount(); i++) {
				TextView t = (TextView) ((ViewGroup) rows.getChildAt(r)).getChildAt(i);
				// A title is clicked only when its picked state differs from whether its text
				// equals title, so afterwards only that title is picked, or none for null. For
				// example, with 全部 picked and title 提现失败, 全部 is clicked off and 提现失败 on.
				if ((t.getCurrentTextColor() == picked) != t.getText().toString().equals(title)) t.performClick();
			}
		d.findViewById(R.id.bn_sure).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** HttpTool's shared client, which the bill lists send on. */
	static com.squareup.okhttp.OkHttpClient client() throws ReflectiveOperationException {
		java.lang.reflect.Field f = com.sytalix.finance.tools.HttpTool.class.getDeclaredField("client");
		f.setAccessible(true);
		// The field is static, so it is read with a null instance.
		return (com.squareup.okhttp.OkHttpClient) f.get(null);
	}

	/** The list view knows of every change to its adapter's rows (else a layout pass throws). */
	static void agrees(ListView list) {
		// A ListView keeps its own count, updated when the adapter notifies it; if that count
		// differs from the adapter's, a layout pass throws.
		assertEquals("rows the list view was told of", list.getAdapter().getCount(), list.getCount());
	}

	/** Waits for the requests on the wire without running the main thread: their rows wait for it. */
	static void answeredOffTheMainThread(ListView list) throws Exception {
		// Gives up after 30 seconds and polls every 20 ms; the main looper is not run meanwhile,
		// so rows posted back to the main thread stay pending until later.
		long end = System.currentTimeMillis() + 30000;
		while (client().getDispatcher().getRunningCallCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(20);
		// The adapter must not have changed off the main thread, so the list view's count still
		// matches.
		agrees(list);
	}

	static boolean noMoreData(Activity a) throws ReflectiveOperationException {
		java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("noMoreData");
		f.setAccessible(true);
		// Reads the flag from the screen's refreshlay view.
		return (Boolean) f.get(a.findViewById(R.id.refreshlay));
	}

	static void await(String what, Callable<Boolean> cond) {
		assertTrue(what, Harness.waitFor(cond));
	}

	/** The list shows rows rows and the view total shows total (total 0: no total to check). */
	static void shows(Activity a, int rows, int total, String money) {
		ListView list = a.findViewById(R.id.listView);
		// All four must hold at once: the row count, the total text unless total is 0, the list
		// shown only when there are rows, and tv_empty shown only when there are none.
		boolean ok = Harness.waitFor(() -> list.getAdapter().getCount() == rows
				&& (total == 0 || text(a, total).equals(money)) && (list.getVisibility() == View.VISIBLE) == (rows > 0)
				&& (a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE) == (rows == 0));
		// On a timeout the message names the screen, what was wanted, and what the adapter and
		// total showed.
		assertTrue(a.getClass().getSimpleName() + " wants " + rows + " rows, total " + money + "; has " + list.getAdapter().getCount()
				+ (total == 0 ? "" : ", " + text(a, total)), ok);
	}

	@Test
	public void billsOpenFromTheMineTabLoadMoreAndOpenADetail() throws Exception {
		AccountListActivity bills = open(tap(wallet(), R.id.bnAccount));
		// The first page is 10 rows, with the income total in sr and the spending total in zc.
		shows(bills, 10, R.id.sr, "25847.26");
		assertEquals("7714.00", text(bills, R.id.zc));
		ListView list = bills.findViewById(R.id.listView);
		assertEquals("+800.00", text(row(list, 0), R.id.account_name));
		assertEquals("充值成功", text(row(list, 0), R.id.account_content));
		// Selecting the last row loads the next page; 18 rows means the second page held 8.
		list.setSelection(9);
		shows(bills, 18, R.id.sr, "25847.26");
		list.setSelection(17);
		Harness.waitFor(() -> true);
		assertTrue(Harness.waitFor(() -> client().getDispatcher().getRunningCallCount() == 0));
		Harness.waitFor(() -> true);
		// A page shorter than 10 rows ends loading, so selecting the last row again adds nothing.
		assertEquals("a short page ends loading", 18, list.getAdapter().getCount());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = started(bills);
		// A tapped row starts the detail with type_bill, and the detail lists its five fields in
		// order.
		assertEquals("0", detail.getStringExtra("type_bill"));
		AccountDetialActivity d = open(detail);
		ListView rows = d.findViewById(R.id.listView);
		await("detail", () -> text(d, R.id.money).equals("800.00"));
		String[] want = {"充值成功", "CZ20240625090000", "充值成功", "2024-06-25 09:00:00", "农业银行快捷充值"};
		for (int i = 0; i < want.length; i++) assertEquals(want[i], text(row(rows, i), R.id.content));
	}

	static void top(ListView list) {
		list.setSelection(0);
		// Waits until the list cannot scroll up, since a pull only refreshes from the top.
		await("list at its top", () -> !list.canScrollVertically(-1));
	}

	/** A finger dragged 100 dp down the view, as a user pulls. */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// 100 dp in pixels below the start point; at density 1.0 the finger goes down at y 10,
		// moves through 60 and lifts at 110.
		float to = 10 + 100 * v.getResources().getDisplayMetrics().density;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (10 + to) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void aDateSearchAfterTheEndLoadsMoreWithItsDatesAndAPullClearsThem() throws Exception {
		AccountListActivity bills = open(tap(wallet(), R.id.bnAccount));
		ListView list = bills.findViewById(R.id.listView);
		shows(bills, 10, 0, null);
		list.setSelection(9);
		// The second page is short, so the list has reached its end before the dates are set.
		shows(bills, 18, 0, null); // a short page: the end of the list
		top(list);
		// A date search after the end has to start the list over; agrees checks the list view was
		// told of the emptying.
		filter(bills, "2024-02-01", "2024-06-30", null);
		agrees(list);
		shows(bills, 10, R.id.sr, "14347.26");
		assertEquals("4714.00", text(bills, R.id.zc));
		list.setSelection(9);
		// Selecting row 9 loads a second page under the same dates, giving 15 rows.
		shows(bills, 15, R.id.sr, "14347.26");
		top(list);
		// A pull from the top drops the dates, bringing back the full first page and its totals.
		pull(bills.findViewById(R.id.refreshlay));
		shadowOf(Looper.getMainLooper()).idle();
		agrees(list);
		shows(bills, 10, R.id.sr, "25847.26");
		filter(bills, "2024-05-01", "2024-06-30", null);
		shows(bills, 7, R.id.sr, "11300.00");
		assertEquals("1712.00", text(bills, R.id.zc));
		filter(bills, "2030-01-01", "2030-12-31", null);
		// A range with no bills shows no rows, the empty text and a total of 0.00.
		shows(bills, 0, R.id.sr, "0.00");
	}

	/**
	 * Each category of the bill list's filter opens its screen with the dates; each screen's
	 * own filter, a confirm that keeps the category, and an empty range. Rows: a title to pick
	 * (null none, "=" as the dialog opens), then the rows and the total the screen shows.
	 */
	@Test
	public void categoryScreensShowTheirRowsTotalsFiltersAndEmptyText() throws Exception {
		// Each row holds the category to pick on the bill list (null: opened directly), the screen
		// class, the id of its total view (0: none), its first row count and total, and then its
		// own picks as title, rows and total.
		Object[][] screens = {
				{"充值", RechargeBillOneActivity.class, R.id.money, 1, "1000.00",
						new Object[][]{{"=", 3, "12300.00"}, {null, 4, "13300.00"}}},
				{"提现", WithdrawBillOneActivity.class, R.id.tx_select, 2, "1002.00",
						new Object[][]{{"=", 2, "1002.00"}, {"全部", 4, "2302.00"}, {"提现失败", 1, "800.00"}}},
				{"收益", IncomeBillOneActivity.class, R.id.money, 3, "47.26",
						new Object[][]{{"活期收益", 2, "13.97"}, {"定期收益", 1, "33.29"}, {"全部", 3, "47.26"}}},
				{"理财", FianceBillOneActivity.class, R.id.tx_select, 2, "2000.00",
						new Object[][]{{"定期", 2, "3000.00"}, {"活期", 1, "2000.00"}, {"全部", 3, "2000.00"}}},
				{"还款", RepaymentLoanBillOneActivity.class, R.id.money, 2, "1212.00",
						new Object[][]{{"=", 2, "1212.00"}}},
				{"其他", OtherBillActivity.class, 0, 2, null, new Object[0][]},
				{null, RechargeBillActivity.class, R.id.money, 3, "12300.00",
						new Object[][]{{"全部", 4, "13300.00"}, {"充值失败", 1, "1000.00"}, {"充值成功", 3, "12300.00"}}},
		};
		AccountListActivity bills = open(tap(wallet(), R.id.bnAccount));
		shows(bills, 10, 0, null);
		for (Object[] s : screens) {
			Intent intent;
			// A null category stands for RechargeBillActivity, opened directly with an empty
			// bundle.
			if (s[0] == null) {
				// RechargeActivity's 充值记录 starts it with an empty bundle
				intent = new Intent(bills, RechargeBillActivity.class).putExtras(new Bundle());
			} else {
				// Picking a category and confirming starts that screen with the chosen start and
				// end dates.
				filter(bills, "2024-02-01", "2024-06-10", (String) s[0]);
				intent = started(bills);
				assertEquals("2024-02-01", intent.getStringExtra("start"));
				assertEquals("2024-06-10", intent.getStringExtra("end"));
			}
			assertEquals(((Class<?>) s[1]).getName(), intent.getComponent().getClassName());
			Activity a = open(intent);
			int total = (Integer) s[2];
			shows(a, (Integer) s[3], total, (String) s[4]);
			for (Object[] f : (Object[][]) s[5]) {
				// each pick starts the list again: emptied at once, able to load more, filled on the main thread
				filter(a, "", "", (String) f[0]);
				agrees(a.findViewById(R.id.listView));
				// After a pick the refresh layout must accept loading more, so a list that had hit
				// its end can page again.
				assertTrue(a.getClass().getSimpleName(), !noMoreData(a));
				// The rows are awaited off the main thread before shows lets the main looper hand
				// them over.
				answeredOffTheMainThread(a.findViewById(R.id.listView));
				shows(a, (Integer) f[1], total, (String) f[2]);
				if (a instanceof FianceBillOneActivity)
					assertEquals("全部".equals(f[0]), a.findViewById(R.id.ly_no_select).getVisibility() == View.VISIBLE);
			}
			if (a instanceof OtherBillActivity) {
				// no filter of its own: opened again for a range without bills
				filter(bills, "2030-01-01", "2030-12-31", (String) s[0]);
				a = open(started(bills));
			} else {
				// "=" keeps the screen's current category and only changes the dates.
				filter(a, "2030-01-01", "2030-12-31", "=");
			}
			shows(a, 0, 0, null);
		}
	}

	@Test
	public void withdrawBadgesAndRepaymentIcons() throws Exception {
		Bundle b = new Bundle();
		WithdrawBillOneActivity w = open(new Intent(wallet(), WithdrawBillOneActivity.class).putExtras(b));
		ListView list = w.findViewById(R.id.listView);
		Harness.waitFor(() -> list.getAdapter().getCount() == 2);
		// 全部 widens the withdraw list from 2 rows to 4.
		filter(w, "", "", "全部");
		Harness.waitFor(() -> list.getAdapter().getCount() == 4);
		int[] badges = {R.mipmap.shenhe_icon, R.mipmap.failed_icon};
		// n counts the badge rows seen so far, so the first badge row must show shenhe_icon and
		// the second failed_icon; the other rows show none.
		for (int i = 0, n = 0; i < 4; i++) {
			ImageView state = row(list, i).findViewById(R.id.im_state);
			String type = text(row(list, i), R.id.account_content);
			boolean badge = type.equals("提现中") || type.equals("提现失败");
			assertEquals(type, badge, state.getVisibility() == View.VISIBLE);
			if (badge) assertEquals(type, badges[n++], shadowOf(state.getDrawable()).getCreatedFromResId());
		}
		RepaymentLoanBillOneActivity r = open(new Intent(w, RepaymentLoanBillOneActivity.class).putExtras(b));
		shows(r, 2, R.id.money, "1212.00");
		ListView icons = r.findViewById(R.id.listView);
		// Each repayment row's icon follows its kind: licai_icon for row 0, bill_icon_repayment
		// for row 1.
		assertEquals(R.mipmap.licai_icon, shadowOf(((ImageView) row(icons, 0).findViewById(R.id.im)).getDrawable()).getCreatedFromResId());
		assertEquals(R.mipmap.bill_icon_repayment, shadowOf(((ImageView) row(icons, 1).findViewById(R.id.im)).getDrawable()).getCreatedFromResId());
	}

	static ListView page(FixFianceActivity a, String type) {
		// Finds the fragment by its type field; the cast assumes every fragment in the manager is
		// a FixFianceFragment.
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (type.equals(((FixFianceFragment) f).type)) return f.getView().findViewById(R.id.listView);
		throw new AssertionError("no page " + type);
	}

	@Test
	public void fixedTermTotalsPagesTabsAndDateFilterOfTheShownPage() throws Exception {
		Activity select = open(tap(wallet(), R.id.bnFinanceRecord));
		FixFianceActivity a = open(tap(select, R.id.ly_fix));
		// Totals load first; the three pages then fill with 1, 2 and 2 rows.
		await("totals", () -> text(a, R.id.total).equals("36.74"));
		assertEquals("635.26元", text(a, R.id.yglx));
		assertEquals("17000.00元", text(a, R.id.cyzc));
		await("lists", () -> page(a, "1").getAdapter().getCount() == 1 && page(a, "0").getAdapter().getCount() == 2
				&& page(a, "2").getAdapter().getCount() == 2);
		assertEquals("稳盈180天", text(row(page(a, "0"), 0), R.id.item_one));
		assertEquals("5000.00", text(row(page(a, "0"), 0), R.id.item_two));
		assertEquals("4.20%", text(row(page(a, "1"), 0), R.id.item_two));
		assertEquals("2024-04-10", text(row(page(a, "2"), 0), R.id.item_four));

		// opens on 持有中 (page 1); each tab shows its page, its colour and its headers
		ViewPagerCheck[] tabs = {
				new ViewPagerCheck(R.id.ly_zr, 0, R.id.zr, "年化收益", "购买时间"),
				new ViewPagerCheck(R.id.ly_zc, 2, R.id.zc, "投资额度", "结清日期"),
				new ViewPagerCheck(R.id.ly_ing, 1, R.id.ing, "投资额度(元)", "剩余天数")};
		android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewPager);
		for (ViewPagerCheck t : tabs) {
			// Each tab must select its pager index, colour its own label 0xFFF14E4F and the other
			// two 0xFF959595, and set both column headers.
			a.findViewById(t.tab).performClick();
			Harness.waitFor(() -> true);
			assertEquals(t.page, pager.getCurrentItem());
			for (int label : new int[]{R.id.zr, R.id.ing, R.id.zc})
				assertEquals(label == t.label ? 0xFFF14E4F : 0xFF959595, ((TextView) a.findViewById(label)).getCurrentTextColor());
			assertEquals(t.two, text(a, R.id.txt_two));
			assertEquals(t.four, text(a, R.id.txt_four));
		}
		// the date filter reloads the page shown, and only that one
		filter(a, "2024-03-01", "2024-12-31", "=");
		await("holding page filtered", () -> page(a, "0").getAdapter().getCount() == 1);
		a.findViewById(R.id.ly_zc).performClick();
		filter(a, "2024-01-01", "2024-12-31", "=");
		// With ly_zc shown (index 2), type "2" goes from 2 rows to 1.
		await("settled page filtered", () -> page(a, "2").getAdapter().getCount() == 1);
		a.findViewById(R.id.ly_zr).performClick();
		filter(a, "2024-01-01", "2024-06-01", "=");
		// With ly_zr shown (index 0), type "1" goes from 1 row to 0, while the other two pages
		// keep their filtered counts.
		await("raising page filtered", () -> page(a, "1").getAdapter().getCount() == 0);
		assertEquals(1, page(a, "0").getAdapter().getCount());
		assertEquals(1, page(a, "2").getAdapter().getCount());
	}

	/**
	 * One tab's expectations: the tab view to tap, the pager index it selects, the label it
	 * colours and the texts of txt_two and txt_four.
	 */
	static class ViewPagerCheck {
		final int tab, page, label;
		final String two, four;

		ViewPagerCheck(int tab, int page, int label, String two, String four) {
			this.tab = tab;
			this.page = page;
			this.label = label;
			this.two = two;
			this.four = four;
		}
	}
}
