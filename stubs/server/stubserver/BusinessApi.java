package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.filter;
import static stubserver.Server.obj;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's own backend (less the call history, which is in ContactApi): business
 * opportunities, own and others' purchase requests (msg_type 2), inquiries (msg_type 1), publishing a
 * purchase, keyword subscriptions and the points that unlock a purchase's contact.
 * A user's opportunities are the purchases of other companies that match any subscribed keyword, or
 * all of them while the user has no subscription.
 */
class BusinessApi {
	static void register(Server s) {
		Store st = s.store;
		s.auth("syt/platform/business/business_list.php", r -> {
			List<Store.Deal> rows = new ArrayList<Store.Deal>(inquiries(r));
			rows.addAll(opportunities(st, r.user(), r.user().keywords));
			return r.page(Server.newest(rows), "result", d -> {
				JsonObject o = deal(st, d, "purchase_id");
				o.addProperty("msg_type", st.purchases.contains(d) ? "2" : "1");
				return o;
			});
		});
		s.auth("syt/platform/corp/purchase_list.php", r -> {
			String own = r.user().corpid;
			List<Store.Deal> rows = filter(st.purchases, d -> !own.isEmpty() && d.corpid.equals(own));
			return r.page(Server.newest(rows), "list", d -> {
				JsonObject o = deal(st, d, "id");
				o.addProperty("linkman", d.link_man);
				return o;
			});
		});
		s.auth("syt/platform/corp/purchase_detail.php", r -> {
			Store.Deal d = Server.find(st.purchases, r.p("purchase_id"), "求购信息不存在");
			d.view_count++;
			return deal(st, d, "purchase_id");
		});
		s.auth("syt/platform/corp/inquire_detail.php", r -> {
			for (Store.Deal d : inquiries(r))
				if (d.id.equals(r.p("id")))
					return deal(st, d, "id");
			throw fail("询盘不存在");
		});
		s.auth("syt/platform/purchase/release_purchase.php", r -> {
			r.need("title", "标题", "buy_sum", "采购数量", "link_man", "联系人", "phone", "联系电话");
			Store.Corp c = r.needCorp();
			Store.Deal d = r.row(Store.Deal.class, "title", "content", "buy_sum", "buy_account", "link_man", "phone", "qq",
					"area", "end_date");
			d.corpid = c.id;
			d.email = r.user().email;
			d.create_date = Server.now();
			d.score_total = st.purchaseScore;
			st.purchases.add(d);
			r.msg = "求购信息已发布";
			return obj("id", d.id);
		});
		s.auth("app/business/business_list.php", r -> {
			Store.User u = r.user();
			return r.page(opportunities(st, u, u.keywords), "result", d -> obj("mid", d.id, "business_title", d.title,
					"buy_sum", d.buy_sum, "create_date", d.create_date, "is_read", u.read.contains(d.id) ? "1" : "0"));
		});
		s.auth("app/business/business_detail.php", r -> {
			Store.Deal d = Server.find(st.purchases, r.p("mid"), "求购信息不存在");
			if (!r.user().read.contains(d.id))
				r.user().read.add(d.id);
			return deal(st, d, "mid");
		});
		s.auth("app/business/inquire_list.php", r -> r.page(inquiries(r), "result", d -> {
			JsonObject o = deal(st, d, "id");
			o.addProperty("order_total", d.buy_sum);
			return o;
		}));
		s.on("app/business/subscribe_keyword_list.php", 'A', "[]",
				r -> Server.arr(r.user().keywords, k -> obj("key_word", k)));
		s.auth("app/business/subscribe_keyword_add.php", r -> {
			Set<String> words = new LinkedHashSet<String>();
			for (String k : r.p("keyword").split(","))
				if (k.trim().length() > 20)
					throw fail("关键词不能超过20个字");
				else if (!k.trim().isEmpty())
					words.add(k.trim());
			if (words.size() > 5)
				throw fail("最多订阅5个关键词");
			r.user().keywords = new ArrayList<String>(words);
			r.msg = "订阅成功";
			return obj("key_word", Server.strings(words));
		});
		s.auth("app/business/subscribe_keyword_search.php", r -> {
			List<String> words = new ArrayList<String>();
			for (String k : r.p("keyword").split("\\|"))
				if (!k.trim().isEmpty())
					words.add(k.trim());
			List<Store.Deal> rows = words.isEmpty() ? new ArrayList<Store.Deal>() : opportunities(st, r.user(), words);
			return r.page(rows, "result", d -> deal(st, d, "id"));
		});
		s.auth("app/purchase/purchase_detail.php", r -> {
			Store.Deal d = Server.find(st.purchases, r.p("id"), "求购信息不存在");
			d.view_count++;
			JsonObject o = deal(st, d, "id");
			o.addProperty("is_see", unlocked(r, d) ? "1" : "0");
			o.addProperty("date", d.create_date);
			o.addProperty("area", d.area.isEmpty() ? "未知" : d.area);
			return o;
		});
		s.auth("app/business/business_point_out.php", r -> {
			Store.Deal d = Server.find(st.purchases, r.p("id"), "求购信息不存在");
			Store.Corp c = r.needCorp();
			if (!unlocked(r, d)) {
				int price = Integer.parseInt(d.score_total);
				if (st.balance(c.id) < price)
					throw fail("商机点不足");
				Store.Ledger l = new Store.Ledger();
				l.id = st.newId();
				l.corpid = c.id;
				l.used_score = d.score_total;
				l.used_type = "2";
				l.used_by = r.user().realname;
				l.remake = "查看求购联系方式:" + d.title;
				l.createdate = Server.now();
				st.ledger.add(l);
				c.unlocked.add(d.id);
				r.msg = "已使用" + price + "个商机点";
			}
			return obj("score_total", st.balance(c.id), "phone", d.phone, "qq", d.qq);
		});
		s.auth("app/business/business_point.php", r -> {
			String cid = r.user().corpid;
			int[] sum = new int[4];
			String first = "", last = "";
			for (Store.Ledger l : ledger(st, cid)) {
				sum[Integer.parseInt(l.used_type)] += Integer.parseInt(l.used_score);
				first = first.isEmpty() ? l.createdate : first;
				last = l.createdate;
			}
			int rank = cid.isEmpty() ? 0 : 1;
			for (Store.Corp c : st.corps)
				if (rank > 0 && st.balance(c.id) > st.balance(cid))
					rank++;
			return obj("corpid", cid, "score_total", st.balance(cid), "get_score_total", sum[1], "used_score_total",
					sum[2], "buy_score_total", sum[3], "createtime", first, "modifydate", last, "rank_login", rank);
		});
		s.auth("app/business/business_point_detail.php", r -> {
			List<Store.Ledger> rows = ledger(st, r.user().corpid);
			Map<Store.Ledger, Integer> after = new HashMap<Store.Ledger, Integer>();
			int total = 0;
			for (Store.Ledger l : rows)
				after.put(l, total += Store.signed(l));
			return r.page(Server.newest(rows), "result", l -> obj("id", l.id, "corpid", l.corpid, "used_score",
					l.used_score, "used_by", l.used_by, "remake", l.remake, "used_type", l.used_type, "createdate",
					l.createdate, "used_totle", after.get(l)));
		});
	}

