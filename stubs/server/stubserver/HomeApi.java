package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's own backend: the own company profile (getInfo, setCorpInfo, aptitude,
 * operate), service applications, the home grid order, the home banners, and a company's page
 * (syt/platform/corp/corp_page.php).
 */
class HomeApi {
	/** CorpInfo keys sent as stored */
	private static final String[] PLAIN = { "areaids", "corpnum", "biz_industry", "contact_email", "domain",
			"year_export", "year_earn", "employee_num", "area", "oem", "video", "biz_market", "year", "web_site",
			"corpdomain", "countyid", "provinceid", "cityid", "countryid", "corpname", "address", "owner", "reg_capital",
			"contact_person", "sales_product", "mobile1", "fix_phone1", "fax1", "zipcode", "introduction", "qq" };
	/** picture keys X: X = URL, X_big = URL, X_source = the token the app sends back */
	private static final String[] PICTURES = { "cert_corp", "h_imgId", "h_img_1", "prod_img" };

	static void register(Server s) {
		Store st = s.store;
		s.on("syt/platform/corp/getInfo.php", 'A', Server.GSON.toJson(obj("corpinfo", corpInfo(s, null))),
				r -> obj("corpinfo", corpInfo(s, r.corp())));
		s.on("syt/platform/setting/setCorpInfo.php", 'A', "{\"imgPath\":\"\"}", r -> {
			r.need("corpname", "企业名称", "contact_person", "联系人", "h_img_0", "营业执照");
			Store.Corp c = r.corp();
			String domain = r.p("corpdomain");
			if (c != null && !c.corpdomain.isEmpty() && !domain.isEmpty() && !domain.equals(c.corpdomain))
				throw fail("企业域名不能修改");
			for (Store.Corp o : st.corps)
				if (o != c && !domain.isEmpty() && o.corpdomain.equalsIgnoreCase(domain))
					throw fail("企业域名已被使用");
			c = ownCorp(st, r.user());
			c.corpname = r.p("corpname");
			c.contact_person = r.p("contact_person");
			if (!r.p("contact_mobile").isEmpty())
				c.mobile1 = r.p("contact_mobile");
			if (c.corpdomain.isEmpty())
				c.corpdomain = domain;
			c.cert_corp = s.image(r.p("h_img_0"));
			r.msg = "企业信息已保存";
			return obj("imgPath", s.abs(c.cert_corp), "corpid", c.id);
		});
		s.on("syt/platform/setting/aptitude.php", 'A', "{\"imgPath\":\"\"}", r -> {
			Store.Corp c = ownCorp(st, r.user());
			if (!r.p("h_img_1[0]").isEmpty())
				c.h_img_1 = s.image(r.p("h_img_1[0]"));
			r.msg = "资质已保存";
			return obj("imgPath", s.abs(c.h_img_1));
		});
		s.auth("syt/platform/setting/operate.php", r -> {
			if (!r.p("typeid").isEmpty() && !st.corpTypes.containsKey(r.p("typeid")))
				throw fail("公司类型不存在");
			if (!r.p("biz_mode").isEmpty() && !st.bizModes.containsKey(r.p("biz_mode")))
				throw fail("经营模式不存在");
			Store.Corp c = ownCorp(st, r.user());
			c.owner = r.p("owner");
			c.reg_capital = r.p("reg_capital");
			c.oem = r.p("oem").equals("1") ? "1" : "0";
			c.web_site = r.p("web_site");
			c.video = r.p("video");
			c.typeid = picked(r, "typeid", c.typeid);
			c.biz_mode = picked(r, "biz_mode", c.biz_mode);
			c.year_earn = picked(r, "year_earn", c.year_earn);
			c.year_export = picked(r, "year_export", c.year_export);
			c.biz_market = picked(r, "biz_market", c.biz_market);
			c.area = picked(r, "area", c.area);
			c.employee_num = picked(r, "employee_num", c.employee_num);
			r.msg = "经营信息已保存";
			return obj("corpid", c.id);
		});
		s.on("syt/apply_syt.php", 'A', "false", r -> {
			r.need("corpname", "企业名称", "contact", "联系人", "tel", "手机号码");
			apply(r, "syt", r.p("contact"), r.p("tel"));
			r.user().application_flag = "1";
			return new JsonPrimitive(true);
		});
		s.on("app/accounting/finance_lianxikaitong.php", 'A', "false", r -> {
			r.need("corpname", "企业名称", "contactor", "联系人", "phone", "手机号码");
			apply(r, "finance", r.p("contactor"), r.p("phone"));
			return new JsonPrimitive(true);
		});
		s.auth("syt/setting/get_person_setting.php",
				r -> obj("personal_setting", obj("screen_setting", r.user().screen_setting)));
		s.auth("syt/setting/set_personal.php", r -> {
			r.user().screen_setting = r.p("screen_setting");
			r.msg = "设置已保存";
			return obj("screen_setting", r.user().screen_setting);
		});
		s.on("syt/get_banner_list.php", 'P', "{\"ad\":[]}", r -> {
			List<Store.Banner> list = new ArrayList<Store.Banner>();
			for (Store.Banner b : st.banners)
				if (r.p("main_page_id").isEmpty() || b.main_page_id.equals(r.p("main_page_id")))
					list.add(b);
			list.sort(Comparator.comparingInt(b -> b.sort));
			return obj("ad", Server.arr(list, b -> obj("id", b.id, "title", b.title, "img_path", s.abs(b.img),
					"img_link_url", b.link.isEmpty() ? s.url() + "ad/" + b.id : b.link)));
		});
		s.pub("syt/platform/corp/corp_page.php", r -> {
			Store.Corp c = Store.byId(st.corps, r.p("corp_id"));
			if (c == null || c.corpname.isEmpty())
				throw fail("企业不存在");
			JsonArray certs = new JsonArray();
			if (!c.cert_corp.isEmpty())
				certs.add(obj("cert_name", "营业执照", "cert_img", s.abs(c.cert_corp)));
			if (!c.h_img_1.isEmpty())
				certs.add(obj("cert_name", "资质证书", "cert_img", s.abs(c.h_img_1)));
			List<Store.Product> hot = ProductApi.online(st, p -> p.corpid.equals(c.id));
			return obj("corpinfo", obj("corpid", c.id, "corpname", c.corpname, "contact_person", c.contact_person,
					"contact_mobile", c.mobile1, "introduction", c.introduction, "biz_industry_name",
					st.industries.get(c.biz_industry), "corp_score", c.corp_score, "address", c.address), "certInfoAry",
					certs, "contact_hot_pro", Server.arr(hot.subList(0, Math.min(6, hot.size())), p -> obj("proid", p.id,
							"show_image", s.abs(ProductApi.firstImage(p)), "title", p.title, "unit_price", p.unit_price)));
		});
	}

