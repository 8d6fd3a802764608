/*
 * Opens the home screen the way sign-in starts it and checks its menu grid. The grid shows either
 * the server's menu or the local ten. The tests cover badges, which screen each grid type or
 * shortcut starts and with what extras, in-development toasts, the wallet and outside-system
 * routes, the avatar pick-crop-upload flow, and double back to leave. home() signs in a given stub
 * employee. tap() clears the grid's double-tap guard so taps in quick succession all count.
 * started() and toast() poll the main looper, because many of these outcomes arrive only after a
 * request is answered.
 */
package com.example.employee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.employee.attendance.AttendManageActivity;
import com.example.employee.attendance.SignInActivity;
import com.example.employee.bean.MenuBean;
import com.example.employee.news.NewsCenterActivity;
import com.example.employee.plan.VisitActivity;
import com.example.employee.tools.ImageTools;
import com.example.employee.tools.JsonUtil;
import com.example.employee.webview.OfficeWebViewActivity;
import com.example.employee.webview.TaTangWebActivity;
import com.react.HongShiReactActivity;
import com.sytalix.finance.activity.AuthorizationActivity;
import com.sytalix.finance.tools.OnItemClickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

/** The home screen as sign-in opens it, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/** Signs in (E1001 through Harness.signIn(), others by user name) and opens the home screen it starts. */
	private static HomeActivity home(String user) {
		// server() points every app host at the stub before signing in.
		Harness.server();
		// The toast shadow is reset around sign-in so toast() later sees only what the home screen
		// itself showed.
		ShadowToast.reset();
		// A null user takes Harness.signIn(), the stub's first employee E1001. Any other user name
		// signs in with the shared password.
		Intent next = user == null ? Harness.signIn()
				: Harness.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		ShadowToast.reset();
		return home;
	}

	private static GridView grid(HomeActivity home) {
		return (GridView) home.findViewById(R.id.gview);
	}

	private static int position(HomeActivity home, String type) {
		GridView g = grid(home);
		// Linear scan by type; the first match wins. The -1 for a missing type is turned into a
		// failure by tap().
		for (int i = 0; i < g.getCount(); i++)
			if (((MenuBean) g.getItemAtPosition(i)).getType().equals(type)) return i;
		return -1;
	}

	/** The badge the grid cell of this type shows, or null when hidden. */
	private static String badge(HomeActivity home, String type) {
		GridView g = grid(home);
		// Builds a fresh cell through the adapter instead of reading laid-out children, so it
		// reflects the current data without a layout pass.
		TextView num = (TextView) g.getAdapter().getView(position(home, type), null, g).findViewById(R.id.new_num);
		return num.getVisibility() == View.VISIBLE ? num.getText().toString() : null;
	}

	/** Taps the grid item of this type, as if the double-tap interval had passed. */
	private static void tap(HomeActivity home, String type) {
		((OnItemClickEvent) grid(home).getOnItemClickListener()).lastTime = 0;
		int i = position(home, type);
		if (i < 0) fail("no " + type + " on the grid");
		grid(home).performItemClick(null, i, i);
	}

	private static Intent started(Activity a) {
		// Some taps start a screen only after a request answers. getNextStartedActivity then
		// consumes the intent, so the next call waits for a new one.
		assertTrue(Harness.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		return shadowOf(a).getNextStartedActivity();
	}

	private static String toast() {
		assertTrue(Harness.waitFor(() -> ShadowToast.getLatestToast() != null));
		String text = ShadowToast.getTextOfLatestToast();
		// Cleared after reading so the next toast() call waits for a fresh toast instead of
		// returning this one.
		ShadowToast.reset();
		return text;
	}

	private static byte[] ask(String path) throws Exception {
		// Sends the stored session id as a "jsessionid" request header on a plain connection and
		// returns the whole body. The avatar test uses it to read back what the server stored.
		HttpURLConnection c = (HttpURLConnection) new URL(Harness.server().base() + path).openConnection();
		c.setRequestProperty("jsessionid", com.example.employee.app.G.SESSION_ID.getValue());
		return c.getInputStream().readAllBytes();
	}

	@Test
	public void serverMenuOfNineOrMoreReplacesTheTenWithBadgesAndName() {
		// A server of this test's own: other classes mark E1001's news and salary slips read on the shared one.
		StubServer own = Harness.use(StubServer.start());
		try {
			HomeActivity home = Harness.home("zhangwei");
			assertEquals("张伟", ((TextView) home.findViewById(R.id.home_name)).getText().toString());
			// The menu and the badge counts may land at different times, so all are awaited
			// together. The wait's result is not asserted; the separate assertions below show
			// which part is off.
			Harness.waitFor(() -> grid(home).getCount() == 11 && "!".equals(badge(home, "KQGL")) && "3".equals(badge(home, "BGXT"))
					&& "9".equals(badge(home, "XWZX")) && "2".equals(badge(home, "XXCX")));
			assertEquals(11, grid(home).getCount());
			assertEquals("示例商旅", ((MenuBean) grid(home).getItemAtPosition(position(home, "HSSL"))).getName());
			assertEquals("!", badge(home, "KQGL"));
			assertEquals("3", badge(home, "BGXT"));
			assertEquals("9", badge(home, "XWZX")); // the data: E1001 has read 3 of the 12 news
			assertEquals("2", badge(home, "XXCX")); // and 2 of its 12 salary slips are unread
			assertNull(badge(home, "WDQB"));
		} finally {
			own.stop();
			Harness.server();
		}
	}

	@Test
	public void shortServerMenuKeepsTheLocalTen() {
		// With fewer than nine server items the grid keeps R.array.home_style in order. The BGXT
		// badge "1" is awaited as a sign that the server's answer was handled.
		HomeActivity home = home("liuyang"); // E2001: four server items, no attendance exception
		assertTrue(Harness.waitFor(() -> "1".equals(badge(home, "BGXT"))));
		String[] types = home.getResources().getStringArray(R.array.home_style);
		assertEquals(types.length, grid(home).getCount());
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], ((MenuBean) grid(home).getItemAtPosition(i)).getType());
		assertEquals("刘洋", ((TextView) home.findViewById(R.id.home_name)).getText().toString());
		assertNull(badge(home, "KQGL"));
		assertEquals("-100", ((MenuBean) grid(home).getItemAtPosition(position(home, "CKGZS"))).getNum());
	}

	@Test
	public void eachTypeOpensItsScreenAndShortcutsOpenSignIn() {
		HomeActivity home = home(null);
		Harness.waitFor(() -> grid(home).getCount() == 11);
		// XXCX hands its own num to CenterActivity as msgNum, with flag 1, which is the query mode
		// CenterPayTest opens.
		String num = ((MenuBean) grid(home).getItemAtPosition(position(home, "XXCX"))).getNum();
		tap(home, "XXCX");
		Intent i = started(home);
		assertEquals(CenterActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("flag", -1));
		assertEquals(num, i.getStringExtra("msgNum"));
		Class<?>[] screens = {VisitActivity.class, NewsCenterActivity.class, AttendManageActivity.class, OfficeWebViewActivity.class};
		String[] types = {"ZXNS", "XWZX", "KQGL", "BGXT"};
		for (int k = 0; k < types.length; k++) {
			tap(home, types[k]);
			i = started(home);
			assertEquals(types[k], screens[k].getName(), i.getComponent().getClassName());
			// Every other typed screen here is started with flag 0.
			assertEquals(0, i.getIntExtra("flag", -1));
		}
		tap(home, "RCAP");
		assertEquals("正在开发中", toast());
		// The sign-in shortcut sends flag "2" with type true. The settings shortcut sends flag
		// "1".
		home.findViewById(R.id.ly_qiandao).performClick();
		i = started(home);
		assertEquals(SignInActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("flag"));
		assertTrue(i.getBooleanExtra("type", false));
		home.findViewById(R.id.ly_setting).performClick();
		assertEquals("1", started(home).getStringExtra("flag"));
	}

	@Test
	public void workshopAndUnknownTypesAreInDevelopment() {
		HomeActivity local = home("liuyang");
		// A local type with no screen, and a server type the app does not know, both answer with
		// the in-development toast and start nothing.
		tap(local, "CKGZS");
		assertEquals("正在开发中", toast());
		HomeActivity other = home("zhangli"); // E2003: nine server items, one of a type the app does not know
		Harness.waitFor(() -> grid(other).getCount() == 9);
		tap(other, "HYGL");
		assertEquals("正在开发中", toast());
		assertNull(shadowOf(other).peekNextStartedActivity());
	}

	@Test
	public void walletOpensFinanceForAGrantedUser() {
		HomeActivity home = home(null);
		tap(home, "WDQB");
		Intent i = started(home);
		assertEquals(com.sytalix.finance.activity.MainActivity.class.getName(), i.getComponent().getClassName());
		// A granted user's wallet passes the app address, user name and current session id on to
		// the finance main screen.
		assertEquals(com.example.employee.app.G.address, i.getStringExtra("address"));
		assertEquals("zhangwei", i.getStringExtra("username"));
		assertEquals(com.example.employee.app.G.SESSION_ID.getValue(), i.getStringExtra("jsessionid"));
	}

	@Test
	public void walletSendsOthersToAuthorizationOrSaysWhyNot() {
		HomeActivity home = home("liuyang"); // E2001: not yet granted
		tap(home, "WDQB");
		Intent i = started(home);
		// An ungranted user goes to authorization with the employee number as "use", the password
		// as "pw" and the user name.
		assertEquals(AuthorizationActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("E2001", i.getStringExtra("use"));
		assertEquals("123456", i.getStringExtra("pw"));
		assertEquals("liuyang", i.getStringExtra("username"));
		HomeActivity locked = home("chenjing"); // E2002
		tap(locked, "WDQB");
		// A locked account and a user without a finance account each get the server's message as a
		// toast, and no screen starts.
		assertEquals("登录已被锁定", toast());
		HomeActivity none = home("wangqiang"); // E1003: no finance account
		tap(none, "WDQB");
		assertEquals("用户名或密码错误", toast());
		assertNull(shadowOf(none).peekNextStartedActivity());
	}

	@Test
	public void outsideSystemsOpenWithTheirTokens() {
		HomeActivity home = home(null);
		String[][] routes = {{"YGZP", "JobNavigator"}, {"PXGL", "TrainMainTabNavigator"}};
		for (String[] r : routes) {
			tap(home, r[0]);
			Intent i = started(home);
			assertEquals(HongShiReactActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(r[1], i.getStringExtra("routeName"));
			// Both outside systems open the same React activity, told apart by routeName, each
			// with a non-empty token.
			assertFalse(i.getStringExtra("token").isEmpty());
		}
		tap(home, "XDSP");
		Intent i = started(home);
		assertEquals("MyApprovalNavigation", i.getStringExtra("routeName"));
		// Approval stores the small-loan user as JSON in the "sp_data" preferences. Its userId
		// must be the signed-in employee number.
		assertEquals("E1001", JsonUtil.getJsontoString(RuntimeEnvironment.getApplication()
				.getSharedPreferences("sp_data", Context.MODE_PRIVATE).getString("smallLoanUser", ""), "userId"));
		tap(home, "HSSL");
		i = started(home);
		assertEquals(TaTangWebActivity.class.getName(), i.getComponent().getClassName());
		// The travel item opens its web page with a token in the query string.
		assertTrue(i.getStringExtra("msgUrl").contains("/datang/index.html?token="));
		HomeActivity refused = home("liuyang"); // E2001 has no small-loan rights
		tap(refused, "XDSP");
		assertEquals("您没有小贷审批权限", toast());
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		HomeActivity home = home(null);
		// Storage permissions are granted up front so the avatar tap starts the picker.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		home.findViewById(R.id.home_im_label).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(com.example.employee.app.G.LOCAL_PHONE, pick.requestCode);
		// Returning a picked image makes HomeActivity start the crop for result under CRIP_PHONE,
		// with ImageTools' crop file as the output.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(com.example.employee.app.G.CRIP_PHONE, crop.requestCode);
		File file = ImageTools.getCropImageFilePath(home);
		assertEquals(Uri.fromFile(file), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
		file.getParentFile().mkdirs();
		// Stands in for the cropper by writing known bytes to the crop file. The upload sends this
		// file, while the result's "data" bitmap is shown straight away.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(photo);
		}
		Bitmap small = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", small));
		assertSame(small, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.home_im_label)).getDrawable()).getBitmap());
		// Polled until the server returns the uploaded bytes for this user, since the upload runs
		// in the background.
		assertTrue(Harness.waitFor(() -> Arrays.equals(photo, ask("/app/getImageById?username=zhangwei"))));
		assertNull(ShadowToast.getLatestToast());
		// Truncates the crop file to zero bytes. The server refuses an empty upload, the app
		// toasts a failure, and the stored image keeps the earlier bytes.
		new FileOutputStream(file).close(); // an empty crop: the server refuses it
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", small));
		assertEquals("上传失败", toast());
		assertArrayEquals(photo, ask("/app/getImageById?username=zhangwei"));
	}

	@Test
	public void backTwiceInsideTheIntervalLeaves() {
		HomeActivity home = home(null);
		home.onBackPressed();
		assertEquals("再按一次退出", toast());
		assertFalse(home.isFinishing());
		// 1600 ms on the main looper is longer than the exit interval, so the next press toasts
		// again instead of leaving. The third press comes at once and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		home.onBackPressed();
		assertEquals("再按一次退出", toast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
