package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own backend: contacts (and with frm 1 a micro card too) and the call history:
 * calls to a contact's phone entry (phone_type 0, cpl_id) or about an inquiry/purchase (phone_type 1,
 * sj_id "100"/"200" + id).
 */
class ContactApi {
	static void register(Server s) {
		Store st = s.store;
		s.on("syt/get_contactor_list.php", 'A', "{\"data\":[]}", r -> {
			List<Store.Contactor> mine = Server.filter(st.contactors, c -> c.accountid.equals(r.user().id));
			return obj("data", Server.arr(mine, c -> obj("id", c.id, "contactor_name", c.contactor_name, "company",
					c.company, "department", c.department, "position", c.position, "role", c.role, "icon_url", c.icon_url,
					"frm", c.frm, "phone_list", Server.arr(c.ways, w -> obj("id", w.id, "type", w.type, "label", w.label,
							"phone", w.value)))));
		});
		s.on("syt/operation_contactor.php", 'A', "{\"contactor_id\":\"\"}", r -> {
			if (!r.p("op_type").equals("0"))
				throw fail("不支持的操作");
			r.need("contactor_name", "姓名");
			Store.User u = r.user();
			List<Store.Way> ways = new ArrayList<Store.Way>();
			ways(r.p("mobile"), "0", ways);
			ways(r.p("phone"), "1", ways);
			ways(r.p("email"), "2", ways);
			Store.Contactor c = same(st, u, r.p("contactor_name"), ways);
			if (c == null) {
				c = r.row(Store.Contactor.class, "contactor_name", "company", "department", "position", "role", "icon_url",
						"frm");
				c.accountid = u.id;
				c.created = Server.now();
				for (Store.Way w : ways)
					w.id = st.newId();
				c.ways = ways;
				st.contactors.add(c);
			}
			if (r.p("frm").equals("1"))
				ToolApi.addCard(r, c, ways);
			r.msg = "人脉已添加";
			return obj("contactor_id", c.id);
		});
		s.auth("syt/add_contact_history.php", r -> {
			String type = r.p("phone_type");
			if (!type.equals("0") && !type.equals("1"))
				throw fail("通话类型错误");
			Store.Call c = r.row(Store.Call.class, "phone_type", "cpl_id", "sj_id", "out_phone", "begin_time", "end_time",
					"minfo");
			c.accountid = r.user().id;
			c.begin_time = c.begin_time.isEmpty() ? Server.now() : c.begin_time;
			c.end_time = c.end_time.isEmpty() ? c.begin_time : c.end_time;
			st.calls.add(c);
			r.msg = "通话已记录";
			return obj("ch_id", c.id);
		});
		s.on("syt/get_call_log.php", 'G', "[]", r -> {
			Map<String, List<Store.Call>> groups = new LinkedHashMap<String, List<Store.Call>>();
			for (Store.Call c : Server.newest(calls(r)))
				if (!c.hidden)
					groups.computeIfAbsent(c.phone_type + ":" + target(c), k -> new ArrayList<Store.Call>()).add(c);
			JsonArray out = new JsonArray();
			for (List<Store.Call> g : groups.values())
				out.add(recent(st, g));
			return out;
		});
		s.on("syt/get_call_log_by_id.php", 'A', "[]", r -> {
			List<Store.Call> rows = Server.filter(calls(r), c -> c.sj_id.equals(r.p("search_id")));
			return Server.arr(Server.newest(rows), c -> obj("id", c.id, "ch_id", c.id, "begin_time", c.begin_time,
					"end_time", c.end_time, "note", c.note, "out_phone", c.out_phone));
		});
		s.auth("syt/modify_contact_history_note.php", r -> {
			Store.Call c = Server.find(calls(r), r.p("ch_id"), "通话记录不存在");
			c.note = r.p("ext1");
			r.msg = "说明已保存";
			return obj("ch_id", c.id, "note", c.note);
		});
		s.auth("syt/contactor/hide_call_history.php", r -> {
			int n = 0;
			for (Store.Call c : calls(r))
				if (c.phone_type.equals(r.p("record_type")) && target(c).equals(r.p("record_id"))) {
					c.hidden = true;
					n++;
				}
			if (n == 0)
				throw fail("通话记录不存在");
			r.msg = "已删除";
			return obj("count", n);
		});
	}

	/** "0:v1,0:v2" -> ways of the type (label before ':', "0" when none), empty values dropped */
	private static void ways(String list, String type, List<Store.Way> into) {
		for (String item : list.split(",")) {
			int colon = item.indexOf(':');
			Store.Way w = new Store.Way();
			w.type = type;
			w.label = colon < 0 ? "0" : item.substring(0, colon).trim();
			w.value = item.substring(colon + 1).trim();
			if (!w.value.isEmpty())
				into.add(w);
		}
	}

	/** the user's contact of that name sharing a phone or email with ways, or null */
	private static Store.Contactor same(Store st, Store.User u, String name, List<Store.Way> ways) {
		for (Store.Contactor c : st.contactors)
			if (c.accountid.equals(u.id) && c.contactor_name.equals(name))
				for (Store.Way w : c.ways)
					for (Store.Way x : ways)
						if (w.value.equals(x.value))
							return c;
		return null;
	}

	private static List<Store.Call> calls(Server.Req r) {
		return Server.filter(r.store().calls, c -> c.accountid.equals(r.user().id));
	}

	/** what a call was about: the phone entry (type 0) or the prefixed inquiry/purchase id (type 1) */
	private static String target(Store.Call c) {
		return c.phone_type.equals("0") ? c.cpl_id : c.sj_id;
	}

	/** one RecentCall row for a group of calls to one target, newest call first */
	private static JsonObject recent(Store st, List<Store.Call> g) {
		Store.Call last = g.get(0);
		String id = "", name = "", company = "", phone = last.out_phone;
		if (last.phone_type.equals("0")) {
			for (Store.Contactor c : st.contactors)
				for (Store.Way w : c.ways)
					if (w.id.equals(last.cpl_id)) {
						id = c.id;
						name = c.contactor_name;
						company = c.company;
						phone = phone.isEmpty() ? w.value : phone;
					}
		} else if (last.sj_id.length() > 3) {
			Store.Deal d = Store.byId(last.sj_id.startsWith("100") ? st.inquiries : st.purchases, last.sj_id.substring(3));
			if (d != null) {
				name = d.link_man;
				company = d.company.isEmpty() ? st.corpName(d.corpid) : d.company;
				phone = phone.isEmpty() ? d.phone : phone;
			}
		}
		return obj("type", last.phone_type, "contactor_id", id, "contactor_name", name, "company_name", company,
				"out_phone", phone, "count", g.size(), "last_call_time", last.begin_time, "sj_id", last.sj_id, "cpl_id",
				last.cpl_id);
	}
}
