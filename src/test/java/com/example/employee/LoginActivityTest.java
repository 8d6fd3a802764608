/*
 * Checks the launcher's sign-in against the stub server through Harness.signIn, which fills both
 * fields, taps the button and returns the started intent, or null when only a toast appeared.
 * Covers an empty user name or password, a good sign-in that stores the employee number, password
 * and session before opening home, and a wrong password showing the server's message.
 */
package com.example.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.example.employee.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in through the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		// Points the app's hosts at the stub before each launcher is built.
		Harness.server();
	}

	@Test
	public void launcherShowsItsFieldsAndRefusesAnEmptyField() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.login_user));
		assertNotNull(activity.findViewById(R.id.login_pw));
		// An empty field is refused locally with a toast and no screen starts, so signIn answers
		// null.
		assertNull(Harness.signIn(activity, "", "123456"));
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNull(Harness.signIn(activity, "zhangwei", ""));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodSignInFillsTheUserAndOpensHome() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		android.content.Intent next = Harness.signIn(activity, "zhangwei", "123456");
		assertNotNull(next);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("E1001", UserBean.employeeNo);
		assertEquals("123456", UserBean.pw);
		assertNotNull(com.example.employee.app.G.SESSION_ID);
		// A successful sign-in finishes the launcher, so back from home does not return to it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNull(Harness.signIn(activity, "zhangwei", "nope"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}
}
