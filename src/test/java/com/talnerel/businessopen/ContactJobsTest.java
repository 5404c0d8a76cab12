package com.talnerel.businessopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.talnerel.business.MicroCardActivity;
import com.talnerel.business.MicroCardTemplateActivity;
import com.talnerel.businessopen.base.BaseActivity;
import com.talnerel.businessopen.entity.Contact;
import com.talnerel.businessopen.entity.TopBean;
import com.talnerel.businessopen.utils.ContactUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import stubserver.Store;

/** Contacts, contact cards and call records, from the app's start. */
public class ContactJobsTest extends AppTest {

	/**
	 * These flags are static and persist from test to test in one JVM. Cleared so one test's
	 * change does not trigger another test's reload.
	 */
	@Before
	public void clearChangeFlags() {
		AddContactActivity.hasAdd = false;
		CreateCardActivity.hasChanged = false;
		ContactCardActivity.hasChanged = false;
		CallsRecordFragment.hasChanged = false;
	}

	@Test
	public void contactListSortedByLetterThenGroupedByCompanyAndBack() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		click(tabs, R.id.tab_contact);
		ListView list = list(tabs, R.id.list, 3);
		// A letter heads only the first row of each letter, so 周杰, after 赵磊 under Z, shows none.
		assertEquals("S 孙丽 13900000002 宁波五金城 销售", row(list, 0));
		assertEquals("Z 赵磊 13900000001 苏州精工机械 采购经理", row(list, 1));
		assertEquals("周杰 13900000003", row(list, 2));

