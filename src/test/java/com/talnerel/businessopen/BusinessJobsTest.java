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
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.talnerel.business.BusinessInfoActivity;
import com.talnerel.business.BusinessKeywordListActivity;
import com.talnerel.business.BusinessListActivity;
import com.talnerel.business.BusinessManageActivity;
import com.talnerel.business.BusinessPointActivity;
import com.talnerel.business.BusinessSubscribeActivity;
import com.talnerel.business.InquireInfoActivity;
import com.talnerel.business.ProductKeywordActivity;
import com.talnerel.business.PublishActivity;
import com.talnerel.business.PurchaseInfoActivity;
import com.talnerel.businessopen.base.BaseActivity;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubserver.Store;

/**
 * The jobs of the business tab (opportunities, purchase call records, purchase details, my business), of publishing a
 * purchase, and of the keyword subscriptions, points and lists of the business management screens.
 */
public class BusinessJobsTest extends AppTest {
	static final String USER = "13800000001", OTHER = "13800000003", PW = "123456";

	@Test
	public void opportunityCallIsRecordedAndOpensItsDetailThenTheListShowsAgain() {
		TabActivity tabs = startLoggedIn(USER, PW);
		click(tabs, R.id.tab_calendar);
		ListView list = rows(tabs, R.id.list, 5);
		assertEquals("求购水泥500吨", text(row(list, 1), R.id.tv_title));
		// The calls stored so far, so newCall finds the one this tap adds.
		int before = server.store.calls.size();
		row(list, 1).findViewById(R.id.btn_call).performClick();
		assertDialed(tabs, "13800000005");
		// the dialler covers the tabs while the call goes on
		covered(tabs);
		// The call ends while the tabs are stopped, and the detail opens only after the user comes
		// back.
		callEnds(tabs);
		back(tabs);
		PurchaseDetailActivity detail = next(tabs, PurchaseDetailActivity.class);
		Store.Call call = newCall(before);
		assertEquals("200304", call.sj_id);
		assertEquals("1", call.phone_type);
		assertTrue(idleUntil(() -> shown(detail, R.id.tv_purchase_product_name)
				.equals("求购水泥500吨"), 5000));
		// back on the tab, the list comes again as a list (not as another call upload)
		click(tabs, R.id.record);
		click(tabs, R.id.business);
		rows(tabs, R.id.list, 5);
		idle(300);
		// The detail's intent was already taken by next, so any started screen left here would be
		// a second one.
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void opportunitiesLoadMoreUntilAllRowsAreShown() {
		addPurchases();
		TabActivity tabs = startLoggedIn(USER, PW);
		click(tabs, R.id.tab_calendar);
		// 5 seeded plus the 7 from addPurchases make 12. The first page shows 10, and the footer
		// stays visible while more remain.
		ListView list = rows(tabs, R.id.list, 10);
		View more = tabs.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		rows(tabs, R.id.list, 12);
		assertEquals(12, count(list));
		// Once all 12 are shown, the footer hides.
		assertEquals(View.GONE, tabs.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void purchaseCallRecordRedialsAndItsIconOpensTheDetail() {
		TabActivity tabs = startLoggedIn(USER, PW);
		click(tabs, R.id.tab_calendar);
		click(tabs, R.id.record);
		ListView list = rows(tabs, R.id.smlv_call_records, 2);
		row(list, 1).findViewById(R.id.iv_detail).performClick();
		// Taking the icon's intent here leaves the call intent as the next one for assertDialed.
		Intent icon = shadowOf(tabs).getNextStartedActivity();
		assertEquals("301", icon.getStringExtra("purchase_id"));
		assertEquals("2", icon.getStringExtra("type"));
		int before = server.store.calls.size();
		// The position is the data index plus one, past the header row.
		list.performItemClick(row(list, 0), 1, 0);
		assertDialed(tabs, "13800000003");
		callEnds(tabs);
		PurchaseDetailActivity detail = next(tabs, PurchaseDetailActivity.class);
		assertEquals("100401", newCall(before).sj_id);
		assertTrue(idleUntil(() -> shown(detail, R.id.tv_purchase_product_name)
				.equals("询价数控车床CK6140"), 5000));
	}

	@Test
	public void purchaseDetailShowsItsCallsCallsTheBuyerAndKeepsANote() {
		TabActivity tabs = startLoggedIn(USER, PW);
		click(tabs, R.id.tab_calendar);
		ListView list = rows(tabs, R.id.list, 5);
		list.performItemClick(row(list, 4), 5, 0);
		PurchaseDetailActivity detail = next(tabs, PurchaseDetailActivity.class);
		ListView calls = rows(detail, R.id.nslv_call_recording, 1);
		assertEquals("求购数控车床2台", shown(detail, R.id.tv_purchase_product_name));
		assertEquals("联系方式：13800000003", shown(detail, R.id.tv_tel_number));
		assertEquals("对方要求下周报价", text(row(calls, 0), R.id.tv_call_record_remark));
		int before = server.store.calls.size();
		click(detail, R.id.tv_tel);
		assertDialed(detail, "13800000003");
		callEnds(detail);
		calls = rows(detail, R.id.nslv_call_recording, 2);
		// The newest call is row 0, and it has no note yet.
		assertEquals("添加说明", text(row(calls, 0), R.id.tv_call_record_remark));
		row(calls, 0).findViewById(R.id.tv_call_record_remark).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.et_dialog_edit_contents)).setText("约好周五看样 ");
		edit.findViewById(R.id.btn_submit).performClick();
		assertTrue(idleUntil(() -> "约好周五看样".equals(newCall(before).note), 5000));
		assertTrue(idleUntil(() -> text(row(rows(detail, R.id.nslv_call_recording, 2), 0),
				R.id.tv_call_record_remark).equals("约好周五看样"), 5000));
	}

	@Test
	public void publishedPurchaseShowsInMyListInTheSearchAndToOtherUsers() {
		TabActivity tabs = startLoggedIn(USER, PW);
		click(tabs, R.id.tab_calendar);
		click(tabs, R.id.tv_my_business);
		click(tabs, R.id.btn_release);
		ReleasePurchaseActivity release = next(tabs, ReleasePurchaseActivity.class);
		fill(release, "求购不锈钢板", "30", "张伟");
		((TextView) release.findViewById(R.id.buy_account)).setText("3万元");
		click(release, R.id.btn_submit);
		confirm("求购信息已发布");
		assertTrue(release.isFinishing());
		Store.Deal d = server.store.purchases.get(server.store.purchases.size() - 1);
		assertEquals("求购不锈钢板", d.title);
		// The purchase is stored under the publishing user's company.
		assertEquals("101", d.corpid);

		click(tabs, R.id.tv_my_purchase_more);
		MyPurchaseListActivity mine = next(tabs, MyPurchaseListActivity.class);
		ListView my = rows(mine, R.id.xlv_listviw, 2);
		assertEquals("求购不锈钢板", text(row(my, 0), R.id.tv_product_name));
		my.performItemClick(row(my, 0), 1, 0);
		PurchaseDetailActivity detail = next(mine, PurchaseDetailActivity.class);
		assertTrue(idleUntil(() -> shown(detail, R.id.tv_purchase_money).equals("求购金额：3万元"), 5000));

		click(tabs, R.id.tab_home);
		click(tabs, R.id.ll_search);
		SearchActivity search = next(tabs, SearchActivity.class);
		click(search, R.id.type);
		click(search, R.id.type3);
		EditText key = (EditText) search.findViewById(R.id.key);
		key.setText("不锈钢");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchForBusinessActivity found = next(search, SearchForBusinessActivity.class);
		assertEquals("求购不锈钢板", text(row(rows(found, R.id.list, 1), 0), R.id.tv_title));

		TabActivity other = startLoggedIn(OTHER, PW);
		click(other, R.id.tab_calendar);
		// The new purchase heads the other user's opportunities.
		assertEquals("求购不锈钢板", text(row(rows(other, R.id.list, 7), 0), R.id.tv_title));
	}

	@Test
	public void publishHubPublishesAPurchaseAndGoesHomeOrStartsAProduct() {
		TabActivity tabs = startLoggedIn(USER, PW);
		tile(tabs, "发布");
		PublishActivity publish = next(tabs, PublishActivity.class);
		click(publish, R.id.btn_fbcp);
		// assertStarted takes that intent, so the next started screen is the purchase form.
		assertStarted(publish, ProductKeywordActivity.class);
		click(publish, R.id.btn_fbqg);
		ReleasePurchaseActivity release = next(publish, ReleasePurchaseActivity.class);
		fill(release, "求购铝型材", "8", "张伟");
		click(release, R.id.btn_submit);
		confirm("求购信息已发布");
		// Published from the hub, the form returns to the tabs.
		assertStarted(release, TabActivity.class);
		assertEquals("求购铝型材", server.store.purchases.get(server.store.purchases.size() - 1).title);
	}

	@Test
	public void subscribedKeywordsAreSavedWithTheirPushTagsAndOpenMatchingPurchases() throws Exception {
		TabActivity tabs = startLoggedIn(USER, PW);
		tile(tabs, "订阅");
		BusinessSubscribeActivity sub = next(tabs, BusinessSubscribeActivity.class);
		assertTrue(idleUntil(() -> sub.findViewById(102) != null, 5000));
		// Emptying box 3 and filling box 4 saves "钢管", "水泥", "电缆". Empty boxes are dropped, and
		// the rest keep their order.
		click(sub, R.id.btn_modify);
		((TextView) sub.findViewById(R.id.et_subscribe3)).setText("");
		((TextView) sub.findViewById(R.id.et_subscribe4)).setText("电缆");
		click(sub, R.id.btn_submit);
		confirm("订阅成功");
		assertEquals(Arrays.asList("钢管", "水泥", "电缆"), server.store.user(USER).keywords);
		assertEquals("1", JPushInterface.alias);
		// Each push tag is the lowercase hex MD5 of the URL-encoded keyword.
		assertEquals(new HashSet<String>(Arrays.asList(md5("钢管"), md5("水泥"), md5("电缆"))), JPushInterface.tags);
		// Keyword tags have view ids 100 plus their index, so 102 is the third keyword.
		assertTrue(idleUntil(() -> sub.findViewById(102) != null && shown(sub, 102).equals("电缆"), 5000));

		click(sub, 102);
		BusinessKeywordListActivity matches = next(sub, BusinessKeywordListActivity.class);
		ListView list = rows(matches, R.id.list, 1);
		assertEquals("求购电力电缆", text(row(list, 0), R.id.tv_title));
		row(list, 0).performClick();
		PurchaseInfoActivity info = next(matches, PurchaseInfoActivity.class);
		// The buyer's number is masked until the user agrees to view it, and viewing changes the
		// company's balance.
		assertTrue(idleUntil(() -> shown(info, R.id.phone).equals("138********"), 5000));
		click(info, R.id.rl_view_link);
		ShadowDialog.getLatestDialog().findViewById(R.id.goon_view).performClick();
		assertTrue(idleUntil(() -> shown(info, R.id.phone).equals("13800000004"), 5000));
		assertEquals(60, server.store.balance("101"));

		// the boxes hold exactly the saved keywords, so each can be removed
		click(sub, R.id.btn_modify);
		// After saving, "电缆" moves up into box 3 and box 4 is left empty.
		assertEquals("电缆|", shown(sub, R.id.et_subscribe3) + "|" + shown(sub, R.id.et_subscribe4));
		((TextView) sub.findViewById(R.id.et_subscribe3)).setText("");
		click(sub, R.id.btn_submit);
		confirm("订阅成功");
		assertEquals(Arrays.asList("钢管", "水泥"), server.store.user(USER).keywords);
	}

	@Test
	public void businessManagementShowsTheCompanyThePointsAndTheThreeLists() {
		// Ten ledger entries with distinct ids and days, for the company of USER.
		for (int i = 0; i < 10; i++) {
			Store.Ledger l = new Store.Ledger();
			l.id = "95" + i;
			l.corpid = "101";
			l.used_score = "1";
			l.remake = "每日登录";
			l.createdate = "2015-06-2" + i;
			server.store.ledger.add(l);
		}
		BusinessManageActivity manage = manage(startLoggedIn(USER, PW));
		assertEquals("杭州华机机械有限公司", shown(manage, R.id.tv_title));
		assertEquals("所属行业：机械", shown(manage, R.id.tv_industry));

		click(manage, R.id.rl_zhgl);
		BusinessPointActivity points = next(manage, BusinessPointActivity.class);
		assertTrue(idleUntil(() -> shown(points, R.id.tv_yue).equals("商机点余额：75"), 5000));
		click(points, R.id.but_right);
		TableLayout table = (TableLayout) points.findViewById(R.id.table);
		// One header row plus the ten added entries make 11 children on the first page.
		assertTrue(idleUntil(() -> table.getChildCount() == 11, 5000));
		ScrollView scroll = (ScrollView) points.findViewById(R.id.sv_point);
		// Scrolling is retried on every pass, since the table grows only after its rows are laid
		// out. The next page adds three more rows, making 14.
		assertTrue(idleUntil(() -> {
			scroll.scrollTo(0, 100000);
			return table.getChildCount() == 14;
		}, 5000));
		assertEquals("注册赠送", ((TextView) ((TableRow) table.getChildAt(13)).getChildAt(2)).getText().toString());

		click(manage, R.id.rl_zhsz);
		BusinessListActivity lists = next(manage, BusinessListActivity.class);
		row(rows(lists, R.id.list1, 3), 0).performClick();
		BusinessInfoActivity opportunity = next(lists, BusinessInfoActivity.class);
		assertTrue(idleUntil(() -> shown(opportunity, R.id.title).equals("求购水泥500吨"), 5000));
		click(opportunity, R.id.set);
		// The opportunity's set button opens the management screen again.
		assertStarted(opportunity, BusinessManageActivity.class);
		click(lists, R.id.but_right);
		row(rows(lists, R.id.list2, 2), 0).performClick();
		InquireInfoActivity inquiry = next(lists, InquireInfoActivity.class);
		assertTrue(idleUntil(() -> shown(inquiry, R.id.corpname).equals("上海申建建材有限公司"), 5000));
		click(lists, R.id.but_right1);
		row(rows(lists, R.id.list3, 3), 2).performClick();
		PurchaseInfoActivity purchase = next(lists, PurchaseInfoActivity.class);
		assertTrue(idleUntil(() -> shown(purchase, R.id.title).equals("求购数控车床2台"), 5000));
	}

	@Test
	public void keywordPurchasesTabShowsNoDataWhenNoKeywordIsLeft() {
		BusinessManageActivity manage = manage(startLoggedIn(USER, PW));
		click(manage, R.id.rl_zhsz);
		BusinessListActivity lists = next(manage, BusinessListActivity.class);
		rows(lists, R.id.list1, 3);
		// The keywords are cleared on the server after the first list has loaded, so only the
		// keyword purchase tab sees none.
		server.store.user(USER).keywords.clear();
		click(lists, R.id.but_right1);
		assertTrue(idleUntil(() -> lists.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void sixSavedKeywordsShowAsSixTags() {
		// one more keyword than the five boxes
		server.store.user(USER).keywords.addAll(Arrays.asList("铝材", "木材", "玻璃"));
		TabActivity tabs = startLoggedIn(USER, PW);
		tile(tabs, "订阅");
		BusinessSubscribeActivity sub = next(tabs, BusinessSubscribeActivity.class);
		assertTrue(idleUntil(() -> sub.findViewById(105) != null, 5000));
		assertEquals("玻璃", shown(sub, 105));
	}

	@Test
	public void opportunitiesLoadMoreAgainAfterAFailedPage() {
		addPurchases();
		TabActivity tabs = startLoggedIn(USER, PW);
		click(tabs, R.id.tab_calendar);
		ListView list = rows(tabs, R.id.list, 10);
		// The next page is refused with a login prompt. After login is restored, the same footer
		// must still load it.
		server.store.user(USER).logged_in = false;
		tabs.findViewById(R.id.xlistview_footer_content).performClick();
		confirm("请先登录");
		server.store.user(USER).logged_in = true;
		tabs.findViewById(R.id.xlistview_footer_content).performClick();
		rows(tabs, R.id.list, 12);
		assertEquals(12, count(list));
	}

	/** The call placed from a purchase detail is recorded though it ends while the dialler covers the screen */
	@Test
	public void purchaseDetailCallEndingBehindTheDiallerIsRecorded() {
		TabActivity tabs = startLoggedIn(USER, PW);
		click(tabs, R.id.tab_calendar);
		ListView list = rows(tabs, R.id.list, 5);
		list.performItemClick(row(list, 4), 5, 0);
		PurchaseDetailActivity detail = next(tabs, PurchaseDetailActivity.class);
		rows(detail, R.id.nslv_call_recording, 1);
		int before = server.store.calls.size();
		click(detail, R.id.tv_tel);
		assertDialed(detail, "13800000003");
		covered(detail);
		callEnds(detail);
		assertEquals("13800000003", newCall(before).out_phone);
	}

	/**
	 * A call from 商机 › 记录 ends behind the dialler, and the list is asked for again on
	 * the way back before either reply comes; each reply is read as its own request's.
	 */
	@Test
	public void purchaseRecordCallEndingBehindTheDiallerOpensItsDetailOnce() {
		TabActivity tabs = startLoggedIn(USER, PW);
		click(tabs, R.id.tab_calendar);
		click(tabs, R.id.record);
		ListView list = rows(tabs, R.id.smlv_call_records, 2);
		int before = server.store.calls.size();
		list.performItemClick(row(list, 0), 1, 0);
		assertDialed(tabs, "13800000003");
		covered(tabs);
		// Stopping the queue holds both the call upload and the list reload. Starting it again
		// sends them together, so each reply has to reach its own handler.
		RequestQueue slow = BaseActivity.getQueue(tabs);
		slow.stop();
		callEnds(tabs);
		back(tabs);
		slow.start();
		assertEquals("100401", newCall(before).sj_id);
		next(tabs, PurchaseDetailActivity.class);
		// Exactly one detail opens.
		idle(300);
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	// ---- helpers

	/** seven more purchases of company 104, twelve opportunities in all: two pages */
	void addPurchases() {
		for (int i = 0; i < 7; i++) {
			Store.Deal d = new Store.Deal();
			d.id = "90" + i;
			d.corpid = "104";
			d.title = "求购钢管" + i;
			d.create_date = "2015-05-0" + (i + 1);
			server.store.purchases.add(d);
		}
	}

	/** another screen (the dialler) covers a: it pauses and stops */
	static void covered(Activity a) {
		Instrumentation ins = ShadowInstrumentation.getInstrumentation();
		// Pause, then stop, as when another screen covers this one. back() reverses these steps.
		ins.callActivityOnPause(a);
		ins.callActivityOnStop(a);
	}

	/** the user comes back to a, which covered() stopped */
	static void back(Activity a) {
		Instrumentation ins = ShadowInstrumentation.getInstrumentation();
		ins.callActivityOnRestart(a);
		ins.callActivityOnStart(a);
		ins.callActivityOnResume(a);
		idle(50);
	}

	/** from the tabs: 订阅, the first keyword, its first purchase, then the management screen */
	static BusinessManageActivity manage(TabActivity tabs) {
		tile(tabs, "订阅");
		BusinessSubscribeActivity sub = next(tabs, BusinessSubscribeActivity.class);
		assertTrue(idleUntil(() -> sub.findViewById(100) != null, 5000));
		click(sub, 100);
		BusinessKeywordListActivity matches = next(sub, BusinessKeywordListActivity.class);
		row(rows(matches, R.id.list, 1), 0).performClick();
		PurchaseInfoActivity info = next(matches, PurchaseInfoActivity.class);
		click(info, R.id.set);
		return next(info, BusinessManageActivity.class);
	}

	static String md5(String keyword) throws Exception {
		StringBuilder hex = new StringBuilder();
		// The keyword is URL-encoded in UTF-8 before hashing. Each of the 16 digest bytes becomes
		// two hex digits, so the result has 32 characters.
		for (byte b : MessageDigest.getInstance("MD5").digest(URLEncoder.encode(keyword, "UTF-8").getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** the list with that id in activity a, once it holds at least n data rows */
	static ListView rows(Activity a, int id, int n) {
		ListView list = (ListView) a.findViewById(id);
		assertTrue("rows of " + a.getResources().getResourceEntryName(id),
				idleUntil(() -> count(list) >= n && list.getChildCount() > 0, 8000));
		return list;
	}

	static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static int count(ListView list) {
		// For example, 10 data rows with one header and one footer give getCount 12, and this
		// returns 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** the shown row of data index i (scrolled to when it is off the screen) */
	static View row(ListView list, int i) {
		int p = i + list.getHeaderViewsCount();
		if (p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) {
			// setSelection scrolls row p into view. After the idle, the child index is taken
			// relative to the first visible position.
			list.setSelection(p);
			idle(50);
		}
		return list.getChildAt(p - list.getFirstVisiblePosition());
	}

	static void assertStarted(Activity from, Class<?> cls) {
		assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	static void assertDialed(Activity from, String phone) {
		// This removes the started intent, as next does.
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/** the phone goes off hook and back to idle, as when the dialled call ends */
	static void callEnds(Activity a) {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE));
		// Both states are set in this order, off hook first and then idle.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle(50);
	}

	/** the call the server stored after the first `before` ones */
	Store.Call newCall(int before) {
		assertTrue(idleUntil(() -> server.store.calls.size() > before, 5000));
		// Index before is the first call stored after the count was taken.
		return server.store.calls.get(before);
	}

	static void fill(Activity release, String title, String sum, String linkMan) {
		((TextView) release.findViewById(R.id.et_purchase)).setText(title);
		((TextView) release.findViewById(R.id.buy_sum)).setText(sum);
		((TextView) release.findViewById(R.id.link_man)).setText(linkMan);
	}

	/** waits for the alert with that message and presses its button */
	static void confirm(String message) {
		assertTrue(message, idleUntil(() -> alert() != null && alert().isShowing()
				&& message.equals(String.valueOf(shadowOf(alert()).getMessage())), 8000));
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
	}

	/** taps the home tile with that word */
	static void tile(TabActivity tabs, String word) {
		GridView grid = (GridView) tabs.findViewById(R.id.grid_top);
		// A tile matches by the first non-empty text found depth first. Its position and id are
		// both passed as i.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (word.equals(firstText(grid.getChildAt(i)))) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + word);
	}

	private static String firstText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		// Only ViewGroups are descended. The method returns null when no TextView below has any
		// text.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = firstText(((ViewGroup) v).getChildAt(i));
			if (t != null && !t.isEmpty()) {
				return t;
			}
		}
		return null;
	}
}
