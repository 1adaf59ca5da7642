// Stand-in for the news service that helper.Constants names, which can't be had here. It serves
// every address there from the JSON files in stubs/data and the photos in stubs/photos, on the
// JDK's HTTP server: offset and limit page a list, str searches it, order sorts it by a field
// ("id desc" for the reverse), and path ids pick a category, news item, album or author.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class NewsServer {

	private final File root;
	private final HttpServer server;
	/** Requests whose address (path and query) matches this pattern get no answer, as over a dropped connection. */
	volatile String failing;
	/** How long such a request waits before it is dropped, as on a stalled server. */
	volatile long stall;

	/** Serves the files under root (stubs/) on a free port of this machine. */
	public NewsServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", this::handle);
		// A stalled request holds up no other.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String address() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (failing != null && exchange.getRequestURI().toString().matches(failing)) {
			try {
				Thread.sleep(stall);
			} catch (InterruptedException e) {
			}
			exchange.close();
			return;
		}
		try {
			String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (path[0].equals("photos")) {
				File photo = new File(root, "photos/" + new File(path[1]).getName());
				send(exchange, photo.isFile() ? 200 : 404, "image/png", photo.isFile() ? Files.readAllBytes(photo.toPath()) : new byte[0]);
			} else {
				JsonElement body = answer(path, query);
				send(exchange, body == null ? 404 : 200, "application/json", String.valueOf(body).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonElement answer(String[] path, Map<String, String> query) throws IOException {
		String id = path.length > 1 ? path[1] : null;
		switch (path[0]) {
		case "news":
			if (id != null) {
				return first(list(data("news"), Map.of(), o -> id.equals(text(o, "id"))));
			}
			return list(data("news"), query, o -> !"1".equals(query.get("manset")) || text(o, "manset").equals("true"), "title", "text");
		case "category":
			return list(data("news"), query, o -> "0".equals(id) || text(o, "category").equals(id), "title", "text");
		case "search":
			return list(data("news"), query, o -> true, "title", "text");
		case "videos":
			return list(data("videos"), query, o -> true, "baslik", "ozet");
		case "albums":
			if (id != null) {
				return photos(o -> id.equals(text(o, "id")), query);
			}
			return list(data("albums"), query, o -> true, "title");
		case "albumsearch":
			return photos(o -> true, query);
		case "authors":
			return list(data("authors"), query, o -> true, "name");
		case "articles":
			JsonArray articles = list(data("articles"), query, o -> text(o, "author").equals(id), "baslik", "ozet");
			// One article asked for is sent as that article itself.
			return "1".equals(query.get("limit")) ? first(articles) : articles;
		default:
			return null;
		}
	}

	/** The photos of the albums that the filter picks, searched and paged as a list. */
	private JsonArray photos(Predicate<JsonObject> albums, Map<String, String> query) throws IOException {
		JsonArray photos = new JsonArray();
		for (JsonElement album : data("albums")) {
			if (albums.test(album.getAsJsonObject())) {
				photos.addAll(album.getAsJsonObject().getAsJsonArray("photos"));
			}
		}
		return list(photos, query, o -> true, "title");
	}

	/** The items that the filter and str pick, sorted by order, then offset skipped and limit kept. */
	static JsonArray list(JsonArray items, Map<String, String> query, Predicate<JsonObject> filter, String... searched) {
		String str = query.getOrDefault("str", "").toLowerCase();
		List<JsonObject> picked = new ArrayList<>();
		for (JsonElement item : items) {
			JsonObject o = item.getAsJsonObject();
			boolean found = str.isEmpty();
			for (String field : searched) {
				found |= text(o, field).toLowerCase().contains(str);
			}
			if (found && filter.test(o)) {
				picked.add(o);
			}
		}
		String order = query.get("order");
		if (order != null) {
			String[] words = order.trim().split("\\s+");
			Comparator<JsonObject> by = (a, b) -> compare(a.get(words[0]), b.get(words[0]));
			picked.sort(words.length > 1 && words[1].equalsIgnoreCase("desc") ? by.reversed() : by);
		}
		int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(picked.size())));
		JsonArray page = new JsonArray();
		for (int i = offset; i < picked.size() && i < offset + limit; i++) {
			page.add(picked.get(i));
		}
		return page;
	}

	private static int compare(JsonElement a, JsonElement b) {
		JsonPrimitive x = a.getAsJsonPrimitive();
		JsonPrimitive y = b.getAsJsonPrimitive();
		return x.isNumber() && y.isNumber() ? Double.compare(x.getAsDouble(), y.getAsDouble()) : x.getAsString().compareTo(y.getAsString());
	}

	private static JsonElement first(JsonArray items) {
		return items.size() == 0 ? null : items.get(0);
	}

	private static String text(JsonObject o, String field) {
		return o.has(field) ? o.get(field).getAsString() : "";
	}

	private JsonArray data(String name) throws IOException {
		return JsonParser.parseString(Files.readString(new File(root, "data/" + name + ".json").toPath())).getAsJsonArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
