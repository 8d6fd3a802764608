/*
 * Robolectric tests of the contacts book, each starting from a BookContactActivity that setUp
 * reaches by getting the stub server from Harness, signing a user in and tapping home's contacts
 * entry. Search tests open BookSearchActivity through the book's title-bar right button, send a
 * name by the IME send action or the search icon, and wait on the adapters filled from the
 * server's answer. Row taps are checked through the intents they start: getNextStartedActivity
 * reads extras without opening the screen, while follow builds the started screen so the walk can
 * go on. Adding and removing top contacts is checked by reading the book's list again after the
 * detail or department screen finishes.
 */
package com.example.employee.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.employee.Harness.follow;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.Harness;
import com.example.employee.HomeActivity;
import com.example.employee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Contacts search, a department's people, a contact's details; each reached from the
 * launcher's sign-in through home's 通讯录.
 */
@RunWith(RobolectricTestRunner.class)
public class BookTest {
	/**
	 * Rebuilt for every test by setUp, so no test sees the screens or toasts another test left
	 * behind.
	 */
	private BookContactActivity book;

	@Before
	public void setUp() {
		Harness.server();
		HomeActivity home = Harness.home("zhangwei");
		// ly_book is home's contacts entry; the tap only starts the book, and follow then yields
		// it as a running BookContactActivity.
		home.findViewById(R.id.ly_book).performClick();
		book = follow(home, BookContactActivity.class);
	}

	private BookSearchActivity searchScreen() {
		// The title bar's right button has no fixed id in the layout, so its id is asked of
		// book_title.
		book.findViewById(book.book_title.getRightId()).performClick();
		return follow(book, BookSearchActivity.class);
	}

	private static boolean toast(String text) {
		// Polls rather than reads once, because a toast raised by a server answer can come after
		// the call returns; the boolean is Harness.waitFor's, so callers can assert on it.
		return Harness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void search(BookSearchActivity a, String name) {
		// Clears the latest toast so that a check after the search only sees a toast this search
		// raised, as blankNameSendsNothingAndNoMatchIsSaid needs for 请输入姓名.
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.search_ed)).setText(name);
		((EditText) a.findViewById(R.id.search_ed)).onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// A child of a collapsed group has no flat position, so the group is expanded before the
		// packed position is turned into a list index.
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	private static ExpandableListView depts(BookSearchActivity a) {
		return (ExpandableListView) a.findViewById(R.id.company_list);
	}

	/** The names the contacts book lists for the signed-in user. */
	private static String topContacts(BookContactActivity c) {
		ListView list = (ListView) c.findViewById(R.id.list);
		// Waits for at least one row; the names are then read from the activity's data list in
		// adapter order and joined by single spaces, so callers test with contains.
		Harness.waitFor(() -> list.getAdapter().getCount() > 0);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.append(c.data.get(i).get("name")).append(' ');
		return names.toString().trim();
	}

	@Test
	public void searchFindsPeopleAndDepartments() {
		BookSearchActivity a = searchScreen();
		ListView people = (ListView) a.findViewById(R.id.contact_list);

		search(a, "张");
		// The name search is expected to give two people, with the first row's UNITNAME naming the
		// department shown.
		assertTrue(Harness.waitFor(() -> people.getAdapter().getCount() == 2));
		assertEquals("示例建设-信息技术部", a.data.get(0).get("UNITNAME"));
		// Position 1 is the second match; only the started intent is read, so the detail screen is
		// never built.
		people.performItemClick(null, 1, 0);
		assertEquals("E2003", shadowOf(a).getNextStartedActivity().getStringExtra("employeeNo"));

		search(a, "示例金融");
		assertTrue(Harness.waitFor(() -> depts(a).getExpandableListAdapter().getGroupCount() == 1));
		// A search that matches only a department leaves the people list empty and fills one group
		// of the company list.
		assertEquals(0, people.getAdapter().getCount());
		clickChild(depts(a), 0, 1);
		Intent dept = shadowOf(a).getNextStartedActivity();
		assertEquals(BookSecondActivity.class.getName(), dept.getComponent().getClassName());
		assertEquals("D0202", dept.getStringExtra("deptId"));
		assertEquals("市场部", dept.getStringExtra("title"));
		// The default of -1 would show that ADD_F was not put at all; opening from search passes
		// 0.
		assertEquals(0, dept.getIntExtra("ADD_F", -1));
	}