	/** every CorpInfo key as a string; all "" (oem "0") for a user without a company */
	static JsonObject corpInfo(Server s, Store.Corp corp) {
		Store.Corp c = corp == null ? new Store.Corp() : corp;
		JsonObject tree = Server.GSON.toJsonTree(c).getAsJsonObject(), o = new JsonObject();
		for (String k : PLAIN)
			o.add(k, tree.get(k));
		o.addProperty("corpid", c.id);
		o.addProperty("dic_corpType", orEmpty(s.store.corpTypes.get(c.typeid)));
		o.addProperty("biz_mode", orEmpty(s.store.bizModes.get(c.biz_mode)));
		o.addProperty("biz_industry_name", orEmpty(s.store.industries.get(c.biz_industry)));
		for (String k : PICTURES) {
			String path = tree.get(k).getAsString();
			o.addProperty(k, s.abs(path));
			o.addProperty(k + "_big", s.abs(path));
			o.addProperty(k + "_source", path);
		}
		return o;
	}

	private static String orEmpty(String v) {
		return v == null ? "" : v;
	}

	/** the user's company, made (empty) if the user has none yet */
	static Store.Corp ownCorp(Store st, Store.User u) {
		Store.Corp c = st.corpOf(u);
		if (c == null) {
			c = new Store.Corp();
			c.id = u.corpid = st.newId();
			c.accountid = u.id;
			st.corps.add(c);
		}
		return c;
	}

	private static String picked(Server.Req r, String key, String old) {
		return r.p(key).isEmpty() ? old : r.p(key);
	}

	private static void apply(Server.Req r, String kind, String contact, String phone) {
		if (!phone.matches("1\\d{10}"))
			throw fail("请填写正确的手机号码");
		Store.Application a = r.row(Store.Application.class, "corpname");
		a.kind = kind;
		a.accountid = r.user().id;
		a.contact = contact;
		a.phone = phone;
		a.created = Server.now();
		r.store().applications.add(a);
		r.msg = "申请已提交";
	}
}
