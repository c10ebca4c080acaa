package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the video SDK's API (the server VideoApi calls at cn.com.oblenex.venvy.api_base):
 * POST /api/videos, GET /api/videos/parse, GET /api/tags, GET /api/dgs/{id}, GET /api/bubbles/v2/
 * and POST /api/bubbles, and the POST /api/tracks/* reports, answered in the shapes JsonParser2 reads
 * from the "sdk" part of the store (stubs/seed/seed.json). A video is known by its backend file URL
 * (.../file/v{id}-{quality}.{ext}) or its downloaded copy's path (..._{id}.{ext}); tracks are
 * recorded (tracks(kind)); /img/ and /page/ serve generated pictures and pages.
 */
public final class VideoSdkServer extends StubHttp {

	private static final Pattern BACKEND_VIDEO = Pattern.compile("/file/v(\\d+)-(\\w+)\\.");
	/** A downloaded copy on the device, saved as "<title>_<id><ext>". */
	private static final Pattern LOCAL_COPY = Pattern.compile("^[^:]*_(\\d+)\\.\\w+$");

	/** The backend video a URL (or a local copy's path) stands for, or null. */
	private JsonObject backend(String link) {
		Matcher m = BACKEND_VIDEO.matcher(link);
		Matcher local = LOCAL_COPY.matcher(link);
		String id = m.find() ? m.group(1) : local.find() ? local.group(1) : "";
		return find(db.getAsJsonArray("videos"), "id", id);
	}

