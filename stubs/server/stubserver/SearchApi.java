package stubserver;

import static stubserver.Server.filter;
import static stubserver.Server.has;
import static stubserver.Server.obj;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the app's own backend: hot keywords and the product, company and purchase searches.
 * Each search counts its keyword (on its first page) for the hot keywords: page_type 0 for products
 * and companies, 1 for purchases.
 */
class SearchApi {
	static void register(Server s) {
		Store st = s.store;
		s.on("syt/hot_search_key.php", 'P', "[]", r -> {
			String type = r.p("page_type").isEmpty() ? "0" : r.p("page_type");
			List<Store.Hot> rows = filter(st.hot, h -> h.page_type.equals(type));
			rows.sort((a, b) -> b.hits - a.hits);
			List<String> words = new ArrayList<String>();
			for (Store.Hot h : rows.subList(0, Math.min(10, rows.size())))
				words.add(h.keyword);
			return Server.strings(words);
		});
		s.pub("syt/platform/search/search_word.php", r -> {
			String kw = count(r, "0");
			return r.page(ProductApi.online(st, p -> has(p.title, kw) || has(p.keyword, kw) || has(p.content, kw)),
					"prod", p -> ProductApi.searchRow(s, p));
		});
		s.pub("syt/platform/search/search_corp_business.php", r -> {
			String kw = count(r, "0");
			return r.page(corps(st, c -> has(c.corpname, kw)), "corp", c -> obj("corp_id", c.id, "title", c.corpname,
					"corp_reg_address", c.corp_reg_address, "legal_person", c.legal_person, "contact_person",
					c.contact_person, "addr", c.address, "gongshang_flag", c.gongshang_flag));
		});
		s.pub("syt/platform/search/search_corp.php", r -> {
			String kw = count(r, "0");
			List<Store.Corp> rows = corps(st, c -> has(c.corpname, kw)
					|| !filter(mainProducts(st, c), n -> has(n, kw)).isEmpty());
			return r.page(rows, "corp", c -> obj("corp_id", c.id, "title", c.corpname, "addr", c.address, "attr",
					Server.strings(mainProducts(st, c))));
		});
		s.pub("syt/platform/purchase/purchase_word_search.php", r -> {
			String kw = count(r, "1");
			List<Store.Deal> rows = filter(st.purchases, d -> has(d.title, kw) || has(d.content, kw));
			return r.page(Server.newest(rows), "result", d -> BusinessApi.deal(st, d, "id"));
		});
	}

	/** the keyword of a search, counted for the hot keywords when this is its first page */
	private static String count(Server.Req r, String pageType) {
		String kw = r.p("keyword");
		if (kw.isEmpty() || r.num("page", 1) > 1)
			return kw;
		for (Store.Hot h : r.store().hot)
			if (h.page_type.equals(pageType) && h.keyword.equals(kw)) {
				h.hits++;
				return kw;
			}
		Store.Hot h = new Store.Hot();
		h.page_type = pageType;
		h.keyword = kw;
		h.hits = 1;
		r.store().hot.add(h);
		return kw;
	}

	/** companies with a profile that pass f */
	private static List<Store.Corp> corps(Store st, Predicate<Store.Corp> f) {
		return filter(st.corps, c -> !c.corpname.isEmpty() && f.test(c));
	}

	/** a company's main products: the keywords of its online products, at most 3 */
	private static List<String> mainProducts(Store st, Store.Corp c) {
		Set<String> names = new LinkedHashSet<String>();
		for (Store.Product p : ProductApi.online(st, p -> p.corpid.equals(c.id)))
			if (names.size() < 3)
				names.add(p.keyword.isEmpty() ? p.title : p.keyword);
		return new ArrayList<String>(names);
	}
}
