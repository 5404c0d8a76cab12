package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the app's own backend (the platform's PHP server, which this project does not have).
 * An HTTP server on the JDK's com.sun.net.httpserver: it reads form posts, GET queries and multipart
 * uploads, checks the login, routes each path to the handlers in AccountApi, HomeApi, SearchApi,
 * ProductApi, BusinessApi, ContactApi and ToolApi, wraps their data in the envelope
 * {"no","msg","data"}, and serves the seed pictures, uploads, downloads and web pages.
 */
public class Server {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String LOGIN = "请先登录";

	public final Store store;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Map<String, Route> routes = new HashMap<String, Route>();

	interface Handler {
		JsonElement run(Req r);
	}

	/** auth: P public, A login needed, G like A but a guest (empty username) gets the empty answer, T public plain text */
	private static class Route {
		final char auth;
		final JsonElement empty;
		final Handler h;

		Route(char auth, JsonElement empty, Handler h) {
			this.auth = auth;
			this.empty = empty;
			this.h = h;
		}
	}

	/** A refused request: the envelope gets this no and msg, and data (or the route's empty answer). */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String no;
		final JsonElement data;

		Fail(String no, String msg, JsonElement data) {
			super(msg);
			this.no = no;
			this.data = data;
		}
	}

	static class Part {
		String filename = "";
		byte[] bytes;
	}

	private Server(int port) throws IOException {
		store = Store.load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		AccountApi.register(this);
		HomeApi.register(this);
		SearchApi.register(this);
		ProductApi.register(this);
		BusinessApi.register(this);
		ContactApi.register(this);
		ToolApi.register(this);
		http.start();
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with the seed data. */
	public static Server start(int port) {
		try {
			return new Server(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server at " + s.url());
	}

	void on(String path, char auth, String empty, Handler h) {
		routes.put(path, new Route(auth, JsonParser.parseString(empty), h));
	}

	void pub(String path, Handler h) {
		on(path, 'P', "{}", h);
	}

	void auth(String path, Handler h) {
		on(path, 'A', "{}", h);
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().substring(1);
			Req r = new Req();
			form(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ctype.startsWith("multipart/form-data"))
				multipart(body, ctype.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"), r);
			else
				form(new String(body, StandardCharsets.UTF_8), r.params);
			Route route = routes.get(path);
			if (route == null) {
				serveFile(ex, path);
				return;
			}
			String reply;
			synchronized (store) {
				reply = answer(route, r);
			}
			send(ex, 200, route.auth == 'T' ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
					reply.getBytes(StandardCharsets.UTF_8));
		} catch (Fail f) {
			send(ex, 400, "text/plain; charset=utf-8", f.getMessage().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private String answer(Route route, Req r) {
		boolean guest = r.p("username").isEmpty();
		try {
			if (route.auth == 'A' || route.auth == 'G' && !guest)
				r.user();
			JsonElement data = route.auth == 'G' && guest ? route.empty.deepCopy() : route.h.run(r);
			if (route.auth == 'T')
				return data.getAsString();
			return envelope("1", r.msg, data);
		} catch (Fail f) {
			if (route.auth == 'T')
				throw f;
			return envelope(f.no, f.getMessage(), f.data != null ? f.data : route.empty.deepCopy());
		}
	}

	private static String envelope(String no, String msg, JsonElement data) {
		return GSON.toJson(obj("no", no, "msg", msg, "data", data));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		ex.getResponseBody().write(bytes);
	}

	private static void form(String text, Map<String, String> into) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body on its boundary: file parts go to r.files, the others to r.params. */
	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2, next = indexOf(body, sep, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next)
				break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			String name = headers.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				Part p = new Part();
				p.filename = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
				p.bytes = content;
				r.files.put(name, p);
			} else
				r.params.put(name, new String(content, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** Seed pictures (img/), uploads (upload/), downloads (download/*.apk) and the web pages card/, poster/, ad/. */
	private void serveFile(HttpExchange ex, String path) throws IOException {
		String[] seg = path.split("/", 2);
		String name = seg.length > 1 ? seg[1] : "", type = typeOf(name);
		byte[] bytes = null;
		synchronized (store) {
			if (path.contains("..")) {
				bytes = null;
			} else if (seg[0].equals("img")) {
				InputStream in = Server.class.getResourceAsStream("/stubserver/" + path);
				bytes = in == null ? null : in.readAllBytes();
			} else if (seg[0].equals("upload")) {
				for (Store.Image im : store.images)
					if (im.path.equals(path)) {
						bytes = im.data;
						type = im.ctype;
					}
			} else if (seg[0].equals("download") && name.endsWith(".apk")) {
				bytes = ("stand-in package " + name + "\n").getBytes(StandardCharsets.UTF_8);
				type = "application/vnd.android.package-archive";
			} else {
				String html = ToolApi.page(this, seg[0], name);
				bytes = html == null ? null : html.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			}
		}
		if (bytes == null)
			send(ex, 404, "text/plain; charset=utf-8", ("没有此页面: " + path).getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, type, bytes);
	}

	static String typeOf(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".gif"))
			return "image/gif";
		return "application/octet-stream";
	}

	// ---- the request as the handlers see it

	class Req {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Part> files = new HashMap<String, Part>();
		String msg = "操作成功";
		private Store.User user;

		Store store() {
			return store;
		}

		/** the parameter, trimmed, or "" */
		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		int num(String key, int def) {
			try {
				return Integer.parseInt(p(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** the logged-in user named by username, else the request fails with -4 */
		Store.User user() {
			if (user == null) {
				user = store.user(p("username"));
				if (user == null || !user.logged_in)
					throw new Fail("-4", LOGIN, null);
			}
			return user;
		}

		/** the user's company, or null */
		Store.Corp corp() {
			return store.corpOf(user());
		}

		Store.Corp needCorp() {
			Store.Corp c = corp();
			if (c == null || c.corpname.isEmpty())
				throw fail("请先完善企业信息");
			return c;
		}

		/** Fails naming the first of the (key, label) pairs whose parameter is empty. */
		void need(String... keyLabel) {
			for (int i = 0; i < keyLabel.length; i += 2)
				if (p(keyLabel[i]).isEmpty())
					throw fail("请填写" + keyLabel[i + 1]);
		}

		/** a new row of type t with a new id and the named parameters as its fields */
		<T extends Store.Row> T row(Class<T> t, String... keys) {
			JsonObject o = obj("id", store.newId());
			for (String k : keys)
				o.addProperty(k, p(k));
			return GSON.fromJson(o, t);
		}

		/** {total, key: rows of the requested page}; page/page_no 1-based, psize/page_size default 10 */
		<T> JsonObject page(List<T> rows, String key, Function<T, JsonElement> f) {
			int size = num("psize", num("page_size", 10)), page = Math.max(1, num("page", num("page_no", 1)));
			if (size <= 0)
				size = 10;
			long from = (long) (page - 1) * size;
			List<T> slice = from >= rows.size() ? new ArrayList<T>()
					: rows.subList((int) from, (int) Math.min(rows.size(), from + size));
			return obj("total", rows.size(), key, arr(slice, f));
		}
	}

	// ---- helpers for the handlers

	/** absolute URL of a stored picture path ("" stays "") */
	String abs(String path) {
		if (path == null)
			return "";
		return path.isEmpty() || path.startsWith("http") ? path : url() + path;
	}

	/** An image token sent back by the app (an upload id, a URL of this server or a relative path) as a stored path. */
	String image(String token) {
		if (token.isEmpty())
			return "";
		Store.Image im = Store.byId(store.images, token);
		if (im != null)
			return im.path;
		return token.startsWith(url()) ? token.substring(url().length()) : token;
	}

	/** the row with that id, else the request fails with msg */
	static <T extends Store.Row> T find(List<T> rows, String id, String msg) {
		T t = Store.byId(rows, id);
		if (t == null)
			throw fail(msg);
		return t;
	}

	static Fail fail(String msg) {
		return new Fail("0", msg, null);
	}

	/** a JSON object from key, value pairs: JsonElements stay, booleans stay, the rest become strings (null -> "") */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v == null ? "" : String.valueOf(v)));
		}
		return o;
	}

	static <T> JsonArray arr(Collection<T> rows, Function<T, JsonElement> f) {
		JsonArray a = new JsonArray();
		for (T t : rows)
			a.add(f.apply(t));
		return a;
	}

	static <T> List<T> filter(List<T> rows, Predicate<T> f) {
		List<T> out = new ArrayList<T>();
		for (T t : rows)
			if (f.test(t))
				out.add(t);
		return out;
	}

	static JsonArray strings(Collection<String> rows) {
		return arr(rows, JsonPrimitive::new);
	}

	/** the rows newest first (by date(), then by id) */
	static <T extends Store.Row> List<T> newest(Collection<T> rows) {
		List<T> out = new ArrayList<T>(rows);
		out.sort(Comparator.comparing((T t) -> t.date()).thenComparing(t -> idNum(t.id)).reversed());
		return out;
	}

	static long idNum(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** true when text contains the keyword (ignoring case); an empty keyword matches everything */
	static boolean has(String text, String keyword) {
		return keyword.isEmpty() || text != null && text.toLowerCase().contains(keyword.toLowerCase());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