	/** The reports of one kind (clickLink, viewVideo, showTag, clickTag), oldest first, each with its parameters. */
	public synchronized List<JsonObject> tracks(String kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : arr(sdk(), "tracks")) {
			if (s(e.getAsJsonObject(), "kind").equals(kind)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The SDK part of the store (videos with their tags and bubbles, dgs, tracks), for tests to read or change. */
	public JsonObject sdk() {
		return db.getAsJsonObject("sdk");
	}

	@Override
	Reply answer(Req r) {
		String path = r.path;
		if (path.startsWith("/img/")) {
			return file(r, "image/png", png(path, 120, 90));
		}
		if (path.startsWith("/page/")) {
			JsonObject dg = find(arr(sdk(), "dgs"), "_id", path.substring(6));
			return dg == null ? null : new Reply(200, "text/html; charset=utf-8", ("<html><body><h1>" + s(dg, "title")
					+ "</h1><p>" + s(dg, "desc") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		}
		boolean post = r.method.equals("POST");
		if (path.equals("/api/videos") && post) {
			return json(register(r));
		}
		if (path.equals("/api/videos/parse")) {
			return json(parse(r));
		}
		if (path.equals("/api/tags")) {
			return json(tags(r));
		}
		if (path.startsWith("/api/dgs/")) {
			JsonObject dg = find(arr(sdk(), "dgs"), "_id", path.substring(9));
			return json(dg == null ? obj("status", 404, "msg", "not found") : obj("status", 0, "msg", dg(dg)));
		}
		if (path.startsWith("/api/bubbles/v2")) {
			return json(bubbles(r));
		}
		if (path.equals("/api/bubbles") && post) {
			return json(sendBubble(r));
		}
		if (path.startsWith("/api/tracks/") && post) {
			JsonObject t = obj("kind", path.substring(12));
			for (String k : r.p.keySet()) {
				t.addProperty(k, r.get(k));
			}
			arr(sdk(), "tracks").add(t);
			JsonObject v = find(arr(sdk(), "videos"), "_id", r.get("video"));
			if (v != null && s(t, "kind").equals("viewVideo")) {
				v.addProperty("views", v.has("views") ? v.get("views").getAsInt() + 1 : 1);
			}
			return json(obj("status", 0, "msg", "ok"));
		}
		return null;
	}

	private String url(String pathOrUrl) {
		return pathOrUrl.startsWith("/") ? base + pathOrUrl : pathOrUrl;
	}

	private static String decode(String b64) {
		try {
			return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	private static String iso(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(ms));
	}

	/** The video a URL stands for: the seed's record for its backend video, or one made for the URL. */
	private JsonObject video(String link, boolean create) {
		JsonObject backend = backend(link);
		JsonArray videos = arr(sdk(), "videos");
		for (JsonElement e : videos) {
			JsonObject v = e.getAsJsonObject();
			if (backend != null && s(backend, "id").equals(s(v, "video")) || link.equals(s(v, "url"))) {
				return v;
			}
		}
		if (!create) {
			return null;
		}
		JsonObject v = obj("_id", "sv" + (videos.size() + 1), "url", link, "title", "", "created", iso(System.currentTimeMillis()),
				"tags", new JsonArray(), "bubbles", new JsonArray());
		videos.add(v);
		return v;
	}

	/** POST /api/videos (local, url as Base64): the video's record, made on first sight. */
	private JsonObject register(Req r) {
		String link = decode(r.get("url"));
		if (link.isEmpty()) {
			return obj("status", 403, "msg", "url missing");
		}
		JsonObject v = video(link, true);
		JsonArray tagIds = new JsonArray(), dgIds = new JsonArray();
		for (JsonElement e : arr(v, "tags")) {
			tagIds.add(s(e.getAsJsonObject(), "_id"));
			dgIds.add(s(e.getAsJsonObject(), "dg"));
		}
		JsonArray source = new JsonArray();
		source.add(obj("link", link, "site", "local", "length", seconds(link), "_id", s(v, "_id") + "-s", "offset", "0"));
		return obj("status", 0, "msg", obj("_id", s(v, "_id"), "title", s(v, "title"), "cover", base + "/img/" + s(v, "_id") + ".png",
				"interacts", tagIds.size(), "views", v.has("views") ? v.get("views").getAsInt() : 0, "createAt", s(v, "created"),
				"_v", 0, "modified", s(v, "created"), "created", s(v, "created"), "cat", new JsonArray(), "dg", dgIds, "tag", tagIds,
				"source", source, "localInfo", obj("url", link, "hidden", "false")));
	}

	/** GET /api/videos/parse?url=Base64: the qualities of a backend video as segments; any other URL is its own segment. */
	private JsonObject parse(Req r) {
		String link = decode(r.get("url"));
		if (link.isEmpty()) {
			return obj("status", 403, "msg", "url missing");
		}
		JsonObject segs = new JsonObject();
		JsonObject backend = BACKEND_VIDEO.matcher(link).find() ? backend(link) : null;
		String seconds = seconds(link);
		if (backend == null) {
			segs.add("SD", seg(link, seconds));
		} else {
			String[][] keys = {{"cq", "SuperHD", "1080P"}, {"gq", "HD", "720P"}, {"bq", "SD", null}, {"lc", "Fluency", null}};
			for (String[] k : keys) {
				if (("," + s(backend, "q") + ",").contains("," + k[0] + ",")) {
					String q = link.replaceFirst("/file/v(\\d+)-\\w+\\.", "/file/v$1-" + k[0] + ".");
					segs.add(k[1], seg(q, seconds));
					if (k[2] != null) {
						segs.add(k[2], seg(q, seconds));
					}
				}
			}
		}
		return obj("status", 0, "msg", obj("site", "local", "time_length", seconds, "total_size", "", "title", backend == null ? "" : s(backend, "title"),
				"logo", "", "parse_time", iso(System.currentTimeMillis()), "segs", segs));
	}

	/** The length in seconds of the backend video a URL names ("0" for any other URL). */
	private String seconds(String link) {
		JsonObject backend = backend(link);
		if (backend == null) {
			return "0";
		}
		String[] dur = s(backend, "dur").split(":");
		return String.valueOf(Integer.parseInt(dur[0]) * 60 + Integer.parseInt(dur[1]));
	}

	private static JsonArray seg(String url, String seconds) {
		JsonArray a = new JsonArray();
		a.add(obj("size", "", "seconds", seconds, "number", "0", "url", url));
		return a;
	}

	private JsonObject pic(String id) {
		return obj("_id", id, "type", "image", "url", base + "/img/" + id + ".png");
	}

	private JsonObject dot(JsonObject tag, JsonObject at, int i) {
		return obj("_id", s(tag, "_id") + "-" + i, "time", s(at, "time"), "x", s(at, "x"), "y", s(at, "y"), "duration", "5000",
				"width", s(tag, "w"), "height", s(tag, "h"), "showTitle", s(tag, "showTitle"));
	}

	/** GET /api/tags?v=id: the video's tags, each with its dg summary and its dot (or chain of dots). */
	private JsonObject tags(Req r) {
		JsonObject v = find(arr(sdk(), "videos"), "_id", r.get("v"));
		JsonArray out = new JsonArray();
		for (JsonElement e : v == null ? new JsonArray() : arr(v, "tags")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject dg = find(arr(sdk(), "dgs"), "_id", s(t, "dg"));
			JsonArray pics = new JsonArray();
			for (JsonElement p : dg == null ? new JsonArray() : arr(dg, "pic")) {
				pics.add(pic(p.getAsString()));
			}
			JsonArray dots = new JsonArray();
			for (JsonElement d : arr(t, "dots")) {
				dots.add(dot(t, d.getAsJsonObject(), dots.size()));
			}
			out.add(obj("_id", s(t, "_id"), "__v", 0, "title", s(t, "title"), "v", s(v, "_id"), "user", "", "cat", "1",
					"auto_hidden", t.get("auto_hidden").getAsInt(), "size", "", "color", "", "isPassed", "true", "hidden", "false",
					"modified", s(v, "created"), "created", s(v, "created"),
					"cardPic", dg != null && dg.has("card") ? pic(s(dg, "card")) : new JsonObject(),
					"dg", obj("_id", s(t, "dg"), "cat", dg == null ? "1" : s(dg, "cat"), "pic", pics),
					"dot_user", dots.size() > 0 ? dots.get(0) : dot(t, t, 0), "dot", dots));
		}
		return obj("status", 0, "msg", out);
	}

	/** The full dg: cards, goods, links and pictures, with the store's paths made into URLs on this server. */
	private JsonObject dg(JsonObject dg) {
		JsonArray pics = new JsonArray();
		for (JsonElement p : arr(dg, "pic")) {
			pics.add(obj("_id", p.getAsString(), "url", base + "/img/" + p.getAsString() + ".png"));
		}
		JsonArray links = new JsonArray();
		for (JsonElement l : arr(dg, "link")) {
			JsonObject o = l.getAsJsonObject();
			links.add(obj("_id", s(o, "_id"), "name", s(o, "name"), "url", url(s(o, "url")), "click", tracksOf("clickLink", "link", s(o, "_id"))));
		}
		JsonObject cards = new JsonObject();
		if (dg.has("cards")) {
			JsonObject c = dg.getAsJsonObject("cards");
			JsonArray cardPics = new JsonArray();
			for (JsonElement p : arr(c, "pics")) {
				cardPics.add(obj("_id", p.getAsString(), "url", base + "/img/" + p.getAsString() + ".png"));
			}
			cards = obj("desc", s(c, "desc"), "btnTitle", s(c, "btnTitle"), "btnUrl", url(s(c, "btnUrl")), "pics", cardPics);
		}
		JsonObject goods = new JsonObject();
		if (dg.has("goods")) {
			JsonObject g = dg.getAsJsonObject("goods");
			goods = obj("price", s(g, "price"), "originUrl", url(s(g, "originUrl")), "parsedUrl", url(s(g, "originUrl")), "status", "1");
		}
		return obj("_id", s(dg, "_id"), "title", s(dg, "title"), "desc", s(dg, "desc"), "favNum", s(dg, "favNum"), "cat", s(dg, "cat"),
				"cards", cards, "user", obj("_id", "u1"), "goods", goods, "link", links, "pic", pics);
	}

	private int tracksOf(String kind, String key, String value) {
		int n = 0;
		for (JsonObject t : tracks(kind)) {
			n += s(t, key).equals(value) ? 1 : 0;
		}
		return n;
	}

	/** GET /api/bubbles/v2/?pn&ps&time&v: the video's bubbles from time on, sorted by time, page pn of size ps. */
	private JsonObject bubbles(Req r) {
		JsonObject v = find(arr(sdk(), "videos"), "_id", r.get("v"));
		long from = r.get("time").matches("\\d+") ? Long.parseLong(r.get("time")) : 0;
		int pn = r.get("pn").matches("\\d+") ? Integer.parseInt(r.get("pn")) : 0;
		int ps = r.get("ps").matches("\\d+") ? Integer.parseInt(r.get("ps")) : 20;
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : v == null ? new JsonArray() : arr(v, "bubbles")) {
			if (e.getAsJsonObject().get("time").getAsLong() >= from) {
				all.add(e.getAsJsonObject());
			}
		}
		all.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
		JsonArray data = new JsonArray();
		for (long i = (long) pn * ps; i < all.size() && i < (long) (pn + 1) * ps; i++) {
			data.add(bubble(all.get((int) i), s(v, "_id")));
		}
		return obj("status", "0", "msg", obj("pn", String.valueOf(pn), "ps", String.valueOf(ps), "total", String.valueOf(all.size()),
				"time", String.valueOf(from), "data", data));
	}

	private static JsonObject bubble(JsonObject b, String video) {
		String created = b.has("created") ? s(b, "created") : "2016-03-11T10:00:00.000Z";
		return obj("_id", s(b, "_id"), "__v", 0, "time", s(b, "time"), "title", s(b, "title"), "v", video,
				"modified", created, "created", created, "hidden", "false");
	}

	/** POST /api/bubbles (time, title, v): the bubble is added to the video. */
	private JsonObject sendBubble(Req r) {
		JsonObject v = find(arr(sdk(), "videos"), "_id", r.get("v"));
		if (v == null || r.get("title").isEmpty() || !r.get("time").matches("\\d+")) {
			return obj("status", 400, "msg", "bad bubble");
		}
		int n = 0;
		for (JsonElement e : arr(sdk(), "videos")) {
			n += arr(e.getAsJsonObject(), "bubbles").size();
		}
		JsonObject b = obj("_id", "b" + (n + 1), "time", Long.parseLong(r.get("time")), "title", r.get("title"),
				"created", iso(System.currentTimeMillis()));
		arr(v, "bubbles").add(b);
		JsonObject msg = bubble(b, s(v, "_id"));
		msg.add("app", obj("_id", "a1", "cat", "1", "name", "V播素材", "owner", "", "packageName", "com.fenrotia.resource",
				"project", "", "config", new JsonObject()));
		return obj("status", 0, "msg", msg);
	}
}
