package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.filter;
import static stubserver.Server.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's own backend: micro-site traffic, the generated app (info, creation, promotion
 * keywords, ranking), posters, micro cards, and the web pages the WebViews show (card/<id>,
 * poster/<id>, ad/<id>).
 * Traffic: the last N days up to the newest stored day of that site and channel, days without a row
 * count 0.
 */
class ToolApi {
	static void register(Server s) {
		Store st = s.store;
		s.on("app/business/corp_traffic_new.php", 'A', "{\"w_id\":\"\",\"show_total\":\"0\",\"result\":[]}", r -> {
			Store.Corp c = r.corp();
			String w = c == null ? "" : c.w_id;
			int total = 0;
			for (Store.Traffic t : st.traffic)
				total += t.w_id.equals(w) && t.channel.equals("pc") ? t.show_num : 0;
			return obj("w_id", w, "show_total", total, "result", days(st, w, "pc", r.num("before_date", 7)));
		});
		s.on("app/business/corp_weixin.php", 'A', "{\"result\":[]}", r -> {
			Store.Corp c = r.corp();
			if (c == null || c.w_id.isEmpty() || !r.p("id").isEmpty() && !r.p("id").equals(c.w_id))
				throw fail("微站不存在");
			return obj("w_id", c.w_id, "result", days(st, c.w_id, "weixin", r.num("before_date", 7)));
		});
		s.auth("app/autogen/app_info.php", r -> appInfo(s, app(st, r.user().corpid)));
		s.auth("app/autogen/create_app.php", r -> {
			Store.Corp c = r.needCorp();
			r.need("app_name", "应用名称");
			Store.AppRecord a = app(st, c.id);
			if (a == null) {
				a = new Store.AppRecord();
				a.id = st.newId();
				a.corpid = c.id;
				a.logo = c.h_imgId.isEmpty() ? "img/logo.png" : c.h_imgId;
				a.desc = c.introduction;
				st.apps.add(a);
			}
			a.app_name = r.p("app_name");
			a.is_submit = "1";
			a.is_offline = "0";
			a.qr = "img/qr.png";
			a.w_accid = c.w_id.isEmpty() ? "wa" + a.id : c.w_id;
			r.msg = "应用已生成";
			return appInfo(s, a);
		});
		s.on("app/popularize/keyword.php", 'A', "[]", r -> {
			Store.Corp c = r.needCorp();
			String op = r.p("op"), kw = r.p("keyword");
			List<Store.AppKeyword> mine = filter(st.appKeywords, k -> k.corpid.equals(c.id));
			if (op.equals("M"))
				return Server.arr(mine, k -> obj("id", k.id, "keyword", k.keyword));
			List<Store.AppKeyword> same = filter(mine, k -> k.keyword.equalsIgnoreCase(kw) || k.id.equals(kw));
			r.need("keyword", "关键词");
			if (op.equals("S"))
				return obj("count", others(st, c, kw));
			if (op.equals("D")) {
				if (!same.isEmpty())
					throw fail("该关键词已添加");
				if (mine.size() >= 3)
					throw fail("最多添加3个关键词");
				if (others(st, c, kw) >= 10)
					throw fail("该关键词推广名额已满");
				Store.AppKeyword k = new Store.AppKeyword();
				k.id = st.newId();
				k.corpid = c.id;
				k.keyword = kw;
				st.appKeywords.add(k);
				r.msg = "关键词已添加";
				return obj("id", k.id);
			}
			if (!op.equals("C"))
				throw fail("不支持的操作");
			if (same.isEmpty())
				throw fail("关键词不存在");
			st.appKeywords.removeAll(same);
			r.msg = "关键词已删除";
			return obj();
		});
		s.pub("app/autogen/get_list.php", r -> {
			List<Store.AppRecord> rows = filter(st.apps, a -> a.is_offline.equals("0") && Server.has(a.app_name, r.p("title")));
			rows.sort(Comparator.comparing((Store.AppRecord a) -> a.star).thenComparingInt(a -> a.downloads).reversed());
			return r.page(rows, "result", a -> obj("id", a.id, "logo_url", s.abs(a.logo), "corpname", st.corpName(a.corpid),
					"app_name", a.app_name, "star", a.star, "download_url", download(s, a), "desc", a.desc, "downloads",
					a.downloads));
		});
		s.pub("app/tools/get_poster_list.php", r -> r.page(st.posters, "result", p -> obj("id", p.id, "name", p.name,
				"share_img", s.abs(p.share_img), "share_title", p.share_title, "share_desc", p.share_desc, "view_url",
				s.url() + "poster/" + p.id)));
		s.on("app/tools/card2_list.php", 'G', "{\"result\":[]}",
				r -> obj("result", Server.arr(cards(r, Comparator.comparing(c -> c.contact_person, PINYIN)), c -> card(s, c))));
		s.on("app/tools/card_group_list.php", 'A', "[]", r -> {
			Map<String, List<Store.Card>> groups = new LinkedHashMap<String, List<Store.Card>>();
			for (Store.Card c : cards(r, Comparator.comparing((Store.Card k) -> k.corpname, PINYIN)
					.thenComparing(k -> k.contact_person, PINYIN)))
				groups.computeIfAbsent(c.corpname, k -> new ArrayList<Store.Card>()).add(c);
			return Server.arr(groups.entrySet(), e -> obj("group_name", e.getKey(), "group_num", e.getValue().size(),
					"list", Server.arr(e.getValue(), c -> card(s, c))));
		});
	}

