package com.talnerel.businessopen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.slidingmenu.lib.SlidingMenu;
import com.talnerel.business.BusinessSubscribeActivity;
import com.talnerel.business.LoanServiceActivity;
import com.talnerel.business.MicroCardActivity;
import com.talnerel.business.PosterListActivity;
import com.talnerel.business.PublishActivity;
import com.talnerel.business.TouristActivity;
import com.talnerel.business.WeixinClientManagerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The home tab, the searches, the product and company pages. */
public class HomeSearchJobsTest extends AppTest {

	@Test
	public void homeBannersShowTheirPicturesAndATapOpensTheBannersPage() {
		TabActivity tabs = startAsGuest();
		ViewPager pager = tabs.findViewById(R.id.adv_pager);
		// the host's clock stands still: move it on so Volley hands the loaded pictures over
		assertTrue(idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0
					&& ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
		}, 8000));
		// The first child is the first banner's picture.
		pager.getChildAt(0).performClick();
		AdWebActivity web = next(tabs, AdWebActivity.class);
		assertEquals(server.url() + "ad/901", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void homeTilesOpenTheirScreens() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		assertEquals(Arrays.asList("发布", "订阅", "手机微站", "微名片", "电子海报", "贷款服务", "财税保", "首屏定制"), tiles(tabs));
		Class<?>[] screens = { PublishActivity.class, BusinessSubscribeActivity.class, WeixinClientManagerActivity.class,
				MicroCardActivity.class, PosterListActivity.class, LoanServiceActivity.class, TouristActivity.class,
				SortSetActivity.class };
		// The screens array must stay in the tile order asserted above. tiles() is rebuilt on each
		// pass, and opened() takes one started intent per tile.
		for (int i = 0; i < screens.length; i++) {
			tile(tabs, tiles(tabs).get(i));
			assertEquals(screens[i].getName(), opened(tabs).getComponent().getClassName());
		}
	}

	@Test
	public void sideMenuOpensEachIndustryAndTheSearchBoxTheSearchAlsoAfterTheHomeTabComesBack() {
		TabActivity tabs = startAsGuest();
		// Leaving the home tab and coming back attaches a second side menu, so shownMenu() must
		// pick the one that is open.
		click(tabs, R.id.tab_contact);
		click(tabs, R.id.tab_home);
		int[] rows = { R.id.zonghe, R.id.jixie, R.id.jiancai, R.id.dianqi, R.id.huagong, R.id.wujin, R.id.shangji };
		for (int i = 0; i < rows.length; i++) {
			click(tabs, R.id.ib_slidemenu);
			SlidingMenu menu = shownMenu(tabs);
			menu.findViewById(rows[i]).performClick();
			Intent in = opened(tabs);
			assertEquals(ComprehensiveDetailActivity.class.getName(), in.getComponent().getClassName());
			// The category extra is the row's place plus one, so the rows array must keep this
			// order: zonghe is 1 and shangji is 7.
			assertEquals(i + 1, in.getIntExtra("category", 0));
			// A pick closes the menu, so the next pass opens it again with the button.
			assertFalse(menu.isMenuShowing());
		}
		click(tabs, R.id.ll_search);
		// The home search box passes type "0" as a string, not an int.
		assertEquals("0", next(tabs, SearchActivity.class).getIntent().getStringExtra("type"));
	}

	@Test
	public void industryPageShowsThatIndustrysProductsAndOpensOne() {
		TabActivity tabs = startAsGuest();
		click(tabs, R.id.ib_slidemenu);
		shownMenu(tabs).findViewById(R.id.jixie).performClick();
		ComprehensiveDetailActivity page = next(tabs, ComprehensiveDetailActivity.class);
		GridView grid = page.findViewById(R.id.gv_gridview);
		// Two products of this industry are seeded.
		assertTrue(idleUntil(() -> grid.getAdapter().getCount() == 2, 5000));
		assertEquals("机械", text(page.getWindow().getDecorView(), R.id.title));
		// The order of the two cells is not fixed, so take whichever one holds the lathe.
		View cell = grid.getAdapter().getView(0, null, grid);
		if (!text(cell, R.id.tv_gridview_describe).equals("数控车床 CK6140")) {
			cell = grid.getAdapter().getView(1, null, grid);
		}
		assertEquals("数控车床 CK6140", text(cell, R.id.tv_gridview_describe));
		cell.performClick();
		assertEquals("201", next(page, ProductPageActivity.class).getIntent().getStringExtra("proid"));
	}

	@Test
	public void customisedTileOrderIsSavedAndTheHomeGridShowsIt() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		tile(tabs, "首屏定制");
		Intent request = opened(tabs);
		// The tile's intent is started here by hand, so its result must be delivered to the tabs
		// by hand further down.
		SortSetActivity sort = start(SortSetActivity.class, request);
		ListView list = sort.findViewById(R.id.listview);
		// Row 7 is the eighth row, and its up arrow swaps it with row 6. 惠采购 takes 财税保's place as
		// seventh, and 财税保 falls to eighth.
		list.getAdapter().getView(7, null, list).findViewById(R.id.arrow_up).performClick();
		click(sort, R.id.tv_save);
		// the loading dialogs are AlertDialogs too: wait for the one that says it is saved
		assertTrue(idleUntil(() -> alert() != null && sort.getString(
				R.string.sort_success).equals(shadowOf(alert()).getMessage()), 5000));
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the OK tap finish the screen.
		idle(50);
		assertTrue(sort.isFinishing());
		// The server and the "sort" preference both keep the same comma-joined list of the first
		// eight names.
		assertEquals("发布,订阅,手机微站,微名片,电子海报,贷款服务,惠采购,财税保", server.store.users.get(0).screen_setting);
		assertEquals("发布,订阅,手机微站,微名片,电子海报,贷款服务,惠采购,财税保", RuntimeEnvironment.getApplication()
				.getSharedPreferences("data", Context.MODE_PRIVATE).getString("sort", ""));

		// Hands the result back for the same request intent, which makes the tabs rebuild the
		// grid.
		shadowOf(tabs).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(idleUntil(() -> tiles(tabs).contains("惠采购"), 5000));
		// The grid shows only the first seven saved names, then 首屏定制, so 财税保 drops off.
		assertEquals(Arrays.asList("发布", "订阅", "手机微站", "微名片", "电子海报", "贷款服务", "惠采购", "首屏定制"), tiles(tabs));
		tile(tabs, "惠采购");
		AdWebActivity web = next(tabs, AdWebActivity.class);
		assertEquals("惠采购", text(web.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void searchEntryShowsHotWordsKeepsEachTypesHistoryAndPicksTheType() {
		// A fifth hot word of page_type "1". It ends up alone in the left cell of keylist3's last
		// row.
		Store.Hot bearing = new Store.Hot();
		bearing.page_type = "1";
		bearing.keyword = "轴承";
		server.store.hot.add(bearing);
		SearchActivity search = searchBox(startAsGuest());
		ListView hot = search.findViewById(R.id.keylist1);
		// Each row holds two words, left and right.
		assertTrue(idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3, 5000));
		View first = hot.getAdapter().getView(0, null, hot);
		assertEquals("数控车床", text(first, R.id.left));
		// Tapping a right cell searches that word as a product. It also records the word, which
		// brings up the history title.
		first.findViewById(R.id.right).performClick();
		Intent in = opened(search);
		assertEquals(SearchForProductActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("钢管", in.getStringExtra("key"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.historytitle).getVisibility());

		click(search, R.id.type);
		click(search, R.id.type3);
		ListView hot3 = search.findViewById(R.id.keylist3);
		assertTrue(idleUntil(() -> hot3.getAdapter() != null, 5000));
		assertEquals("钢管", text(hot3.getAdapter().getView(0, null, hot3), R.id.left));
		// five hot words leave the last row's right cell empty and inert, recycled or not
		View last = hot3.getAdapter().getView(2, hot3.getAdapter().getView(0, null, hot3), hot3);
		assertEquals("轴承|", text(last, R.id.left) + "|" + text(last, R.id.right));
		// performClick returns false when no listener is set.
		assertFalse(last.findViewById(R.id.right).performClick());
		assertEquals("商机", text(search.getWindow().getDecorView(), R.id.type));
		// one tap opens the picker again after a pick hid it
		click(search, R.id.type);
		assertEquals(View.VISIBLE, search.findViewById(R.id.types).getVisibility());
		click(search, R.id.type2);
		enter(search, "华机");
		assertEquals(SearchForCompanyActivity.class.getName(), opened(search).getComponent().getClassName());
		ListView history = search.findViewById(R.id.history2);
		// Only the company search is in this type's history.
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		assertEquals("华机", opened(search).getStringExtra("key"));
		click(search, R.id.clean);
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.historytitle).getVisibility());
		// Clearing empties only the current type's history. The product history kept in the
		// application still holds 钢管.
		assertEquals(Arrays.asList("钢管"), ((TalnerelApplication) search.getApplication()).searchRecordsForProduct);
	}

	@Test
	public void productSearchLoadsMoreUntilAllAreShownOpensAProductAndSwitchesType() {
		// Makes twelve matches titled "滚动轴承 1" to "滚动轴承 12", priced 101 to 112. With ten per page,
		// one load-more shows the last two.
		addProducts("滚动轴承 ", 12);
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		SearchForProductActivity result = search(searchBox(tabs), R.id.type1, "轴承", SearchForProductActivity.class);
		ListView list = result.findViewById(R.id.list);
		assertTrue(idleUntil(() -> rows(list) == 10, 5000));
		assertTrue(canLoadMore(list));
		loadMore(list);
		assertTrue(idleUntil(() -> rows(list) == 12, 5000));
		assertFalse(canLoadMore(list));

		click(result, R.id.type);
		tapRow(list, 0);
		// Row 0 holds the product added to the store last.
		assertEquals(server.store.products.get(server.store.products.size() - 1).id,
				opened(result).getStringExtra("proid"));
		click(result, R.id.type);
		assertEquals(View.VISIBLE, result.findViewById(R.id.types).getVisibility());
		click(result, R.id.type3);
		// Picking another type closes this result screen and opens that type's search with the
		// same word.
		assertTrue(result.isFinishing());
		assertEquals("轴承", next(result, SearchForBusinessActivity.class).getIntent().getStringExtra("key"));
	}

	@Test
	public void companySearchPagesBothTabsAndOpensACompany() {
		// Eleven companies means a first page of ten and a second page of one, on each tab.
		for (int i = 1; i <= 11; i++) {
			Store.Corp c = new Store.Corp();
			c.id = server.store.newId();
			c.corpname = "宁波轴承贸易" + i + "号有限公司";
			c.legal_person = "李" + i;
			c.gongshang_flag = "1";
			add(server.store.corps, c);
		}
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		SearchForCompanyActivity result = search(searchBox(tabs), R.id.type2, "轴承贸易", SearchForCompanyActivity.class);
		// The list is kept in an array so the lambda can read it after it is swapped for the
		// second tab's list.
		ListView[] list = { result.findViewById(R.id.list) };
		for (int tab = 0; tab < 2; tab++) {
			assertTrue(idleUntil(() -> rows(list[0]) == 10, 5000));
			loadMore(list[0]);
			assertTrue(idleUntil(() -> rows(list[0]) == 11, 5000));
			assertFalse(canLoadMore(list[0]));
			if (tab == 0) {
				click(result, R.id.iv_business_list);
				// The second tab's list sits under R.id.fl.
				list[0] = result.findViewById(R.id.fl).findViewById(R.id.list);
			}
		}
		// Company rows keep the order in which they were added, so row 0 is the first one added
		// (李1). size() - 11 is that company.
		assertEquals("法人代表:李1", text(row(list[0], 0), R.id.tv_legal_person));
		tapRow(list[0], 0);
		assertEquals(server.store.corps.get(server.store.corps.size() - 11).id,
				next(result, CompanyPageActivity.class).getIntent().getStringExtra("corp_id"));
	}

	@Test
	public void purchaseSearchLoadsMoreUntilAllAreShownAndOpensAPurchase() {
		for (int i = 1; i <= 11; i++) {
			Store.Deal d = new Store.Deal();
			d.id = server.store.newId();
			d.corpid = "102";
			d.title = "求购深沟球轴承" + i + "批";
			d.create_date = "2015-06-20 10:00:00";
			add(server.store.purchases, d);
		}
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		SearchForBusinessActivity result = search(searchBox(tabs), R.id.type3, "球轴承", SearchForBusinessActivity.class);
		ListView list = result.findViewById(R.id.list);
		assertTrue(idleUntil(() -> rows(list) == 10, 5000));
		loadMore(list);
		assertTrue(idleUntil(() -> rows(list) == 11, 5000));
		assertFalse(canLoadMore(list));
		// The title is read before the tap, so the check works whatever order the rows come in.
		String title = text(row(list, 0), R.id.tv_title);
		tapRow(list, 0);
		PurchaseDetailActivity detail = next(result, PurchaseDetailActivity.class);
		String id = detail.getIntent().getStringExtra("purchase_id");
		assertEquals(title, Store.byId(server.store.purchases, id).title);
	}

	@Test
	public void productPageShowsTheProductAndLeadsToDetailAllProductsCompanyAndCall() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		SearchForProductActivity result = search(searchBox(tabs), R.id.type1, "焊接钢管", SearchForProductActivity.class);
		ListView list = result.findViewById(R.id.list);
		assertTrue(idleUntil(() -> rows(list) == 1, 5000));
		tapRow(list, 0);
		ProductPageActivity page = next(result, ProductPageActivity.class);
		View v = page.getWindow().getDecorView();
		assertTrue(idleUntil(() -> text(v, R.id.tv_product_name).equals("Q235 焊接钢管"), 5000));
		assertEquals("4200", text(v, R.id.tv_product_price));
		assertEquals("上海申建建材有限公司", text(v, R.id.tv_company_name));
		int[] stars = { R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5 };
		for (int i = 0; i < 5; i++) {
			// A rating of three shows the first three stars and hides the other two.
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, v.findViewById(stars[i]).getVisibility());
		}
		assertEquals("P.O42.5 普通硅酸盐水泥", text(v, R.id.tv_product_name1));
		assertEquals("", text(v, R.id.tv_product_name3));
		click(page, R.id.ll_product_group1);
		assertEquals("211", opened(page).getStringExtra("proid"));

		click(page, R.id.tv_tel);
		// The call button starts a tel: intent with the company's number.
		assertEquals("tel:13800000003", opened(page).getDataString());
		click(page, R.id.tv_company_shop);
		assertEquals("102", opened(page).getStringExtra("corp_id"));

		click(page, R.id.rl_product);
		ProductDetailActivity detail = next(page, ProductDetailActivity.class);
		ListView specs = detail.findViewById(R.id.nslv_product_specification);
		assertTrue(idleUntil(() -> specs.getAdapter() != null, 5000));
		View spec = specs.getAdapter().getView(0, null, specs);
		assertEquals("产品分类", text(spec, R.id.tv_product_Specification_title));
		assertEquals("建筑材料 > 钢材 > 钢管", text(spec, R.id.tv_product_Specification_content));

		click(page, R.id.tv_all_products);
		ProductsListActivity all = next(page, ProductsListActivity.class);
		ListView products = all.findViewById(R.id.xlv_listviw);
		assertTrue(idleUntil(() -> rows(products) == 3, 5000));
		assertFalse(canLoadMore(products));
		// another company's products: no 发布 (publish one's own product) there
		assertEquals(View.GONE, all.findViewById(R.id.btn_release).getVisibility());
	}

	@Test
	public void companyPageShowsTheProfileAndProducts() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		SearchForCompanyActivity result = search(searchBox(tabs), R.id.type2, "申建", SearchForCompanyActivity.class);
		ListView list = result.findViewById(R.id.list);
		assertTrue(idleUntil(() -> rows(list) == 1, 5000));
		tapRow(list, 0);
		CompanyPageActivity page = next(result, CompanyPageActivity.class);
		View v = page.getWindow().getDecorView();
		assertTrue(idleUntil(() -> text(v, R.id.tv_company_name).equals("上海申建建材有限公司"), 5000));
		assertEquals("联系人: 王强", text(v, R.id.tv_contact));
		assertEquals("水泥、钢管等建筑材料批发。", text(v, R.id.tv_company_intro_contents));
		assertEquals("所属行业: 建材", text(v, R.id.tv_company_type));
		ListView products = page.findViewById(R.id.nslv_company_product);
		// The products arrive with the profile, so no wait is needed here.
		assertEquals(3, products.getAdapter().getCount());
		View first = products.getAdapter().getView(0, null, products);
		assertEquals("P.O42.5 普通硅酸盐水泥", text(first, R.id.tv_product_name));
		products.performItemClick(first, 0, 0);
		assertEquals("211", opened(page).getStringExtra("proid"));
		click(page, R.id.tv_company_product_more);
		// This page passes the company id as "corpid", while the product page uses "corp_id".
		assertEquals("102", opened(page).getStringExtra("corpid"));
	}

	@Test
	public void guestsAreSentToLoginFromEachKindOfResult() {
		TabActivity tabs = startAsGuest();
		int[] types = { R.id.type1, R.id.type2, R.id.type3 };
		Class<?>[] results = { SearchForProductActivity.class, SearchForCompanyActivity.class,
				SearchForBusinessActivity.class };
		SearchActivity search = searchBox(tabs);
		for (int i = 0; i < 3; i++) {
			// One search entry serves all three types. search() opens the picker again each time.
			Activity result = search(search, types[i], "钢管", results[i].asSubclass(Activity.class));
			ListView list = result.findViewById(R.id.list);
			assertTrue(idleUntil(() -> rows(list) > 0, 5000));
			tapRow(list, 0);
			Intent in = opened(result);
			assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
			// Each result type sends guests to login with the same type "2".
			assertEquals("2", in.getStringExtra("type"));
		}
	}

	@Test
	public void searchEntryStartedInCompanyModeShowsTheCompanyWordsAndHistory() {
		// A type of "1" opens the entry in company mode.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "1");
		SearchActivity search = start(SearchActivity.class, in);
		assertEquals("企业", text(search.getWindow().getDecorView(), R.id.type));
		assertEquals("搜索企业", ((EditText) search.findViewById(R.id.key)).getHint().toString());
		assertEquals(View.GONE, search.findViewById(R.id.keylist1).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.keylist2).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.history1).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.history2).getVisibility());
	}

	@Test
	public void hotWordsThatCameOnlyOnTheSecondFetchAreShown() {
		List<Store.Hot> seeded = new ArrayList<Store.Hot>(server.store.hot);
		// Empties the hot words so that the first fetch returns none.
		server.store.hot.clear();
		SearchActivity search = searchBox(startAsGuest());
		ListView hot1 = search.findViewById(R.id.keylist1);
		assertTrue(idleUntil(() -> hot1.getAdapter() != null, 5000));
		assertEquals(0, hot1.getCount());
		// The server thread reads the store, so it is changed under the store's lock.
		synchronized (server.store) {
			server.store.hot.addAll(seeded);
		}
		click(search, R.id.type);
		// Switching type fetches the hot words again.
		click(search, R.id.type2);
		ListView hot2 = search.findViewById(R.id.keylist2);
		assertTrue(idleUntil(() -> hot2.getCount() == 3, 5000));
		assertEquals("数控车床", text(hot2.getAdapter().getView(0, null, hot2), R.id.left));
	}

	/** A grid cell bound again to a product without picture, text, area or price shows none of the last one's */
	@Test
	public void industryCellReboundToABareProductKeepsNothingOfTheLastOne() {
		Store.Product bare = new Store.Product();
		bare.id = server.store.newId();
		// Industry "2" belongs to jixie, the second menu row, so this bare product lands on that
		// page as the third cell.
		bare.industry = "2";
		bare.created = "2015-01-01 08:00:00";
		add(server.store.products, bare);
		TabActivity tabs = startAsGuest();
		click(tabs, R.id.ib_slidemenu);
		shownMenu(tabs).findViewById(R.id.jixie).performClick();
		ComprehensiveDetailActivity page = next(tabs, ComprehensiveDetailActivity.class);
		GridView grid = page.findViewById(R.id.gv_gridview);
		assertTrue(idleUntil(() -> grid.getAdapter().getCount() == 3, 5000));
		View cell = grid.getAdapter().getView(0, null, grid);
		ImageView img = cell.findViewById(R.id.iv_gridview_img);
		assertTrue(idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return img.getDrawable() instanceof BitmapDrawable;
		}, 8000));
		assertEquals("68000", text(cell, R.id.tv_gridview_price));
		// Position 2 is the bare product. Binding it into cell 0's view must reset every field,
		// and the picture goes back to moren1.
		grid.getAdapter().getView(2, cell, grid);
		assertEquals("", text(cell, R.id.tv_gridview_describe));
		assertEquals("", text(cell, R.id.tv_gridview_area));
		assertEquals("", text(cell, R.id.tv_gridview_price));
		assertEquals(R.drawable.moren1, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	// ---- steps

	private TabActivity startAsGuest() {
		// With isfirst false, the launcher skips the introduction and opens the tabs, which next()
		// expects.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.edit().putBoolean("isfirst", false).commit();
		return next(start(TalnerelActivity.class), TabActivity.class);
	}

	private static SearchActivity searchBox(TabActivity tabs) {
		click(tabs, R.id.ll_search);
		return next(tabs, SearchActivity.class);
	}

	/** picks the type in the search entry, types the word and searches */
	private static <T extends Activity> T search(SearchActivity s, int type, String word, Class<T> result) {
		// The type button opens the picker, and the second click picks the type.
		click(s, R.id.type);
		click(s, type);
		enter(s, word);
		return next(s, result);
	}

	private static void enter(SearchActivity s, String word) {
		EditText key = s.findViewById(R.id.key);
		key.setText(word);
		// Acts as the keyboard's search key, which is what starts a search.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** the next screen (or call) that `from` started, not started itself */
	private static Intent opened(Activity from) {
		// A one-element array lets the lambda hand the intent out.
		Intent[] in = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each start is seen only once.
		assertTrue("nothing opened", idleUntil(() -> (in[0] = shadowOf(from).getNextStartedActivity()) != null, 5000));
		return in[0];
	}

	private static List<String> tiles(TabActivity tabs) {
		GridView grid = tabs.findViewById(R.id.grid_top);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.text));
		}
		return names;
	}

	private static void tile(TabActivity tabs, String name) {
		GridView grid = tabs.findViewById(R.id.grid_top);
		int i = tiles(tabs).indexOf(name);
		if (i < 0) {
			fail("no tile " + name);
		}
		// Position and id are both the tile's index.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		// Runs the work the click posted, so the start is recorded before opened() looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the side menu on show (one is attached each time the home tab comes back) */
	private static SlidingMenu shownMenu(TabActivity tabs) {
		ViewGroup content = tabs.findViewById(android.R.id.content);
		SlidingMenu shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof SlidingMenu && ((SlidingMenu) content.getChildAt(i)).isMenuShowing()) {
				// Fails when more than one menu is open.
				assertEquals("one menu on show", null, shown);
				shown = (SlidingMenu) content.getChildAt(i);
			}
		}
		assertNotNull(shown);
		return shown;
	}

	private static int rows(ListView list) {
		// Counts data rows only, leaving out header and footer views. It is 0 before an adapter is
		// set.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Data row i sits after the header views.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static void tapRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the XListView's footer row, which loads the next page when tapped */
	private static View footer(ListView list) {
		// The footer row is the adapter's last item.
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return a.getView(a.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
	}

	private static boolean canLoadMore(ListView list) {
		return footer(list).getVisibility() == View.VISIBLE;
	}

	private static void loadMore(ListView list) {
		footer(list).performClick();
	}

	private void addProducts(String title, int n) {
		for (int i = 1; i <= n; i++) {
			Store.Product p = new Store.Product();
			p.id = server.store.newId();
			p.corpid = "102";
			p.title = title + i;
			p.unit_price = String.valueOf(100 + i);
			p.created = "2015-06-20 09:00:00";
			add(server.store.products, p);
		}
	}

	private <T> void add(List<T> rows, T row) {
		// Taken under the store's lock because the server thread reads these lists.
		synchronized (server.store) {
			rows.add(row);
		}
	}
}