	/** a purchase or inquiry with every field the screens read; the id under idKey too */
	static JsonObject deal(Store st, Store.Deal d, String idKey) {
		JsonObject o = obj("id", d.id, "title", d.title, "content", d.content, "buy_sum", d.buy_sum, "buy_account",
				d.buy_account, "link_man", d.link_man, "phone", d.phone, "qq", d.qq, "email", d.email, "area", d.area,
				"create_date", d.create_date, "end_date", d.end_date, "view_stat", d.view_count, "score_total",
				d.score_total, "corpid", d.corpid, "corpname", d.company.isEmpty() ? st.corpName(d.corpid) : d.company);
		o.addProperty(idKey, d.id);
		return o;
	}

	/** the inquiries sent to the user's company, newest first */
	private static List<Store.Deal> inquiries(Server.Req r) {
		String own = r.user().corpid;
		return Server.newest(filter(r.store().inquiries, d -> !own.isEmpty() && d.to_corpid.equals(own)));
	}

	/** other companies' purchases matching any of the keywords (all of them for no keyword), newest first */
	static List<Store.Deal> opportunities(Store st, Store.User u, List<String> keywords) {
		return Server.newest(filter(st.purchases, d -> !d.corpid.equals(u.corpid)
				&& (keywords.isEmpty() || !filter(keywords, k -> Server.has(d.title, k) || Server.has(d.content, k)).isEmpty())));
	}

	/** true when the user's company published or unlocked the purchase */
	private static boolean unlocked(Server.Req r, Store.Deal d) {
		Store.Corp c = r.corp();
		return c != null && (c.id.equals(d.corpid) || c.unlocked.contains(d.id));
	}

	/** a company's ledger, oldest first */
	private static List<Store.Ledger> ledger(Store st, String corpid) {
		List<Store.Ledger> rows = Server.newest(filter(st.ledger, l -> !corpid.isEmpty() && l.corpid.equals(corpid)));
		Collections.reverse(rows);
		return rows;
	}
}
