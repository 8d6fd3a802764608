/*
 * Robolectric tests of the finance wallet's Mine tab in MainActivity and of the screens its
 * entries open, run against a StubServer kept for this class alone. mine builds MainActivity from
 * the wallet intent Harness gives for a user and waits until the balance and the sum still to
 * repay have loaded; tap clicks a view and returns the intent that click started, or null; open
 * checks that intent's target class and builds that screen. Tests compare shown texts and intent
 * extras, check greyed entries that start nothing, pass an activity result back by hand, drive
 * lock screens through SharedPreferences flags, and point G.address at a closed port to see a
 * failed request.
 */
package com.sytalix.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.Harness;
import com.example.employee.LoginActivity;
import com.example.employee.guester.ClosePatternPswActivity;
import com.example.employee.guester.VerifyFingerActivity;
import com.example.employee.search.PayActivity;
import com.lanliang.finance_loan_lib.ui.FLMainActivity;
import com.lanliang.finance_loan_lib.ui.loan.FLLoanRecordsActivity;
import com.sytalix.finance.activity.AuthorizationActivity;
import com.sytalix.finance.activity.MainActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.base.HSSNApplication;
import com.sytalix.finance.fragment.MineFragment;
import com.sytalix.finance.mine.AccountBalanceActivity;
import com.sytalix.finance.mine.FinanceSelectActivity;
import com.sytalix.finance.mine.bank.BankCardActivity;
import com.sytalix.finance.mine.bank.SelectBankActivity;
import com.sytalix.finance.mine.bill.AccountListActivity;
import com.sytalix.finance.mine.bill.RechargeBillActivity;
import com.sytalix.finance.mine.fix.FixFianceActivity;
import com.sytalix.finance.mine.message.MessageActivity;
import com.sytalix.finance.mine.recharge.RechargeActivity;
import com.sytalix.finance.mine.withdraw.WithDrawSelectActivity;
import com.sytalix.finance.tools.PayPasswordTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stubserver.StubServer;

