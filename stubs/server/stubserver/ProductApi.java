package stubserver;

import static stubserver.Server.fail;
import static stubserver.Server.filter;
import static stubserver.Server.obj;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the app's own backend: product lists and pages, categories,
 * publishing/editing/appending products, on/offline, the picture upload (user_image_upload.php,
 * plain-text reply "url|id"), and the home recommendations by industry (syt/get_industry_list.php).
 */
class ProductApi {
	static void register(Server s) {
		Store st = s.store;
		s.pub("syt/platform/corp/product_list.php", r -> {
			String corpid = r.p("corpid");
			List<Store.Product> rows;
			if (!corpid.isEmpty())
				rows = online(st, p -> p.corpid.equals(corpid));
			else {
				String own = r.user().corpid;
				rows = Server.newest(filter(st.products, p -> !own.isEmpty() && p.corpid.equals(own)));
			}
			return r.page(rows, "result", p -> obj("proid", p.id, "title", p.title, "show_image", s.abs(firstImage(p)),
					"unit_price", p.unit_price, "state", p.state, "corpid", p.corpid));
		});
		s.pub("syt/platform/corp/product_describe.php", r -> {
			Store.Product p = Server.find(st.products, r.p("proid"), "产品不存在");
			Store.Corp c = corp(st, p);
			List<Store.Product> more = online(st, o -> o.corpid.equals(p.corpid) && o != p);
			return obj("proid", p.id, "title", p.title, "price", p.unit_price, "state", p.state, "corpname", c.corpname,
					"corpid", c.id, "mobile", c.mobile1, "province", c.province, "city", c.city, "score", c.corp_score,
					"show_image", Server.arr(p.images, i -> new JsonPrimitive(s.abs(i))), "new_list",
					Server.arr(more.subList(0, Math.min(3, more.size())), o -> obj("title", o.title, "proid", o.id,
							"show_image", s.abs(firstImage(o)), "price", o.unit_price)));
		});
		s.pub("syt/platform/corp/product_detail.php", r -> {
			Store.Product p = Server.find(st.products, r.p("proid"), "产品不存在");
			JsonObject attrs = new JsonObject();
			String[] base = { "产品分类", catPath(st, p.catid), "关键词", p.keyword, "价格",
					p.unit_price.isEmpty() ? "面议" : p.unit_price + "元", "发布时间", p.created };
			for (int i = 0; i < base.length; i += 2)
				attrs.addProperty(base[i], base[i + 1]);
			p.attrs.forEach(attrs::addProperty);
			return obj("attrList", attrs, "desc", p.content);
		});
		s.on("app/product/getCategory.php", 'P', "[]", r -> {
			String word = r.p("word");
			List<Store.Category> leaves = filter(st.categories, c -> filter(st.categories, k -> k.parent.equals(c.id)).isEmpty());
			List<Store.Category> hits = filter(leaves, c -> !word.isEmpty()
					&& !filter(path(st, c), k -> Server.has(k.name, word) || Server.has(word, k.name)).isEmpty());
			if (hits.isEmpty())
				hits = leaves.subList(0, Math.min(5, leaves.size()));
			return Server.arr(hits, c -> {
				List<Store.Category> path = path(st, c);
				JsonObject o = obj("biz_industry_id", path.get(0).industry);
				String[] level = { "first", "second", "third" };
				for (int i = 0; i < 3; i++) {
					o.addProperty(level[i] + "_cat_id", i < path.size() ? path.get(i).id : "");
					o.addProperty(level[i] + "_cat_name", i < path.size() ? path.get(i).name : "");
				}
				return o;
			});
		});
		s.auth("app/product/addProduct.php", r -> {
			Store.Corp c = r.needCorp();
			r.need("publish_title", "产品标题", "title", "关键词", "pro_category", "产品分类");
			String[] cat = r.p("pro_category").split(",");
			Store.Category leaf = Store.byId(st.categories, cat[cat.length - 1].trim());
			if (leaf == null)
				throw fail("请选择一个分类");
			Store.Product p = r.p("proid").isEmpty() ? null : own(r, c);
			if (p == null) {
				p = new Store.Product();
				p.id = st.newId();
				p.corpid = c.id;
				p.created = Server.now();
				st.products.add(p);
			}
			p.title = r.p("publish_title");
			p.keyword = r.p("title");
			p.content = r.p("content");
			p.industry = path(st, leaf).get(0).industry;
			p.catid = leaf.id;
			p.attr2 = r.p("attr2").isEmpty() ? "1" : r.p("attr2");
			List<String> images = new ArrayList<String>();
			for (int i = 1; i <= 4; i++)
				if (!s.image(r.p("image_" + i + "_id")).isEmpty())
					images.add(s.image(r.p("image_" + i + "_id")));
			if (!images.isEmpty() || r.p("proid").isEmpty())
				p.images = images;
			r.msg = "产品已发布";
			return obj("proid", p.id);
		});
		s.auth("app/business/product_down.php", r -> {
			Store.Product p = own(r, r.needCorp());
			String to = r.p("state");
			if (!(to.equals("2") && p.state.equals("0") || to.equals("0") && p.state.equals("2")))
				throw fail(to.equals("0") ? "该产品不能上架" : "该产品不能下架");
			p.state = to;
			r.msg = to.equals("0") ? "上架成功" : "下架成功";
			return obj("proid", p.id, "state", p.state);
		});
		s.auth("app/product/product_append.php", r -> {
			Store.Product p = own(r, r.needCorp());
			r.need("content", "产品详情");
			p.content = r.p("content");
			if (p.state.equals("20"))
				p.state = "0";
			r.msg = "产品已完善";
			return obj("proid", p.id);
		});
		s.on("user_image_upload.php", 'T', "\"\"", r -> {
			Server.Part f = r.files.get("Filedata");
			if (f == null || f.bytes.length == 0)
				throw fail("没有上传文件");
			Store.Image im = new Store.Image();
			im.id = st.newId();
			im.type = r.p("type");
			im.ctype = sniff(f);
			im.path = "upload/" + im.id + "." + im.ctype.replaceFirst(".*/", "").replace("jpeg", "jpg").replace("octet-stream", "bin");
			im.data = f.bytes;
			st.images.add(im);
			return new JsonPrimitive(s.abs(im.path) + "|" + im.id);
		});
		s.pub("syt/get_industry_list.php", r -> {
			String cat = r.p("category");
			List<Store.Product> rows = online(st, p -> cat.isEmpty() || cat.equals("1") || p.industry.equals(cat));
			return r.page(rows, "result", p -> obj("id", p.id, "img_ur", s.abs(firstImage(p)), "product_desc", p.title,
					"area", area(corp(st, p)), "price", p.unit_price));
		});
	}

