package com.talnerel.business;

import static com.talnerel.business.ProductJobsTest.itemClick;
import static com.talnerel.business.ProductJobsTest.row;
import static com.talnerel.business.ProductJobsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnerel.businessopen.AppTest;
import com.talnerel.businessopen.CreateCardActivity;
import com.talnerel.businessopen.LoginActivity;
import com.talnerel.businessopen.R;
import com.talnerel.businessopen.SearchActivity;
import com.talnerel.businessopen.TabActivity;
import com.talnerel.businessopen.TalnerelActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Jobs: micro cards, e-posters, loan service; the ranking of the other version's screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketingJobsTest extends AppTest {

	/** a card of user 13800000001 */
	void card(String name, String corpname, String img) {
		Store.Card c = new Store.Card();
		c.id = server.store.newId();
		c.accountid = "1";
		c.contact_person = name;
		// The mobile number is built from the new id, so every added card has its own number.
		c.contact_mobile = "1390000" + c.id;
		c.corpname = corpname;
		c.img = img;
		c.title = name + "的微名片";
		server.store.cards.add(c);
	}

	/** like idleUntil, and lets the app's delayed posts (Volley's image replies) run */
	static boolean settle(BooleanSupplier done) {
		return idleUntil(() -> {
			// Each check first runs 100 ms of main-looper time. Delayed posts, such as Volley's
			// image replies, get to run before done is read again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		}, 5000);
	}

	/** scrolls the list row by row to its end, so rows are reused */
	static void scrollDown(ListView list) {
		// Selecting one row at a time walks the list to its end. Rows scrolled off are reused for
		// the rows scrolled in.
		for (int i = 1; i < list.getCount(); i++) {
			list.setSelection(i);
			settle(() -> true);
		}
	}

	/** the latest share sheet started from a, and the text it shares */
	static String shared(Activity a) {
		// getNextStartedActivity consumes the intent. Each call checks a newer start, and it must
		// be a chooser.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	static String letter(View row) {
		// The letter header is shown only on the first row of its group; other rows count as "".
		return row.findViewById(R.id.ll_letter_group).getVisibility() == View.VISIBLE ? text(row, R.id.tv_letter) : "";
	}

	@Test
	public void microCardsFromTheGuestsLoginToTheCardsSortedByName() {
		card("9号技师", "杭州华机机械有限公司", "img/card.png");
		// With isfirst false, TalnerelActivity is expected to lead straight to TabActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putBoolean("isfirst", false).commit();
		TabActivity tabs = next(start(TalnerelActivity.class), TabActivity.class);
		tile(tabs, "微名片");
		MicroCardActivity guest = next(tabs, MicroCardActivity.class);
		// A guest sees the login prompt instead of the company group.
		assertEquals(View.VISIBLE, guest.findViewById(R.id.microstation_login).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.company_group).getVisibility());
		click(guest, R.id.login);
		LoginActivity login = next(guest, LoginActivity.class);
		((EditText) login.findViewById(R.id.name)).setText("13800000001");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		click(login, R.id.btn_landing);
		tabs = next(login, TabActivity.class);

		tile(tabs, "微名片");
		MicroCardActivity cards = next(tabs, MicroCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.xlv_micro_card_list);
		assertTrue(idleUntil(() -> list.getCount() == 6, 5000));
		idle(100);
		// Rows start at position 1, after the header row. The second 张伟 shares its group's letter,
		// so it shows none. A name starting with a digit goes under "#".
		String[] names = { "王芳", "张伟", "张伟", "9号技师" }, letters = { "W", "Z", "", "#" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], text(row(list, i + 1), R.id.tv_card_name));
			assertEquals(letters[i], letter(row(list, i + 1)));
		}
		// Each dialog action is reached through a long click of its own.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_micro_card_call).performClick();
		assertEquals("tel:13800000011", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_micro_card_share).performClick();
		assertTrue(shared(cards).endsWith(server.url() + "card/802"));
		itemClick(list, 1);
		WebView page = (WebView) next(cards, PreviewMicroCardWebViewActivity.class).findViewById(R.id.wv_preview_micro_card);
		assertEquals(server.url() + "card/802", shadowOf(page).getLastLoadedUrl());
		click(cards, R.id.tv_add);
		next(cards, CreateCardActivity.class);
	}

	@Test
	public void cardsGroupedByCompany() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		tile(tabs, "微名片");
		MicroCardActivity cards = next(tabs, MicroCardActivity.class);
		click(cards, R.id.tv_contact_group);
		MicroCardCompanyGroupActivity groups = next(cards, MicroCardCompanyGroupActivity.class);
		ExpandableListView list = (ExpandableListView) groups.findViewById(R.id.elv_company_group);
		assertTrue(idleUntil(() -> list.getCount() == 2, 5000));
		list.expandGroup(0);
		idle(100);
		assertEquals("杭州华机机械有限公司", text(list.getChildAt(0), R.id.tv_group_company_name));
		assertEquals("2人", text(list.getChildAt(0), R.id.tv_group_child_num));
		assertEquals("王芳", text(list.getChildAt(1), R.id.tv_card_name));
		// Once group 0 is expanded, list child 0 is the group row and children 1 and 2 are its
		// cards.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_micro_card_call).performClick();
		assertEquals("tel:13800000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		WebView page = (WebView) next(groups, PreviewMicroCardWebViewActivity.class).findViewById(R.id.wv_preview_micro_card);
		assertEquals(server.url() + "card/802", shadowOf(page).getLastLoadedUrl());
		click(groups, R.id.tv_add);
		next(groups, CreateCardActivity.class);
	}

	@Test
	public void ePostersPreviewedAndShared() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		tile(tabs, "电子海报");
		PosterListActivity posters = next(tabs, PosterListActivity.class);
		ListView list = (ListView) posters.findViewById(R.id.list);
		assertTrue(idleUntil(() -> list.getCount() == 5, 5000));
		idle(100);
		assertEquals("新品上市", text(row(list, 2), R.id.postertitle));
		row(list, 2).findViewById(R.id.share).performClick();
		assertEquals("新品首发，限时优惠 " + server.url() + "poster/1002", shared(posters));
		row(list, 2).findViewById(R.id.preview).performClick();
		PosterDetailActivity poster = next(posters, PosterDetailActivity.class);
		assertEquals("新品上市", text(poster.getWindow().getDecorView(), R.id.title));
		assertEquals(server.url() + "poster/1002", shadowOf((WebView) poster.findViewById(R.id.web)).getLastLoadedUrl());
		click(poster, R.id.share);
		assertTrue(shared(poster).endsWith(server.url() + "poster/1002"));
	}

	@Test
	public void loanServiceCallsItsHotline() {
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		tile(tabs, "贷款服务");
		LoanServiceActivity loan = next(tabs, LoanServiceActivity.class);
		click(loan, R.id.btn_call);
		Intent call = shadowOf(loan).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + loan.getString(R.string.loan_hotline), call.getDataString());
	}

	/** shows the photo of img/card.png (48 px wide), not the placeholder */
	static boolean photo(View row) {
		ImageView iv = (ImageView) row.findViewById(R.id.iv_card_img);
		// The real photo is 48 px wide, which tells it apart from the placeholder.
		return ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 48;
	}

	@Test
	public void aCardWithoutAPhotoShowsNoOtherCardsPhotoWhenItsRowIsReused() {
		for (int i = 1; i <= 8; i++) {
			// Tom1 to Tom4 have photos and Tom5 to Tom8 have none. After scrolling, rows showing
			// Tom5 to Tom8 may be reused from rows that showed a photo.
			card("Tom" + i, "测试公司" + i, i <= 4 ? "img/card.png" : "");
		}
		TabActivity tabs = startLoggedIn("13800000001", "123456");
		tile(tabs, "微名片");
		MicroCardActivity cards = next(tabs, MicroCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.xlv_micro_card_list);
		assertTrue(idleUntil(() -> list.getCount() == 13, 5000));
		// The photo must have loaded before scrolling, otherwise a missing photo later would prove
		// nothing.
		assertTrue(settle(() -> photo(row(list, 1))));
		click(cards, R.id.tv_contact_group);
		MicroCardCompanyGroupActivity groups = next(cards, MicroCardCompanyGroupActivity.class);
		ExpandableListView byCompany = (ExpandableListView) groups.findViewById(R.id.elv_company_group);
		assertTrue(idleUntil(() -> byCompany.getCount() == 10, 5000));
		for (int g = 0; g < 10; g++) {
			byCompany.expandGroup(g);
		}
		assertTrue(settle(() -> photo(byCompany.getChildAt(1))));
		for (ListView l : new ListView[] { list, byCompany }) {
			scrollDown(l);
			for (int i = 0; i < l.getChildCount(); i++) {
				View r = l.getChildAt(i);
				// Group rows have no tv_card_name, so they are skipped.
				if (r.findViewById(R.id.tv_card_name) != null && text(r, R.id.tv_card_name).matches("Tom[5-8]")) {
					assertTrue(text(r, R.id.tv_card_name), !photo(r));
				}
			}
		}
	}

	static boolean star(View row, int id, int drawable) {
		// The background and the resource are separate drawable objects. Their bitmaps are
		// compared by pixels.
		return ((BitmapDrawable) row.findViewById(id).getBackground()).getBitmap()
				.sameAs(((BitmapDrawable) row.getContext().getDrawable(drawable)).getBitmap());
	}

	@Test
	public void theAppRankingShowsEachAppsOwnStarsInReusedRows() {
		for (int i = 1; i <= 8; i++) {
			Store.AppRecord a = new Store.AppRecord();
			a.id = server.store.newId();
			a.app_name = "新应用" + i;
			// Each added app has one star. Its first star must be filled and its second empty,
			// whatever row it reused.
			a.star = "1";
			a.is_offline = "0";
			server.store.apps.add(a);
		}
		TopActivity top = start(TopActivity.class);
		ListView list = (ListView) top.findViewById(R.id.list);
		assertTrue(idleUntil(() -> list.getCount() == 12, 5000));
		scrollDown(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View r = list.getChildAt(i);
			if (r.findViewById(R.id.appname) != null && text(r, R.id.appname).startsWith("新应用")) {
				assertTrue(text(r, R.id.appname), star(r, R.id.start1, R.drawable.star01) && star(r, R.id.start2, R.drawable.star_n));
			}
		}
	}

	@Test
	public void theOtherVersionsHomeOpensTheSearchFromItsSearchBox() {
		BusinessHomeActivity home = start(BusinessHomeActivity.class);
		// Both the keyword box and the search button are expected to open SearchActivity.
		click(home, R.id.keyword);
		next(home, SearchActivity.class);
		click(home, R.id.gosearch);
		next(home, SearchActivity.class);
	}
}