/** The wallet's Mine tab and the finance screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	/** A server of this class's own: the grant of E2001 must not leak into other classes' runs. */
	static StubServer server;

	@Before
	public void hosts() {
		// The static field keeps one server for every test of the class; start runs only the first
		// time a test of this class begins.
		if (server == null) server = StubServer.start();
		Harness.use(server);
	}

	@After
	public void settle() {
		// Harness.settle runs after each test, whether it passed or failed.
		Harness.settle();
	}

	static MainActivity mine(Intent i) {
		MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		// "0.00" is what noMoney shows until the sum to repay arrives; a user with nothing lent
		// gets "0", as the leaver test shows, which also ends the wait. The wait's result is
		// ignored, so on a timeout the caller's own assertions report what is shown.
		Harness.waitFor(() -> text(a, R.id.balance).length() > 0 && !"0.00".equals(text(a, R.id.noMoney)));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the queue, so each tap is checked against
		// only what it started; null means the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// The target class is compared before building, so a wrong entry fails with both class
		// names.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void mineTabShowsTheAccountAndTheSumStillToRepay() {
		MainActivity a = mine(Harness.wallet("zhangwei"));
		assertEquals("张伟", text(a, R.id.name));
		assertEquals("(员工)", text(a, R.id.type));
		assertEquals("20133.26", text(a, R.id.balance));
		assertEquals("18500.00", text(a, R.id.financeMoney));
		assertEquals("10,800", text(a, R.id.noMoney)); // 12000 lent, 1200 repaid
		assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void eachEntryOpensItsScreenWithItsBundle() {
		MainActivity a = mine(Harness.wallet("zhangwei"));
		Intent i = tap(a, R.id.bnBalance);
		AccountBalanceActivity ab = open(AccountBalanceActivity.class, i);
		assertEquals("20133.26元", text(ab, R.id.tv_balance));
		assertEquals("22133.26元", text(ab, R.id.tv_total)); // allAccount (with 500 frozen) + walletFinanceMoney
		assertEquals("1500.00元", text(ab, R.id.tv_wallet_finance_money));
		assertEquals(AccountBalanceActivity.class.getName(), tap(a, R.id.bnFinance).getComponent().getClassName());
		RechargeActivity r = open(RechargeActivity.class, tap(a, R.id.bnRecharge));
		assertEquals("可用余额：20133.26元", text(r, R.id.tv_balance));
		assertEquals(RechargeBillActivity.class.getName(), tap(r, R.id.title_view_right).getComponent().getClassName());
		FinanceSelectActivity f = open(FinanceSelectActivity.class, tap(a, R.id.bnFinanceRecord));
		assertEquals("17000.00元", text(f, R.id.tv_fix));
		assertEquals("1500.00元", text(f, R.id.tv_live));
		assertEquals(FixFianceActivity.class.getName(), tap(f, R.id.ly_fix).getComponent().getClassName());
		// Entries that only open a screen, each paired with the class it must start; two ids may
		// share a target, such as bnApply and bnRepayment.
		Object[][] plain = { { R.id.bnSalary, PayActivity.class }, { R.id.bnAccount, AccountListActivity.class },
				{ R.id.im_account, MessageActivity.class }, { R.id.bnLoanRecord, FLLoanRecordsActivity.class },
				{ R.id.bnNoMoney, FLLoanRecordsActivity.class }, { R.id.bnApply, FLMainActivity.class },
				{ R.id.bnRepayment, FLMainActivity.class } };
		for (Object[] p : plain) {
			i = tap(a, (Integer) p[0]);
			assertEquals(((Class<?>) p[1]).getName(), i.getComponent().getClassName());
			// Loan screens are given the user's phone as userName, and the loan record screens get
			// selectLoanRecords set to true.
			if (p[1] == FLMainActivity.class) assertEquals("13800001001", i.getStringExtra("userName"));
			if (p[1] == FLLoanRecordsActivity.class) assertTrue(i.getBooleanExtra("selectLoanRecords", false));
		}
		// bnBuy starts nothing; it swaps fragments in place, showing main_buy and hiding
		// main_mine.
		tap(a, R.id.bnBuy);
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_buy).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.main_mine).getVisibility());
		tap(a, R.id.back_em);
		assertTrue(a.isFinishing());
	}

	@Test
	public void userTypeLabels() {
		MainActivity a = mine(Harness.wallet("zhangwei"));
		MineFragment m = (MineFragment) a.getFragmentManager().findFragmentById(R.id.main_mine);
		// Type is set to "1" before the answers are fed in, and each answer's suppType then picks
		// the label; suppType "2", for instance, shows (供应商&经销商).
		a.app.getUserBean().setType("1");
		String[][] cases = { { "0", "(供应商)" }, { "1", "(经销商)" }, { "2", "(供应商&经销商)" } };
		for (String[] c : cases) {
			m.onSuccess(0, "{\"name\":\"x\",\"suppType\":\"" + c[0] + "\"}");
			assertEquals(c[1], text(a, R.id.type));
		}
	}

	@Test
	public void borrowingEntriesAskForAPhoneFirst() {
		Intent i = Harness.wallet("zhangwei");
		// The phone is blanked before the activity is built, so the Mine tab loads with a user who
		// has no phone bound.
		HSSNApplication.getInstance(null).getUserBean().setPhone("");
		MainActivity a = mine(i);
		for (int id : new int[] { R.id.bnApply, R.id.bnNoMoney, R.id.bnLoanRecord, R.id.bnRepayment }) {
			// Reset before each tap, so the dialog read is the one this entry raised and not the
			// previous entry's.
			ShadowAlertDialog.reset();
			assertNull(tap(a, id));
			assertEquals("您还未绑定手机号，请先绑定手机号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}

	@Test
	public void leaverGrantsTheWalletAndGetsSixEntriesGreyedAndDead() {
		Intent i = Harness.wallet("liuyang"); // E2001: not yet granted, left the company
		// A user without a granted wallet gets AuthorizationActivity from the wallet intent, and
		// granting it starts MainActivity with the same jsessionid and the user name.
		AuthorizationActivity au = open(AuthorizationActivity.class, i);
		au.findViewById(R.id.bn_authorization).performClick();
		// The grant goes to the server first, so the start of MainActivity is waited for.
		Harness.waitFor(() -> shadowOf(au).peekNextStartedActivity() != null);
		Intent next = shadowOf(au).getNextStartedActivity();
		assertEquals(i.getStringExtra("jsessionid"), next.getStringExtra("jsessionid"));
		assertEquals("liuyang", next.getStringExtra("username"));
		assertTrue(au.isFinishing());
		MainActivity a = open(MainActivity.class, next);
		Harness.waitFor(() -> text(a, R.id.balance).length() > 0 && !"0.00".equals(text(a, R.id.noMoney)));
		assertEquals("刘洋", text(a, R.id.name));
		assertEquals("0", text(a, R.id.noMoney));
		for (int id : new int[] { R.id.bnBuy, R.id.bnApply, R.id.bnRecharge, R.id.bnSalary, R.id.bnAccount, R.id.bnLoanRecord }) {
			// Each of the six dead entries shows rgb(204, 204, 204) text, and performClick
			// returning false shows it has no click listener.
			assertEquals(Color.rgb(204, 204, 204), ((TextView) a.findViewById(id)).getCurrentTextColor());
			assertFalse(a.findViewById(id).performClick());
		}
		// The balance and finance entries keep a listener but start nothing for this user.
		assertNull(tap(a, R.id.bnBalance));
		assertNull(tap(a, R.id.bnFinance));
		// These six entries still open their screens for a user who has left.
		Object[][] live = { { R.id.bnWithdraw, WithDrawSelectActivity.class }, { R.id.bnBank, BankCardActivity.class },
				{ R.id.bnFinanceRecord, FinanceSelectActivity.class }, { R.id.bnRepayment, FLMainActivity.class },
				{ R.id.bnNoMoney, FLLoanRecordsActivity.class }, { R.id.im_account, MessageActivity.class } };
		for (Object[] p : live) assertEquals(((Class<?>) p[1]).getName(), tap(a, (Integer) p[0]).getComponent().getClassName());
	}

	@Test
	public void selectedBankComesBackToTheCardScreen() {
		MainActivity a = mine(Harness.wallet("zhangwei"));
		BankCardActivity card = open(BankCardActivity.class, tap(a, R.id.bnBank));
		SelectBankActivity s = open(SelectBankActivity.class, tap(card, R.id.title_view_right));
		ListView list = (ListView) s.findViewById(R.id.listView);
		Harness.waitFor(() -> list.getAdapter().getCount() == 3);
		// populateItems lays out the rows, so that getChildAt can reach the row views.
		shadowOf(list).populateItems();
		assertEquals("中国建设银行", ((TextView) list.getChildAt(1).findViewById(R.id.bank_name)).getText().toString());
		// Row 1 is the second bank; picking it finishes the select screen with bankId in its
		// result intent.
		shadowOf(list).performItemClick(1);
		assertTrue(s.isFinishing());
		Intent data = shadowOf(s).getResultIntent();
		assertEquals("CCB", data.getStringExtra("bankId"));
		// Robolectric does not deliver the result by itself, so it is handed to the card screen
		// together with the request intent the card started for a result.
		shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(s).getResultCode(), data);
		assertEquals("中国建设银行", text(card, R.id.tv_bank));
	}

	@Test
	public void withdrawShowsTheBalanceWithItsTag() {
		MainActivity a = mine(Harness.wallet("zhangwei"));
		WithDrawSelectActivity w = open(WithDrawSelectActivity.class, tap(a, R.id.bnWithdraw));
		TextView t = (TextView) w.findViewById(R.id.tv_balance);
		Harness.waitFor(() -> t.getTag() != null);
		assertEquals("可用余额：20133.26元，", t.getText().toString());
		// The text carries a label and a trailing mark, while the tag keeps the bare balance.
		assertEquals("20133.26", t.getTag());
	}

	@Test
	public void payPasswordFlagIsTheServersAnswerToThisRequest() {
		MainActivity a = mine(Harness.wallet("lina")); // E1002 has a pay password
		// sendHttp's return follows the server's answer for the signed-in user: true for a user
		// with a pay password, false for one without.
		assertTrue(PayPasswordTool.sendHttp(a));
		MainActivity z = mine(Harness.wallet("zhangwei")); // E1001 has none
		assertFalse(PayPasswordTool.sendHttp(z));
	}

	@Test
	public void setLoginIntentOpensTheClassOrTheLoginScreenThatGetsTheFinanceLoginAndThenOpensIt() {
		MainActivity a = mine(Harness.wallet("zhangwei"));
		Bundle b = new Bundle();
		b.putString("money", "12.00");
		// With a finance token present, setLoginIntent starts the target class at once.
		a.setLoginIntent(RechargeActivity.class, b);
		assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Without a token it starts LoginActivity instead, and the intent after sign-in carries
		// the same bundle to the target, such as money 12.00.
		a.app.setToken(null);
		a.setLoginIntent(WithDrawSelectActivity.class, b);
		LoginActivity login = open(LoginActivity.class, shadowOf(a).getNextStartedActivity());
		Intent after = Harness.signIn(login, "zhangwei", "123456");
		assertEquals("12.00", after.getStringExtra("money"));
		TextView t = (TextView) open(WithDrawSelectActivity.class, after).findViewById(R.id.tv_balance);
		assertTrue(Harness.waitFor(() -> "20133.26".equals(t.getTag())));
	}

	@Test
	public void lockScreensOnlyWhenTheAppComesBackWithTheirFlags() {
		Intent i = Harness.wallet("zhangwei");
		android.content.SharedPreferences sp = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("csyh", Context.MODE_PRIVATE);
		// All three flags are set in the csyh preferences before the activity is built.
		sp.edit().putBoolean("finger_flg", true).putBoolean("gesture_flg", true).putBoolean("home_flg", true).commit();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, i).setup();
		MainActivity a = c.get();
		// The first resume starts no lock screen, even with the flags set.
		assertNull(shadowOf(a).getNextStartedActivity()); // first resume
		c.pause().resume();
		// getNextStartedActivity hands back the newest intent first, so the gesture screen is read
		// before the finger screen.
		Intent gesture = shadowOf(a).getNextStartedActivity(), finger = shadowOf(a).getNextStartedActivity(); // newest first
		assertEquals(VerifyFingerActivity.class.getName(), finger.getComponent().getClassName());
		assertEquals(2, finger.getIntExtra("flag", 0));
		assertEquals(ClosePatternPswActivity.class.getName(), gesture.getComponent().getClassName());
		assertEquals(4, gesture.getIntExtra("gestureFlg", 0));
		// Coming back clears home_flg, so the next resume starts no lock screen.
		assertFalse(sp.getBoolean("home_flg", true));
		c.pause().resume();
		assertNull(shadowOf(a).getNextStartedActivity()); // home_flg spent
	}

	@Test
	public void failedRequestSaysOperationFailed() throws Exception {
		Intent i = Harness.wallet("zhangwei");
		// Port 0 binds any free loopback port; once its number is kept the socket is closed, so a
		// request to that port finds nothing listening.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		G.address = "http://127.0.0.1:" + s.getLocalPort() + "/mobile";
		s.close();
		ShadowToast.reset();
		MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
		// The refused request is said as 操作失败, and the loading view stays shown because nothing
		// loaded.
		assertTrue(Harness.waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
	}
}
