package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's own backend: the in-memory data model of the replacement server, loaded from
 * seed.json. The handlers read and write it; tests read and change it directly (e.g. smsCodes, a
 * user's logged_in, version.newVersionCode).
 * Pictures are kept as paths relative to the server root ("img/p_red.png", "upload/1001.png").
 */
public class Store {
	/** Every row has a string id; date() orders lists newest first. */
	public static class Row {
		public String id = "";

		String date() {
			return "";
		}
	}

	/** id = accountid; username = the phone number. */
	public static class User extends Row {
		public String username = "", password = "", realname = "", email = "", mobile = "", corpid = "";
		public String invite_code = "", bound_code = "", screen_setting = "", application_flag = "0";
		public String imei = "", mac = "", longitude = "", latitude = "", last_time = "";
		public boolean logged_in;
		/** subscribed keywords (at most 5) and the purchases read in the opportunity list */
		public List<String> keywords = new ArrayList<String>(), read = new ArrayList<String>();
	}

	/** id = corpid; the CorpInfo fields keep their names, typeid/biz_mode are ids of corpTypes/bizModes. */
	public static class Corp extends Row {
		public String accountid = "", corpname = "", contact_person = "", mobile1 = "", corpdomain = "", owner = "";
		public String reg_capital = "", typeid = "", biz_mode = "", year_earn = "", year_export = "", biz_market = "";
		public String area = "", employee_num = "", oem = "0", web_site = "", video = "", address = "", province = "";
		public String city = "", provinceid = "", cityid = "", countyid = "", countryid = "", areaids = "";
		public String biz_industry = "", sales_product = "", fix_phone1 = "", fax1 = "", zipcode = "";
		public String introduction = "", qq = "", contact_email = "", domain = "", corpnum = "", year = "";
		/** pictures: licence, qualification, logo, product */
		public String cert_corp = "", h_img_1 = "", h_imgId = "", prod_img = "";
		public String legal_person = "", corp_reg_address = "", gongshang_flag = "0", w_id = "", corp_score = "0";
		/** purchases whose contact this corp has unlocked with points */
		public List<String> unlocked = new ArrayList<String>();
	}

	public static class Product extends Row {
		public String corpid = "", keyword = "", title = "", content = "", industry = "", catid = "", attr2 = "1";
		public String unit_price = "", state = "0", created = "";
		public List<String> images = new ArrayList<String>();
		public Map<String, String> attrs = new LinkedHashMap<String, String>();

		String date() {
			return created;
		}
	}

	/** A purchase request (msg_type 2, published by corpid) or an inquiry (msg_type 1, sent to to_corpid). */
	public static class Deal extends Row {
		public String corpid = "", to_corpid = "", company = "", proid = "", title = "", content = "", buy_sum = "";
		public String buy_account = "", link_man = "", phone = "", qq = "", email = "", area = "", create_date = "";
		public String end_date = "", score_total = "0";
		public int view_count;

		String date() {
			return create_date;
		}
	}

	/** used_type 1 earned, 2 spent, 3 bought */
	public static class Ledger extends Row {
		public String corpid = "", used_score = "0", used_type = "1", used_by = "", remake = "", createdate = "";

		String date() {
			return createdate;
		}
	}

	public static class Contactor extends Row {
		public String accountid = "", contactor_name = "", company = "", department = "", position = "", role = "";
		public String icon_url = "", frm = "0", created = "";
		public List<Way> ways = new ArrayList<Way>();
	}

	/** id = cpl_id; type 0 mobile, 1 landline, 2 email */
	public static class Way extends Row {
		public String type = "0", label = "0", value = "";
	}

	/** id = ch_id; phone_type 0 = a contact (cpl_id), 1 = an inquiry/purchase (sj_id "100"/"200" + id) */
	public static class Call extends Row {
		public String accountid = "", phone_type = "0", cpl_id = "", sj_id = "", out_phone = "", begin_time = "";
		public String end_time = "", note = "", minfo = "";
		public boolean hidden;

		String date() {
			return begin_time;
		}
	}

	public static class Banner extends Row {
		public String main_page_id = "", img = "", link = "", title = "", content = "";
		public int sort;
	}

	public static class Hot {
		public String page_type = "0", keyword = "";
		public int hits;
	}

	/** one day of a micro-site's traffic; channel "pc" or "weixin" */
	public static class Traffic {
		public String w_id = "", channel = "pc", sdate = "";
		public int show_num, hit_num;
	}

	public static class AppRecord extends Row {
		public String corpid = "", app_name = "", logo = "", star = "3", desc = "", is_offline = "1", is_submit = "0";
		public String qr = "", w_accid = "";
		public int downloads;
	}

	public static class AppKeyword extends Row {
		public String corpid = "", keyword = "";
	}

	public static class Poster extends Row {
		public String name = "", share_img = "", share_title = "", share_desc = "", content = "";
	}

	/** a micro business card; photo_type = style, flag 1 template / 2 own picture, template "0".."8" */
	public static class Card extends Row {
		public String accountid = "", corpid = "", contact_person = "", contact_mobile = "", contact_position = "";
		public String corpname = "", img = "", title = "", template = "0", photo_type = "1", flag = "1";
	}

	/** level 1..3; industry = biz_industry id (keys of industries) */
	public static class Category extends Row {
		public String parent = "", name = "", industry = "";
		public int level = 1;
	}

	/** an uploaded picture: served at path with ctype */
	public static class Image extends Row {
		public String type = "", path = "", ctype = "";
		public transient byte[] data;
	}

	public static class Install extends Row {
		public String created = "";
	}

	/** kind "syt" (apply_syt.php) or "finance" (finance_lianxikaitong.php) */
	public static class Application extends Row {
		public String kind = "", accountid = "", corpname = "", contact = "", phone = "", created = "";
	}

	public static class Version {
		public String newVersionCode = "1", newVersionName = "1.0", size = "", describe = "", file = "";
	}

	public List<User> users = new ArrayList<User>();
	public List<Corp> corps = new ArrayList<Corp>();
	public List<Product> products = new ArrayList<Product>();
	public List<Deal> purchases = new ArrayList<Deal>(), inquiries = new ArrayList<Deal>();
	public List<Ledger> ledger = new ArrayList<Ledger>();
	public List<Contactor> contactors = new ArrayList<Contactor>();
	public List<Call> calls = new ArrayList<Call>();
	public List<Banner> banners = new ArrayList<Banner>();
	public List<Hot> hot = new ArrayList<Hot>();
	public List<Traffic> traffic = new ArrayList<Traffic>();
	public List<AppRecord> apps = new ArrayList<AppRecord>();
	public List<AppKeyword> appKeywords = new ArrayList<AppKeyword>();
	public List<Poster> posters = new ArrayList<Poster>();
	public List<Card> cards = new ArrayList<Card>();
	public List<Category> categories = new ArrayList<Category>();
	public List<Image> images = new ArrayList<Image>();
	public List<Install> installs = new ArrayList<Install>();
	public List<Application> applications = new ArrayList<Application>();
	public Version version = new Version();
	/** id -> name tables: company types (typeid), business modes (biz_mode), industries (biz_industry) */
	public Map<String, String> corpTypes = new HashMap<String, String>(), bizModes = new HashMap<String, String>(),
			industries = new LinkedHashMap<String, String>();
	/** points a new purchase costs to unlock */
	public String purchaseScore = "5";
	/** last id handed out */
	public long seq = 1000;
	/** SMS codes sent (phone -> code) and phones verified for registration */
	public Map<String, String> smsCodes = new HashMap<String, String>();
	public Set<String> verifiedPhones = new HashSet<String>();

	public static Store load() {
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"),
				StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Store.class);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read /stubserver/seed.json", e);
		}
	}

	public String newId() {
		return String.valueOf(++seq);
	}

	public static <T extends Row> T byId(List<T> rows, String id) {
		for (T t : rows)
			if (t.id.equals(id))
				return t;
		return null;
	}

	public User user(String username) {
		for (User u : users)
			if (!username.isEmpty() && u.username.equals(username))
				return u;
		return null;
	}

	public Corp corpOf(User u) {
		return u == null ? null : byId(corps, u.corpid);
	}

	public String corpName(String corpid) {
		Corp c = byId(corps, corpid);
		return c == null ? "" : c.corpname;
	}

	/** the balance of a corp's points */
	public int balance(String corpid) {
		int sum = 0;
		for (Ledger l : ledger)
			if (l.corpid.equals(corpid))
				sum += signed(l);
		return sum;
	}

	static int signed(Ledger l) {
		int n = Integer.parseInt(l.used_score);
		return "2".equals(l.used_type) ? -n : n;
	}
}