	/** online products (state 0) that pass f, newest first */
	static List<Store.Product> online(Store st, Predicate<Store.Product> f) {
		return Server.newest(filter(st.products, p -> p.state.equals("0") && f.test(p)));
	}

	static String firstImage(Store.Product p) {
		return p.images.isEmpty() ? "" : p.images.get(0);
	}

	/** the product's company, or an empty one */
	static Store.Corp corp(Store st, Store.Product p) {
		Store.Corp c = Store.byId(st.corps, p.corpid);
		return c == null ? new Store.Corp() : c;
	}

	static String area(Store.Corp c) {
		return c.province.equals(c.city) ? c.city : c.province + c.city;
	}

	/** a search result row: the fields SearchForProductActivity and its adapter read */
	static JsonObject searchRow(Server s, Store.Product p) {
		return obj("product_id", p.id, "title", p.title, "img_url", s.abs(firstImage(p)), "unit_price", p.unit_price,
				"corpname", corp(s.store, p).corpname);
	}

	/** a product of the user's company named by proid */
	private static Store.Product own(Server.Req r, Store.Corp c) {
		Store.Product p = Store.byId(r.store().products, r.p("proid"));
		if (p == null || !p.corpid.equals(c.id))
			throw fail("产品不存在");
		return p;
	}

	/** the category and its parents, top level first */
	static List<Store.Category> path(Store st, Store.Category c) {
		List<Store.Category> out = new ArrayList<Store.Category>();
		for (Store.Category k = c; k != null && out.size() < 3; k = Store.byId(st.categories, k.parent))
			out.add(0, k);
		return out;
	}

	private static String catPath(Store st, String catid) {
		Store.Category c = Store.byId(st.categories, catid);
		StringBuilder sb = new StringBuilder();
		for (Store.Category k : c == null ? new ArrayList<Store.Category>() : path(st, c))
			sb.append(sb.length() > 0 ? " > " : "").append(k.name);
		return sb.toString();
	}

	/** the picture type from its first bytes (the app sends application/octet-stream), else from the name */
	private static String sniff(Server.Part f) {
		byte[] b = f.bytes;
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return "image/png";
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "image/jpeg";
		if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return "image/gif";
		return Server.typeOf(f.filename);
	}
}
