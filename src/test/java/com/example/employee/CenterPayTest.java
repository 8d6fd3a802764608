package com.example.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.search.PayActivity;
import com.example.employee.xlistview.XListView;
import com.sytalix.finance.mine.salary.SalaryDetialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 8 and 9: the personal centre / information query and the salary slips. */
@RunWith(RobolectricTestRunner.class)
public class CenterPayTest {

	@Before
	public void setUp() {
		Harness.signIn();
	}

	/** CenterActivity opened as HomeActivity's XXCX item opens it. */
	private static CenterActivity query(String msgNum) {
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
		return (TextView) row(a, R.id.center_ry_one).findViewById(R.id.center_msg_num);
	}

	private static PayActivity pay(Intent i) {
		PayActivity p = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		ListView list = p.findViewById(R.id.pay_Listview);
		Harness.waitFor(() -> list.getAdapter().getCount() > 2);
		return p;
	}

	private static int rows(PayActivity p) {
		return ((ListView) p.findViewById(R.id.pay_Listview)).getAdapter().getCount() - 2; // header + footer
	}

	@Test
	public void queryCentreShowsTheUserAndRateAndClearsTheBadgeWhenThePaySlipsAreRead() throws Exception {
		CenterActivity c = query("2");
		assertEquals("信息查询", text(c, R.id.title_layout_text));
		assertEquals("工资查询", text(row(c, R.id.center_ry_one), R.id.center_text_name));
		assertEquals("张伟", text(c, R.id.center_text_name));
		assertEquals("(软件工程师)", text(c, R.id.center_text_job));
		assertTrue(Harness.waitFor(() -> text(c, R.id.message_process_txt).equals("85%")));
		assertEquals(View.VISIBLE, badge(c).getVisibility());
		assertEquals("2", badge(c).getText().toString());

		row(c, R.id.center_ry_one).performClick();
		ShadowActivity.IntentForResult sent = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), sent.intent.getComponent().getClassName());
		PayActivity p = pay(sent.intent);
		assertTrue(Harness.waitFor(() -> readFlag(p)));
		p.onBackPressed();
		shadowOf(c).receiveResult(sent.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals(View.GONE, badge(c).getVisibility());
	}

	private static boolean readFlag(PayActivity p) {
		try {
			java.lang.reflect.Field f = PayActivity.class.getDeclaredField("isReadSuccess");
			f.setAccessible(true);
			return f.getBoolean(p);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void paySlipsPageInWithTheMonthTipAndARowOpensItsSlip() {
		PayActivity p = pay(new Intent());
		assertEquals(10, rows(p));
		TextView tip = p.findViewById(R.id.pay_tips);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertTrue(tip.getText().toString().startsWith("本人已收到6月份的工资结算清单"));
		ListView list = p.findViewById(R.id.pay_Listview);
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		View first = list.getChildAt(1);
		assertEquals("06", text(first, R.id.pay_month));

		list.performItemClick(first, 1, 0);
		Intent slip = shadowOf(p).getNextStartedActivity();
		assertEquals(SalaryDetialActivity.class.getName(), slip.getComponent().getClassName());
		assertEquals("S1001-2406", slip.getStringExtra("id"));
		SalaryDetialActivity d = Robolectric.buildActivity(SalaryDetialActivity.class, slip).setup().get();
		assertEquals("2024.06", text(d, R.id.tv_month));
		assertTrue(Harness.waitFor(() -> !text(d, R.id.tv_actual).isEmpty()));
	}
}