	@Test
	public void blankNameSendsNothingAndNoMatchIsSaid() {
		BookSearchActivity a = searchScreen();
		// The dialog is kept by reference: if a request had started, a new wait dialog would
		// replace it as the latest one.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		search(a, "  ");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		assertEquals("no request, no wait dialog", before, ShadowDialog.getLatestDialog());
		// the Enter key after a refused name still searches
		search(a, "不存在的人");
		// A name with no match still reaches the server, and its answer is said as 无匹配的数据 once it
		// arrives.
		assertTrue(toast("无匹配的数据"));
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.search_ed)).setText("李");
		// The search icon sends the same search as the keyboard's send action.
		a.findViewById(R.id.im_search).performClick();
		assertTrue(Harness.waitFor(() -> a.data.size() == 1));
		assertEquals("E1002", a.data.get(0).get("employeeNo"));
	}

	@Test
	public void browseModeOpensAPerson() {
		BookSearchActivity s = searchScreen();
		search(s, "信息技术");
		assertTrue(Harness.waitFor(() -> depts(s).getExpandableListAdapter().getGroupCount() == 1));
		clickChild(depts(s), 0, 0);
		BookSecondActivity a = follow(s, BookSecondActivity.class);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list);
		assertTrue(Harness.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2));
		// In this mode the title bar's right button is hidden, so no one can be added from here.
		assertEquals(View.GONE, a.findViewById(a.book_title.getRightId()).getVisibility());
		// grounp holds one map per group; group 1 is the second department of the result.
		assertEquals("运维组", a.grounp.get(1).get("deptName"));
		clickChild(list, 1, 0);
		assertEquals("E1003", follow(a, BookDetialActivity.class).getIntent().getStringExtra("employeeNo"));
	}

	@Test
	public void tickedPeopleAreAddedInOneBatch() {
		// the book's row of the user's own department opens it in tick mode
		assertEquals("信息技术部", ((TextView) book.findViewById(R.id.book_ry_dept).findViewById(R.id.center_text_name)).getText().toString());
		// The book's row for the user's own department opens BookSecondActivity in tick mode, with
		// the department id and its name as the title.
		book.findViewById(R.id.book_ry_dept).performClick();
		BookSecondActivity a = follow(book, BookSecondActivity.class);
		assertEquals("D0101", a.getIntent().getStringExtra("deptId"));
		assertEquals("信息技术部", ((TextView) a.findViewById(R.id.title_layout_text)).getText().toString());
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list);
		// child holds one list of people per group; two lists means both groups have loaded.
		assertTrue(Harness.waitFor(() -> a.child.size() == 2));
		View add = a.findViewById(a.book_title.getRightId());
		// E1002 is already a top contact of E1001, so it comes ticked; untick it: nothing left
		assertEquals("1", a.child.get(0).get(1).get("is_select"));
		clickChild(list, 0, 1);
		ShadowToast.reset();
		add.performClick();
		// With no one ticked, the add button only says 请勾选要添加的联系人 and starts nothing.
		assertEquals("请勾选要添加的联系人", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		clickChild(list, 0, 1);
		clickChild(list, 1, 0);
		// Group 0 child 1 is ticked again and group 1 child 0 is ticked, so two people go in one
		// request.
		add.performClick();
		assertTrue(toast("添加成功"));
		assertTrue(a.isFinishing());
		// taegetEmployNo holds the ticked numbers joined by commas, here E1002 then E1003.
		assertEquals("a batch of two", "E1002,E1003", a.taegetEmployNo);
		// On success the screen finishes and starts the book again, whose reloaded list must now
		// hold the newly added person.
		assertTrue(topContacts(follow(a, BookContactActivity.class)).contains("王强"));
	}

	@Test
	public void detailRowsTopContactDialAndCopy() {
		BookSearchActivity s = searchScreen();
		search(s, "张丽");
		assertTrue(Harness.waitFor(() -> s.data.size() == 1));
		((ListView) s.findViewById(R.id.contact_list)).performItemClick(null, 0, 0);
		BookDetialActivity a = follow(s, BookDetialActivity.class);
		ListView list = (ListView) a.findViewById(R.id.list);
		assertTrue(Harness.waitFor(() -> "E2003".equals(a.employNo)));
		assertEquals("张丽", ((TextView) a.findViewById(R.id.name)).getText().toString());
		// Eight rows in order; the last two are expected to be empty strings.
		String[] rows = {"示例金融", "市场部", "市场专员", "13900002003", "021-58002003", "zhangli@shili.example", "", ""};
		for (int i = 0; i < 8; i++) assertEquals(rows[i], a.data.get(i).get("job"));
		assertEquals("8 rows", 8, list.getAdapter().getCount());

		// row 3 dials, rows 5 to 7 copy
		list.getAdapter().getView(3, null, list).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900002003", dial.getData().toString());
		list.getAdapter().getView(5, null, list).performClick();
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("zhangli@shili.example", cb.getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
		// a row view that showed row 3 or 5, reused for a row without a tap, neither dials nor copies
		View was3 = list.getAdapter().getView(4, list.getAdapter().getView(3, null, list), list);
		was3.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowToast.reset();
		// The same check for copying: row 5's view is reused for row 0, and a null toast shows
		// that nothing was copied.
		list.getAdapter().getView(0, list.getAdapter().getView(5, null, list), list).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());

		// add, then the detail offers cancel; cancel takes it off the server's list again
		a.add.performClick();
		assertTrue(Harness.waitFor(a::isFinishing));
		BookContactActivity c = follow(a, BookContactActivity.class);
		assertTrue(topContacts(c).contains("张丽"));
		ListView top = (ListView) c.findViewById(R.id.list);
		// The newly added contact is expected as the last row of the book.
		top.performItemClick(null, c.data.size() - 1, 0);
		BookDetialActivity again = follow(c, BookDetialActivity.class);
		// The button's text switches to 取消为常用联系人 once the detail has learned that this person is
		// already a top contact.
		assertTrue(Harness.waitFor(() -> "取消为常用联系人".equals(again.add.getText().toString())));
		again.add.performClick();
		assertTrue(Harness.waitFor(again::isFinishing));
		assertTrue(!topContacts(follow(again, BookContactActivity.class)).contains("张丽"));
	}
}