		// The toggle's label names the mode it switches to: 默认排序 while grouped, 分组显示 while sorted.
		click(tabs, R.id.tv_contact_type);
		ExpandableListView groups = (ExpandableListView) tabs.findViewById(R.id.elv_contact_group);
		assertTrue(idleUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 3, 5000));
		assertEquals("默认排序", text(tabs, R.id.tv_contact_type));
		// Expandable list positions count group headers and children together: 1 is the group, 2
		// its child and 3 the next group.
		groups.expandGroup(1);
		idle(50);
		assertEquals("苏州精工机械 1人", row(groups, 1));
		assertEquals("赵磊 13900000001 苏州精工机械 采购经理", row(groups, 2));
		assertEquals("其他 1人", row(groups, 3));

		click(tabs, R.id.tv_contact_type);
		assertEquals("分组显示", text(tabs, R.id.tv_contact_type));
		assertEquals("S 孙丽 13900000002 宁波五金城 销售", row(list(tabs, R.id.list, 3), 0));
	}

	@Test
	public void addContactsFromThePhoneBookAndNewOneByCard() {
		// Registered before the app starts, because the tabs read the phone book on their first
		// run.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		// first run: the introduction, the tabs read the phone book; then log in from the contacts tab
		IntroductActivity intro = next(start(TalnerelActivity.class), IntroductActivity.class);
		// One tap for each introduction page.
		for (int i = 0; i < 3; i++) {
			click(intro, R.id.start);
		}
		TabActivity guest = next(intro, TabActivity.class);
		click(guest, R.id.tab_contact);
		click(guest, R.id.Login_Contact);
		LoginActivity login = next(guest, LoginActivity.class);
		((EditText) login.findViewById(R.id.name)).setText("13800000001");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		click(login, R.id.btn_landing);
		TabActivity tabs = next(login, TabActivity.class);
		click(tabs, R.id.tab_contact);
		list(tabs, R.id.list, 3);

		click(tabs, R.id.tv_add);
		AddContactActivity add = next(tabs, AddContactActivity.class);
		ListView book = list(add, R.id.list, 3);
		// Numbers lose their spaces and dashes: "021-5555-6666" shows as 02155556666 and "138 0000
		// 0009" as 13800000009.
		assertEquals("C 头像 陈静 02155556666 添加", row(book, 0));
		assertEquals("L 头像 李明 13800000009 上海明达贸易 经理 添加", row(book, 1));
		assertEquals("W 头像 王强 13800000010 添加", row(book, 2));
		View addLi = book.getChildAt(1).findViewById(R.id.add);
		assertEquals(R.drawable.add_btn_selector, shadowOf(addLi.getBackground()).getCreatedFromResId());
		int contactors = server.store.contactors.size();
		addLi.performClick();
		assertTrue(idleUntil(() -> server.store.contactors.size() == contactors + 1, 5000));
		Store.Contactor li = server.store.contactors.get(contactors);
		// The phone book's organization row gives the company and position. Ways are stored with
		// type 0 for the phone and 2 for the e-mail.
		assertEquals("李明 上海明达贸易 经理 0:13800000009 2:liming@example.com", li.contactor_name + " "
				+ li.company + " " + li.position + " " + li.ways.get(0).type + ":" + li.ways.get(0).value + " "
				+ li.ways.get(1).type + ":" + li.ways.get(1).value);
		// The button turns to already_add only after the server accepts, so this is polled.
		assertTrue(idleUntil(() -> shadowOf(book.getChildAt(1).findViewById(R.id.add).getBackground())
				.getCreatedFromResId() == R.drawable.already_add, 2000));

		// 新建联系人: a saved card closes the phone book, and the contact list shows both
		click(add, R.id.tv_add);
		CreateCardActivity create = next(add, CreateCardActivity.class);
		((EditText) create.findViewById(R.id.et_name)).setText("刘洋");
		((EditText) create.findViewById(R.id.et_phone)).setText("13800000012");
		click(create, R.id.btn_submit);
		assertTrue(idleUntil(create::isFinishing, 5000));
		// The saved card's result goes back to the phone book screen, which then finishes itself.
		shadowOf(add).receiveResult(new Intent(add, CreateCardActivity.class), shadowOf(create).getResultCode(),
				shadowOf(create).getResultIntent());
		assertTrue(add.isFinishing());
		backTo(tabs);
		// Five rows now: the three contacts plus 李明 and 刘洋. 刘洋 shows no letter because 李明 above
		// already heads L.
		ListView list = list(tabs, R.id.list, 5);
		assertEquals("L 李明 13800000009 上海明达贸易 经理", row(list, 0));
		assertEquals("刘洋 13800000012", row(list, 1));
	}

	@Test
	public void createCardFromMicroCardsWithTemplate() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		MicroCardActivity cards = microCards(tabs);
		click(cards, R.id.tv_add);
		CreateCardActivity create = next(cards, CreateCardActivity.class);
		((EditText) create.findViewById(R.id.et_name)).setText("刘洋");
		((EditText) create.findViewById(R.id.et_company)).setText("杭州华机机械有限公司");
		((EditText) create.findViewById(R.id.et_position)).setText("销售");
		((EditText) create.findViewById(R.id.et_phone)).setText("13800000012");
		((EditText) create.findViewById(R.id.et_fixed_tel)).setText("0571-88886666");
		click(create, R.id.rl_card_template);
		MicroCardTemplateActivity template = next(create, MicroCardTemplateActivity.class);
		AdapterView<?> grid = (AdapterView<?>) template.findViewById(R.id.gv_template);
		// Position 2 is the third template, shown as 模板3 and stored as "2".
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		click(template, R.id.submit);
		shadowOf(create).receiveResult(new Intent(create, MicroCardTemplateActivity.class),
				shadowOf(template).getResultCode(), shadowOf(template).getResultIntent());
		assertEquals("模板3", text(create, R.id.tv_card_template));
		click(create, R.id.btn_submit);
		assertTrue(idleUntil(create::isFinishing, 5000));

		Store.Card card = server.store.cards.get(server.store.cards.size() - 1);
		// The card title is the name followed by 的微名片.
		assertEquals("刘洋的微名片 刘洋 13800000012 销售 杭州华机机械有限公司 2", card.title + " "
				+ card.contact_person + " " + card.contact_mobile + " " + card.contact_position + " "
				+ card.corpname + " " + card.template);
		assertTrue(texts(list(microCards(tabs), R.id.xlv_micro_card_list, 6)).contains("刘洋"));
		click(tabs, R.id.tab_contact);
		assertEquals("L 刘洋 13800000012 杭州华机机械有限公司 销售", row(list(tabs, R.id.list, 4), 0));
	}

	@Test
	public void contactCardShowsTheNumbersAndCallsOne() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		click(tabs, R.id.tab_contact);
		ListView list = list(tabs, R.id.list, 3);
		list.performItemClick(list.getChildAt(1), 1, 1);
		ContactCardActivity card = next(tabs, ContactCardActivity.class);
		ListView ways = list(card, R.id.nslv_contact_way, 3);
		assertEquals("赵磊 苏州精工机械 采购经理", text(card, R.id.tv_contact_name) + " "
				+ text(card, R.id.tv_contact_company) + " " + text(card, R.id.tv_contact_job));
		assertEquals("手机 13900000001", row(ways, 0));
		assertEquals("座机 0512-66668888", row(ways, 1));
		assertEquals("邮箱 zhaolei@example.com", row(ways, 2));
		// An e-mail entry has no call button; only numbers do.
		assertEquals(View.GONE, ways.getChildAt(2).findViewById(R.id.iv_tel_call).getVisibility());
		int calls = server.store.calls.size();
		ways.getChildAt(1).findViewById(R.id.iv_tel_call).performClick();
		assertEquals("tel:0512-66668888", shadowOf(card).getNextStartedActivity().getDataString());
		// the call to an entry with no record yet is recorded when it ends, and 记录 lists it
		callStartsAndEnds(card);
		assertTrue(idleUntil(() -> server.store.calls.size() == calls + 1, 5000));
		Store.Call call = server.store.calls.get(calls);
		// Type 0 with cpl_id 612. sj_id is empty, hence the two spaces before the number.
		assertEquals("0 612  0512-66668888", call.phone_type + " " + call.cpl_id + " " + call.sj_id + " "
				+ call.out_phone);
		// The call sets the flag that makes 记录 load its list again.
		assertTrue(idleUntil(() -> CallsRecordFragment.hasChanged, 5000));

		// the same card from a call record's 详情
		click(tabs, R.id.record);
		ListView records = list(tabs, R.id.smlv_call_records, 5);
		// \S+ stands for the call's date, which depends on when the test runs.
		assertTrue(row(records, 1).matches("赵磊 \\S+ 苏州精工机械 0512-66668888 详情"));
		records.getChildAt(3).findViewById(R.id.iv_detail).performClick();
		ContactCardActivity sun = next(tabs, ContactCardActivity.class);
		list(sun, R.id.nslv_contact_way, 1);
		assertEquals("孙丽", text(sun, R.id.tv_contact_name));
	}

	@Test
	public void callRecordsCallAgainIsRecordedAndLongPressDeletes() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		click(tabs, R.id.tab_contact);
		click(tabs, R.id.record);
		ListView records = list(tabs, R.id.smlv_call_records, 4);
		// The bracketed count is the number of calls to that contact; one more call turns (2) into
		// (3).
		assertEquals("赵磊(2) 06.13 苏州精工机械 13900000001 详情", row(records, 1));
		assertEquals("孙丽 06.11 宁波五金城 13900000002 详情", row(records, 2));

		int calls = server.store.calls.size();
		records.performItemClick(records.getChildAt(1), 1, 1);
		assertEquals("tel:13900000001", shadowOf(tabs).getNextStartedActivity().getDataString());
		callStartsAndEnds(tabs);
		assertTrue(idleUntil(() -> row(records, 1).startsWith("赵磊(3) "), 5000));
		assertEquals(calls + 1, server.store.calls.size());
		Store.Call call = server.store.calls.get(calls);
		assertEquals("0 611 13900000001", call.phone_type + " " + call.cpl_id + " " + call.out_phone);

		records.getOnItemLongClickListener().onItemLongClick(records, records.getChildAt(2), 2, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您希望删除孙丽通话记录？", text(dialog.getWindow().getDecorView(), R.id.tv_title));
		dialog.findViewById(R.id.tv_delete).performClick();
		// A deleted record is only marked hidden on the server; the list drops it to 3 rows.
		assertTrue(idleUntil(() -> Store.byId(server.store.calls, "703").hidden, 5000));
		assertEquals(3, records.getCount());
		assertTrue(row(records, 1).startsWith("赵磊(3) "));
	}

	/** A contact call must not also be filed as the purchase call last placed from 商机 › 记录 */
	@Test
	public void contactCallIsNotAlsoRecordedAsAPurchaseCall() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		click(tabs, R.id.tab_calendar);
		click(tabs, R.id.record);
		ListView purchases = list(tabs, R.id.smlv_call_records, 4);
		int calls = server.store.calls.size();
		purchases.performItemClick(purchases.getChildAt(1), 1, 1);
		assertEquals("tel:13800000003", shadowOf(tabs).getNextStartedActivity().getDataString());
		callStartsAndEnds(tabs);
		// A purchase call, once ended, opens the purchase's detail.
		next(tabs, PurchaseDetailActivity.class);
		assertEquals(calls + 1, server.store.calls.size());

		click(tabs, R.id.tab_contact);
		click(tabs, R.id.record);
		ListView records = list(tabs, R.id.smlv_call_records, 4);
		records.performItemClick(records.getChildAt(1), 1, 1);
		assertEquals("tel:13900000001", shadowOf(tabs).getNextStartedActivity().getDataString());
		callStartsAndEnds(tabs);
		assertTrue(idleUntil(() -> row(records, 1).startsWith("赵磊(3) "), 5000));
		// Leaves time for a second report to arrive. There must be exactly one new call, of type
		// 0, and no purchase detail opened.
		idle(300);
		assertEquals(calls + 2, server.store.calls.size());
		assertEquals("0", server.store.calls.get(calls + 1).phone_type);
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	/** A refused reply (the login has ended on the server) shows its message once */
	@Test
	public void refusedDeleteShowsItsMessageOnce() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		click(tabs, R.id.tab_contact);
		click(tabs, R.id.record);
		ListView records = list(tabs, R.id.smlv_call_records, 4);
		// Every user is logged out on the server, so the delete is refused.
		for (Store.User u : server.store.users) {
			u.logged_in = false;
		}
		records.getOnItemLongClickListener().onItemLongClick(records, records.getChildAt(2), 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
		// No assertion here. The idle below gives a second alert time to appear before exactly one
		// is required.
		idleUntil(() -> alerts("请先登录") > 0, 5000);
		idle(300);
		assertEquals(1, alerts("请先登录"));
	}

	/** After the tabs are recreated (e.g. on rotation) the contacts tab holds one page and one sort list */
	@Test
	public void recreatedContactsTabHoldsOneContactsPageAndOneSortList() {
		// Skips the introduction so the tabs open directly.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.edit().putBoolean("isfirst", false).commit();
		ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
		click(tabs.get(), R.id.tab_contact);
		tabs.recreate();
		idle(50);
		// One child each: recreating must not add a second contacts page or sort list next to the
		// first.
		assertEquals(1, ((ViewGroup) tabs.get().findViewById(R.id.contactcontent)).getChildCount());
		assertEquals(1, ((ViewGroup) tabs.get().findViewById(R.id.ll_content)).getChildCount());
	}

	/** A phone-book contact with no number shows none in a row that showed a number */
	@Test
	public void phoneBookContactWithoutANumberShowsNone() {
		Robolectric.setupContentProvider(MailOnlyBook.class, ContactsContract.AUTHORITY);
		ContactUtil.getAllBeans();
		Adapter book = BusinessJobsTest.rows(start(AddContactActivity.class), R.id.list, 2).getAdapter();
		// Positions are looked up by name, so the order of the phone-book rows does not matter
		// here.
		int chen = 0, wang = 0;
		for (int i = 0; i < book.getCount(); i++) {
			chen = "陈静".equals(((Contact) book.getItem(i)).name) ? i : chen;
			wang = "王强".equals(((Contact) book.getItem(i)).name) ? i : wang;
		}
		View row = book.getView(chen, null, null);
		assertEquals("02155556666", text(row, R.id.phone));
		// The view that showed 陈静's number is rebound to 王强, who has none; the phone text must be
		// cleared to "".
		assertEquals("王强", text(book.getView(wang, row, null), R.id.name));
		assertEquals("", text(row, R.id.phone));
	}

	/**
	 * The call record list (no screen shows it, so a bare host does) asks for the list
	 * again on the way back while the report of a call that ended behind the dialler is on its way; each reply is
	 * read as its own request's.
	 */
	@Test
	public void callRecordCallEndingBehindTheDiallerOpensTheCardOnce() {
		startLoggedIn("13800000001", "123456");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallRecordFragment())
				.commit();
		ListView records = list(host, R.id.smlv_call_records, 4);
		int calls = server.store.calls.size();
		records.performItemClick(records.getChildAt(1), 1, 1);
		assertEquals(Intent.ACTION_CALL, shadowOf(host).getNextStartedActivity().getAction());
		BusinessJobsTest.covered(host);
		RequestQueue slow = BaseActivity.getQueue(host);
		// The stopped queue holds the call report. The list reload on return then queues behind
		// it, and both replies arrive together once the queue starts.
		slow.stop();
		callStartsAndEnds(host);
		BusinessJobsTest.back(host);
		slow.start();
		assertTrue(idleUntil(() -> server.store.calls.size() == calls + 1, 5000));
		next(host, ContactCardActivity.class);
		idle(300);
		// The card opens once, even though two replies came back together.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	/** the home tile 微名片 */
	private static MicroCardActivity microCards(TabActivity tabs) {
		AdapterView<?> tiles = (AdapterView<?>) tabs.findViewById(R.id.grid_top);
		for (int i = 0; i < tiles.getCount(); i++) {
			if (((TopBean) tiles.getItemAtPosition(i)).getDescription().equals("微名片")) {
				tiles.performItemClick(tiles.getChildAt(i), i, i);
			}
		}
		return next(tabs, MicroCardActivity.class);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static int alerts(String message) {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& message.equals(shadowOf((AlertDialog) d).getMessage().toString())) {
				n++;
			}
		}
		return n;
	}

	/** the dialler's call goes off hook, then ends */
	private static void callStartsAndEnds(Activity a) {
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		// Off hook, then idle: the app sees a call start and end.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
	}

	/** the user comes back to a screen that stayed under the others */
	private static void backTo(Activity a) {
		Instrumentation ins = ShadowInstrumentation.getInstrumentation();
		// Pause then resume, as when the user comes back; screens reload on resume.
		ins.callActivityOnPause(a);
		ins.callActivityOnResume(a);
		idle(50);
	}

	/** the list `id` under root once it holds count rows (headers and footers included) */
	private static ListView list(Activity a, int id, int count) {
		return list(a.getWindow().getDecorView(), id, count);
	}

	private static ListView list(View root, int id, int count) {
		assertTrue(idleUntil(() -> {
			ListView l = (ListView) root.findViewById(id);
			return l != null && l.getAdapter() != null && l.getCount() == count;
		}, 5000));
		// Lets the rows lay out after the count matches. The list is looked up again in case it
		// was replaced.
		idle(50);
		return (ListView) root.findViewById(id);
	}

	/** the visible texts of a row, joined by spaces */
	private static String row(AdapterView<?> list, int position) {
		// Uses the row on screen if there is one, and otherwise builds an off-screen row from the
		// adapter.
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		return texts(v != null ? v : list.getAdapter().getView(position, null, list));
	}

	private static String texts(View v) {
		StringBuilder s = new StringBuilder();
		collect(v, s);
		return s.toString().trim();
	}

	private static void collect(View v, StringBuilder s) {
		// Hidden views are skipped together with their children, so their texts stay out of the
		// row text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty texts are skipped so the row text has no doubled spaces.
			if (t.length() > 0) {
				s.append(' ').append(t);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), s);
			}
		}
	}

	/** the phone book: contact id, data id, kind, display name, data1, data4 */
	public static class PhoneBook extends AppTest.QueryProvider {
		/**
		 * Every projected column must be one of these; for any other, indexOf gives -1 and the row
		 * lookup throws.
		 */
		private static final List<String> COLUMNS = Arrays.asList(ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data._ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.Data.DATA1, ContactsContract.Data.DATA4);
		private static final Object[][] ROWS = {
				{ "1", "11", Phone.CONTENT_ITEM_TYPE, "李明", "138 0000 0009", null },
				{ "1", "12", Organization.CONTENT_ITEM_TYPE, "李明", "上海明达贸易", "经理" },
				{ "1", "13", Email.CONTENT_ITEM_TYPE, "李明", "liming@example.com", null },
				{ "2", "21", Phone.CONTENT_ITEM_TYPE, "陈静", "021-5555-6666", null },
				{ "3", "31", Phone.CONTENT_ITEM_TYPE, "王强", "13800000010", null } };

		Object[][] rows() {
			return ROWS;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Selection, arguments and sort order are ignored: every row is returned in the order
			// given.
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] row : rows()) {
				Object[] out = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					out[i] = row[COLUMNS.indexOf(projection[i])];
				}
				c.addRow(out);
			}
			return c;
		}
	}

	/** the phone book's 陈静, and 王强 with an e-mail address in place of his number */
	public static class MailOnlyBook extends PhoneBook {
		@Override
		Object[][] rows() {
			// 王强's only row is an e-mail with data id 32; he has no phone row.
			return new Object[][] { { "2", "21", Phone.CONTENT_ITEM_TYPE, "陈静", "021-5555-6666", null },
					{ "3", "32", Email.CONTENT_ITEM_TYPE, "王强", "wangqiang@example.com", null } };
		}
	}
}