	private static final Collator PINYIN = Collator.getInstance(Locale.CHINA);

	/** the last n days (newest first) of a site's channel, ending at its newest stored day */
	private static JsonArray days(Store st, String w, String channel, int n) {
		List<Store.Traffic> rows = filter(st.traffic, t -> !w.isEmpty() && t.w_id.equals(w) && t.channel.equals(channel));
		JsonArray out = new JsonArray();
		String end = "";
		for (Store.Traffic t : rows)
			end = t.sdate.compareTo(end) > 0 ? t.sdate : end;
		for (int i = 0; i < Math.min(Math.max(n, 1), 366) && !end.isEmpty(); i++) {
			String day = LocalDate.parse(end).minusDays(i).toString();
			int show = 0, hit = 0;
			for (Store.Traffic t : rows)
				if (t.sdate.equals(day)) {
					show += t.show_num;
					hit += t.hit_num;
				}
			out.add(obj("sdate", day, "show_num", show, "hit_num", hit));
		}
		return out;
	}

	private static Store.AppRecord app(Store st, String corpid) {
		for (Store.AppRecord a : st.apps)
			if (!corpid.isEmpty() && a.corpid.equals(corpid))
				return a;
		return null;
	}

	/** CreateAppInfo of the company's app; not generated yet: is_offline "1" */
	private static JsonObject appInfo(Server s, Store.AppRecord a) {
		if (a == null)
			return obj("download_url", "", "qr_url", "", "is_submit", "0", "is_offline", "1", "w_accid", "");
		return obj("id", a.id, "app_name", a.app_name, "download_url", download(s, a), "qr_url", s.abs(a.qr),
				"is_submit", a.is_submit, "is_offline", a.is_offline, "w_accid", a.w_accid);
	}

	private static String download(Server s, Store.AppRecord a) {
		return s.url() + "download/app" + a.id + ".apk";
	}

	/** how many other companies promote with this keyword (at most 10) */
	private static int others(Store st, Store.Corp c, String kw) {
		Set<String> corps = new HashSet<String>();
		for (Store.AppKeyword k : st.appKeywords)
			if (!k.corpid.equals(c.id) && k.keyword.equalsIgnoreCase(kw))
				corps.add(k.corpid);
		return Math.min(10, corps.size());
	}

	private static List<Store.Card> cards(Server.Req r, Comparator<Store.Card> order) {
		List<Store.Card> rows = filter(r.store().cards, c -> c.accountid.equals(r.user().id));
		rows.sort(order);
		return rows;
	}

	/** a MicroCardListItem (with the CardList fields) */
	private static JsonObject card(Server s, Store.Card c) {
		return obj("id", c.id, "corpid", c.corpid, "contact_person", c.contact_person, "contact_mobile", c.contact_mobile,
				"contact_position", c.contact_position, "corpname", c.corpname, "img", s.abs(c.img), "imgUrl", s.abs(c.img),
				"tmpImgUrl", c.img, "title", c.title, "url", s.url() + "card/" + c.id, "photo_type", c.photo_type, "flag",
				c.flag, "template", c.template);
	}

	/** the micro card that operation_contactor.php with frm 1 makes for the new contact */
	static void addCard(Server.Req r, Store.Contactor who, List<Store.Way> ways) {
		Store.Card c = new Store.Card();
		c.id = r.store().newId();
		c.accountid = r.user().id;
		c.corpid = r.user().corpid;
		c.contact_person = who.contactor_name;
		for (Store.Way w : ways)
			if (w.type.equals("0") && c.contact_mobile.isEmpty())
				c.contact_mobile = w.value;
		c.contact_position = r.p("position");
		c.corpname = r.p("company");
		c.title = who.contactor_name + "的微名片";
		c.template = r.p("template").isEmpty() ? "0" : r.p("template");
		r.store().cards.add(c);
	}

	/** the web page card/<id>, poster/<id> or ad/<id>, or null */
	static String page(Server s, String kind, String id) {
		Store st = s.store;
		if (kind.equals("card")) {
			Store.Card c = Store.byId(st.cards, id);
			return c == null ? null : html(c.title, s.abs(c.img), c.contact_person + " " + c.contact_position,
					c.corpname, "电话: " + c.contact_mobile, "模板 " + c.template);
		}
		if (kind.equals("poster")) {
			Store.Poster p = Store.byId(st.posters, id);
			return p == null ? null : html(p.share_title, s.abs(p.share_img), p.name, p.share_desc, p.content);
		}
		if (kind.equals("ad")) {
			Store.Banner b = Store.byId(st.banners, id);
			return b == null ? null : html(b.title, s.abs(b.img), b.content);
		}
		return null;
	}

	private static String html(String title, String img, String... lines) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>");
		if (!img.isEmpty())
			sb.append("<img src=\"").append(esc(img)).append("\" alt=\"\">");
		for (String line : lines)
			if (!line.trim().isEmpty())
				sb.append("<p>").append(esc(line)).append("</p>");
		return sb.append("</body></html>").toString();
	}

	private static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
