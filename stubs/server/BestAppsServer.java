/*
 * Stand-in for the app's own backend server (AppFinderProtocolUtils.SERVERADDRESS), which can't be had
 * here. Written from the app's requests and response classes: each endpoint takes the form-encoded POST
 * of its request and answers with a JSON object whose keys are the response class's public fields; a
 * nested object or an array of objects is named after its class in protocol.item, as
 * ProtocolResponse.parseElement reads them. Its groups, categories and apps come from data.txt beside
 * it, the icons and screenshots from img/; what users do (groups, favourite categories, notification
 * flags, installed apps) is kept in memory by mdn. Every request is printed on stdout.
 * Run alone: java stubs/server/BestAppsServer.java PORT (0 = a free port); in-process: start(port).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every request through handle. Image paths go straight to the files under img/. For any
 * other path, handle decodes the form body, checks the endpoint, the POST method and the five
 * fields every request must carry, builds the reply with answer, turns it into JSON with json, and
 * writes it with send. The catalogue is loaded once in the constructor and sorted by rank, so only
 * the users map (one entry per mdn, made on the first request that passes the checks) and the
 * imageGets counts change while serving. A Fail carries its own HTTP status, and any other runtime
 * exception becomes a 400 with the exception's text. start must run before port, url or stop, and
 * before any reply that holds a link, since icon and appdetail build their URLs from base, which
 * start sets once the port is bound.
 */
public class BestAppsServer {
	static final List<String> ENDPOINTS = List.of("main", "mainmore", "categorylist", "applist", "appdetail", "autocomplete",
			"search", "savecategory", "register", "uploadapplist", "getnoti", "updatenoti");
	static final int MAIN_COUNT = 6;	// categories in main's first answer, the rest come through mainmore
	static final int PAGE_SIZE = 10;

