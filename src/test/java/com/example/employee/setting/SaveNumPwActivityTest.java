package com.example.employee.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.employee.Harness.follow;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.employee.CenterActivity;
import com.example.employee.Harness;
import com.example.employee.HomeActivity;
import com.example.employee.R;
import com.sytalix.finance.base.HSSNApplication;
import com.sytalix.finance.bean.UserBean;
import com.sytalix.finance.tools.MessageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Set the pay password from the personal centre's security screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveNumPwActivityTest {
	// 李娜 (E1002): setting a pay password for E1001 here would change what other tests in this
	// JVM see of E1001's wallet (the stub server lives for the whole run); E1002 already has one.
	private static final String PHONE = "13800001002";
	private StubServer server;
	private SaveNumPwActivity a;

	/**
	 * Signs in as E1002 with no finance login left from earlier tests and walks home's 个人中心 ->
	 * 账户安全 -> 设置支付密码, which gets the finance login before it opens the screen.
	 */
	@Before
	public void setUp() {
		server = Harness.server();
		HSSNApplication.getInstance(null).setToken(null);
		HSSNApplication.getInstance(null).setUserBean(new UserBean());
		SaveActivity save = security("lina");
		assertTrue(Harness.waitFor(() -> shadowOf(save).peekNextStartedActivity() != null));
		a = follow(save, SaveNumPwActivity.class);
		ShadowToast.reset();
	}

	/** Signs in, walks home's 个人中心 -> 账户安全 and taps 设置支付密码. */
	private static SaveActivity security(String user) {
		HomeActivity home = Harness.home(user);
		home.findViewById(R.id.ly_center).performClick();
		CenterActivity center = follow(home, CenterActivity.class);
		center.findViewById(R.id.center_ry_two).performClick();
		SaveActivity save = follow(center, SaveActivity.class);
		save.findViewById(R.id.save_ry_pw).performClick();
		return save;
	}

	@Test
	public void aUserWhoseWalletIsNotOpenIsToldSo() {
		SaveActivity save = security("liuyang"); // E2001: the finance module is not granted
		assertTrue(Harness.waitFor(() -> "请先开通我的钱包".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(save).getNextStartedActivity());
	}

	private TextView codeButton() {
		return (TextView) a.findViewById(R.id.tv_code);
	}

	private String requestCode() {
		codeButton().performClick();
		assertTrue(Harness.waitFor(() -> "120后重发".equals(codeButton().getText().toString())));
		return server.smsCode(PHONE);
	}

	/** Fills code and both passwords, taps the button and waits until the finance requests are done. */
	private void submit(String code, String pw, String again) {
		((EditText) a.findViewById(R.id.ed_code)).setText(code);
		((EditText) a.findViewById(R.id.num_ed)).setText(pw);
		((EditText) a.findViewById(R.id.again_num_ed)).setText(again);
		a.findViewById(R.id.num_bn).performClick();
		Harness.settle();
	}

	@Test
	public void rightCodeSetsThePayPassword() {
		String code = requestCode();
		submit(code, "246810", "246810");
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(MessageUtil.getMessageCode("246810" + PHONE), server.payPwd("E1002"));
	}

	@Test
	public void codeCountdownBlocksASecondRequestThenRestarts() {
		String first = requestCode();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("120s", codeButton().getText().toString());
		assertFalse(codeButton().hasOnClickListeners());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("119s", codeButton().getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
		assertEquals("1s", codeButton().getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("点击获取", codeButton().getText().toString());
		assertTrue(codeButton().hasOnClickListeners());
		assertEquals(first, server.smsCode(PHONE));
	}

	@Test
	public void missingOrMismatchedEntriesAndAWrongCodeSetNothing() {
		String before = server.payPwd("E1002");
		String[][] cases = {
				{"", "111111", "111111", "请先获取短信验证码"},
				{"123456", "", "111111", "请输入密码"},
				{"123456", "111111", "", "请再次输入密码"},
				{"123456", "111111", "222222", "输入密码不一致"}};
		for (String[] c : cases) {
			submit(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		String code = requestCode();
		ShadowToast.reset();
		submit(code.equals("000000") ? "000001" : "000000", "135791", "135791");
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(before, server.payPwd("E1002"));
	}
}