	record Cat(String id, String group, String title, int ntag, List<App> apps) {}
	record App(String cat, String pkg, String name, String vendor, String price, String oldPrice, double rate,
			int rank, int change, int ntag, int shots, String desc, String pid) {}
	static class User {
		Set<String> groups = new HashSet<>();
		Set<String> favs = new LinkedHashSet<>();
		String key;
		int[] noti = {1, 1, 1};
		Map<String, String> apps = new LinkedHashMap<>();
	}
	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String msg) { super(msg); this.code = code; }
	}

	final Path dir;
	final Map<String, String> groups = new LinkedHashMap<>();
	final Map<String, Cat> cats = new LinkedHashMap<>();
	final Map<String, App> byPkg = new HashMap<>();
	final List<App> apps = new ArrayList<>();	// all apps by rank
	final Map<String, User> users = new HashMap<>();
	HttpServer http;
	String base;
	final Map<String, Integer> imageGets = Collections.synchronizedMap(new HashMap<>());

	BestAppsServer(Path dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(dir.resolve("data.txt"), UTF_8)) {
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "G" -> groups.put(f[1], f[2]);
			case "C" -> cats.put(f[1], new Cat(f[1], f[2], f[3], Integer.parseInt(f[4]), new ArrayList<>()));
			case "A" -> {
				App a = new App(f[1], f[2], f[3], f[4], f[5], f[6], Double.parseDouble(f[7]), Integer.parseInt(f[8]),
						Integer.parseInt(f[9]), Integer.parseInt(f[10]), Integer.parseInt(f[11]), f[12], "" + (100000 + apps.size()));
				apps.add(a);
				byPkg.put(a.pkg, a);
				cats.get(a.cat).apps.add(a);
			}
			default -> { }
			}
		}
		Comparator<App> byRank = Comparator.comparingInt(App::rank);
		apps.sort(byRank);
		cats.values().forEach(c -> c.apps.sort(byRank));
	}

	public static BestAppsServer start(int port) throws IOException {
		Path dir = Path.of("stubs/server");
		try {	// run as a source file: the data lies beside it
			Path src = Path.of(BestAppsServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (src.toString().endsWith(".java")) dir = src.getParent();
		} catch (Exception e) {
		}
		BestAppsServer s = new BestAppsServer(dir);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.base = "http://127.0.0.1:" + s.port() + "/";
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public int port() { return http.getAddress().getPort(); }

	public String url() { return base; }

	public void stop() { http.stop(0); }

	/** The packages the user's uploadapplist reports have left installed. */
	public Set<String> installedApps(String mdn) { return Set.copyOf(users.getOrDefault(mdn, new User()).apps.keySet()); }
	/** How many times an image was asked for, by the path and query of its request ("/img/icon1.png?x"). */
	public int imageGets(String uri) { return imageGets.getOrDefault(uri, 0); }
	/** The favourite category ids the server holds for a user (for tests). */
	public Set<String> favourites(String mdn) { return users.containsKey(mdn) ? Set.copyOf(users.get(mdn).favs) : Set.of(); }
	/** For tests: the groups and the notification flags the server holds for a user. */
	public Set<String> groupsOf(String mdn) { return users.get(mdn).groups; }
	public int[] notiOf(String mdn) { return users.get(mdn).noti; }

	public static void main(String[] args) throws IOException {
		BestAppsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("BestApps server stand-in listening on " + s.url());
	}

	void handle(HttpExchange ex) throws IOException {
		String ep = ex.getRequestURI().getPath().substring(1);
		try {
			if (ep.startsWith("img/")) {
				System.out.println(ex.getRequestMethod() + " /" + ep);
				imageGets.merge(ex.getRequestURI().toString(), 1, Integer::sum);
				Path p = dir.resolve(ep);
				if (!ep.matches("img/[a-z0-9]+\\.png") || !Files.exists(p)) throw new Fail(404, "no image " + ep);
				send(ex, 200, "image/png", Files.readAllBytes(p));
				return;
			}
			Map<String, String> f = new LinkedHashMap<>();
			for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				int i = kv.indexOf('=');
				if (!kv.isEmpty()) f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
			System.out.println(ep + " " + f);
			if (!ENDPOINTS.contains(ep)) throw new Fail(404, "unknown endpoint " + ep);
			if (!ex.getRequestMethod().equals("POST")) throw new Fail(405, "POST only");
			for (String k : List.of("mdn", "country", "model", "os", "version")) need(f, k);
			User u = users.computeIfAbsent(f.get("mdn"), k -> new User());
			send(ex, 200, "application/json; charset=UTF-8", json(answer(ep, f, u)).getBytes(UTF_8));
		} catch (Fail e) {
			send(ex, e.code, "text/plain; charset=UTF-8", e.getMessage().getBytes(UTF_8));
		} catch (RuntimeException e) {	// a field that doesn't parse
			send(ex, 400, "text/plain; charset=UTF-8", e.toString().getBytes(UTF_8));
		}
	}

	Map<String, Object> answer(String ep, Map<String, String> f, User u) {
		Map<String, Object> r = obj("result", 0);
		switch (ep) {
		case "main" -> {
			if (f.get("regid") != null && !f.get("regid").isEmpty()) u.key = f.get("regid");
			if (u.groups.isEmpty()) return obj("result", 1001, "errormsg", "unregistered user");	// ErrorCode.UNREGISTERED_USER
			List<Cat> all = cats.values().stream().filter(c -> u.groups.contains(c.group)).toList();
			List<Cat> first = all.subList(0, Math.min(MAIN_COUNT, all.size()));
			// promotion: the best ranked app of the shown categories that isn't already their top app
			App p = null;
			int at = 0;
			for (int i = 0; i < first.size(); i++)
				for (App a : first.get(i).apps.subList(1, first.get(i).apps.size()))
					if (p == null || a.rank < p.rank) { p = a; at = i; }
			if (p == null) p = first.get(0).apps.get(0);
			r.put("categories", all.stream().map(Cat::id).collect(Collectors.joining("|", "|", "|")));
			r.put("category", catItems(first, u));
			r.put("promotionapp", app(p, p.rank));
			r.put("promotion", at);
			r.put("theme", 0);
		}
		case "mainmore" -> r.put("category", catItems(Arrays.stream(need(f, "categories").split("\\|")).filter(cats::containsKey).map(cats::get).toList(), u));
		case "categorylist" -> {
			String g = f.get("groupid");
			if (g != null && !groups.containsKey(g)) throw new Fail(404, "unknown group " + g);
			r.put("category", catItems(g == null ? u.favs.stream().map(cats::get).toList()
					: cats.values().stream().filter(c -> c.group.equals(g)).toList(), u));
		}
		case "applist" -> {
			String id = need(f, "id");
			int page = Integer.parseInt(need(f, "page"));
			List<App> l = switch (id) {
			case "1000" -> apps.subList(0, Math.min(100, apps.size()));
			case "1001" -> apps.stream().filter(a -> !a.oldPrice.isEmpty()).toList();
			case "1002" -> apps.stream().filter(a -> a.change > 0).sorted(Comparator.comparingInt(a -> -a.change)).toList();
			default -> cat(id).apps;
			};
			r.putAll(obj("id", id, "page", page, "select", u.favs.contains(id) ? 1 : 0,
					"title", switch (id) { case "1000" -> "TOP 100"; case "1001" -> "Price Drop"; case "1002" -> "Hot App"; default -> cat(id).title; },
					"appinfo", IntStream.range(page * PAGE_SIZE, Math.min(l.size(), (page + 1) * PAGE_SIZE)).mapToObj(i -> app(l.get(i), i + 1)).toList()));
		}
		case "appdetail" -> {
			App a = byPkg.get(need(f, "pkg"));
			need(f, "name");
			if (a == null) throw new Fail(404, "unknown app " + f.get("pkg"));
			r.put("detailappinfo", obj("pkg", a.pkg, "name", a.name, "pid", a.pid, "icon", icon(a), "vendor", a.vendor,
					"price", a.price, "desc", a.desc, "rate", a.rate, "ranking", a.rank,
					"appimage", IntStream.rangeClosed(1, a.shots).mapToObj(i -> obj("url", base + "img/shot" + i + ".png")).toList()));
		}
		case "autocomplete" -> {
			String t = need(f, "text").toLowerCase();
			r.put("autocomplete", Stream.concat(cats.values().stream().map(Cat::title), apps.stream().map(App::name))
					.filter(s -> s.toLowerCase().contains(t)).distinct().limit(8).map(s -> obj("text", s)).toList());
		}
		case "search" -> {
			String t = need(f, "text").toLowerCase();
			List<Object> l = new ArrayList<>();
			cats.values().stream().filter(c -> c.title.toLowerCase().contains(t))
					.forEach(c -> l.add(obj("type", 1, "pkg", c.id, "name", c.title, "icon", icon(c.apps.get(0)))));
			apps.stream().filter(a -> a.name.toLowerCase().contains(t)).forEach(a -> l.add(obj("type", 0, "pkg", a.pkg, "name", a.name,
					"pid", a.pid, "icon", icon(a), "vendor", a.vendor, "price", a.price, "cat", a.cat, "rate", a.rate)));
			r.put("search", l);
		}
		case "savecategory" -> {
			if (!f.containsKey("sellist") && !f.containsKey("dellist")) throw new Fail(400, "missing field sellist or dellist");
			if (f.containsKey("sellist")) Arrays.stream(f.get("sellist").split("\\|")).filter(cats::containsKey).forEach(u.favs::add);
			if (f.containsKey("dellist")) u.favs.removeAll(Arrays.asList(f.get("dellist").split("\\|")));
		}
		case "register" -> {
			u.groups = Arrays.stream(need(f, "grouplist").split("\\|")).filter(groups::containsKey).collect(Collectors.toSet());
			if (f.containsKey("regkey")) u.key = f.get("regkey");
		}
		case "uploadapplist" -> {
			String[] in = need(f, "applist").split("\\|\\|"), out = need(f, "dellist").split("\\|\\|");
			for (int i = 0; i + 1 < in.length; i += 2) u.apps.put(in[i], in[i + 1]);
			for (int i = 0; i < out.length; i += 2) u.apps.remove(out[i]);
		}
		case "getnoti" -> r.putAll(obj("noti1", u.noti[0], "noti2", u.noti[1], "noti3", u.noti[2]));
		case "updatenoti" -> {
			for (int i = 0; i < 3; i++) u.noti[i] = Integer.parseInt(need(f, "noti" + (i + 1))) > 0 ? 1 : 0;
		}
		}
		return r;
	}

	Cat cat(String id) {
		if (!cats.containsKey(id)) throw new Fail(404, "unknown category " + id);
		return cats.get(id);
	}

	List<Object> catItems(List<Cat> l, User u) {
		return l.stream().map(c -> (Object) obj("id", c.id, "title", c.title, "ntag", c.ntag,
				"select", u.favs.contains(c.id) ? 1 : 0, "appinfo", app(c.apps.get(0), 1))).toList();
	}

	Map<String, Object> app(App a, int ranking) {
		return obj("pkg", a.pkg, "name", a.name, "pid", a.pid, "icon", icon(a), "vendor", a.vendor, "price", a.price,
				"rate", a.rate, "pricedrop", a.oldPrice, "rankchange", a.change, "ranking", ranking, "totalrank", a.rank, "ntag", a.ntag);
	}

	String icon(App a) { return base + "img/icon" + cats.get(a.cat).group + ".png"; }

	static String need(Map<String, String> f, String key) {
		if (!f.containsKey(key)) throw new Fail(400, "missing field " + key);
		return f.get(key);
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String json(Object o) {
		if (o instanceof Map<?, ?> m) return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
		if (o instanceof Collection<?> c) return c.stream().map(BestAppsServer::json).collect(Collectors.joining(",", "[", "]"));
		if (o instanceof Number) return o.toString();
		StringBuilder b = new StringBuilder("\"");
		for (char ch : o.toString().toCharArray())
			b.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
		return b.append('"').toString();
	}
}
