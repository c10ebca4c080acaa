/*
 * Answers each request by its path with the leading slash cut off. img/ paths get a generated PNG,
 * file/ paths go to download, and upload/ paths held in the store's uploads come back decoded from
 * Base64. Any other path is looked up in table, and a path with no entry gives null. The
 * constructor fills table by pairing each name array with the handler array after it by index, so
 * every name must sit at the same index as its handler. Handlers read parameters through Req.get,
 * change the shared store in place and return ok or fail envelopes; collects, praises, history and
 * messages get new entries put first.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's backend API, the server behind RequestDataManagerNew: base + "/member/",
 * "/resource/" and "/media/" + name, each answered in the {result, content, querry} envelope from
 * the store (stubs/seed/seed.json, changed by the requests). Verification codes are random, logged
 * and kept (lastCode); images under /img/ are generated PNGs; files under /file/ are generated
 * downloads (pictures, videos, the update APK); uploaded avatars are served under /upload/.
 */
public final class BackendServer extends StubHttp {

	private interface H {
		JsonObject on(Req r);
	}

	private final Map<String, H> table = new HashMap<String, H>();
	private final Random random = new Random();
	private static final String[] SIZES = {"big", "mid", "min"};
	private static final String[] SIZE_NAMES = {"max", "mid", "min"};

	public BackendServer() {
		String[] member = {"login", "thirdLogin", "thirdBind", "sendNum", "checkNum", "register", "setPassword",
				"sendUserNum", "checkUserNum", "setMobile", "setEmail", "getUserInfoById", "upHead", "setSex", "setBirth",
				"setCity", "setNick", "setTruename", "sysMsgList", "delSysMsg", "clearSysMsg", "growthInsert"};
		H[] m = {this::login, this::thirdLogin, this::thirdBind, this::sendNum, this::checkNum, this::register,
				this::setPassword, this::sendUserNum, this::checkUserNum, r -> setAccount(r, "mobile"),
				r -> setAccount(r, "email"), this::userInfo, this::upHead, r -> setField(r, "id", "sex"),
				this::setBirth, this::setCity, r -> setField(r, "id", "nickname"), r -> setField(r, "uid", "truename"),
				this::messages, this::delMessage, this::clearMessages, this::growth};
		String[] resource = {"SccategoryImage", "SccategoryVideo", "SckindImage", "Sckind", "TypePic", "TypeVideo", "SYPIC",
				"SYVideo", "XGPic", "XGVideo", "favourites", "AddMyCollect", "DelMyCollect", "AddMyPraise", "DeleteMyPraise",
				"AddMyHistory", "PicInfo", "VideoInfo", "AddLasttime", "PicSubject", "VideoSubject", "SCSubjectList",
				"GetHotWord", "SearchPic", "SearchVideo", "SCPicCollect", "SCVideoCollect", "ClearCollect", "MyHistory",
				"DeleteMyHistory", "ClearMyHistory", "MyBuyPic", "MyBuyVideo", "Getreport", "Addreport", "Addopinion"};
		H[] res = {r -> ok(names("picCategories")), r -> ok(names("videoCategories")), r -> ok(names("picKinds")),
				r -> ok(names("videoKinds")), r -> ok(formats("picFormats", "imagetype")),
				r -> ok(formats("videoFormats", "videotype")), this::sypic, r -> rows(r, "0", filter(r, "0", "cat", "type")),
				r -> rows(r, "1", related(r, "pictures")), r -> rows(r, "0", related(r, "videos")), this::favourites,
				r -> mark(r, "collects", true, "收藏成功"), r -> mark(r, "collects", false, "取消收藏成功"),
				r -> mark(r, "praises", true, "点赞成功"), r -> mark(r, "praises", false, "取消点赞成功"), this::addHistory,
				r -> detail(r, "1"), r -> detail(r, "0"), this::lastTime, r -> albums("picAlbums", "p"),
				r -> albums("videoAlbums", "v"), this::albumItems, r -> ok(db.getAsJsonArray("hotWords")),
				r -> search(r, "1"), r -> search(r, "0"), r -> mine(r, "collects", "1"), r -> mine(r, "collects", "0"),
				r -> clear(r, "collects"), r -> mine(r, "history", r.get("type")), this::delHistory, r -> clear(r, "history"),
				this::boughtPictures, r -> mine(r, "buys", "0"), r -> ok(db.getAsJsonArray("reportReasons")), this::report,
				this::opinion};
		String[] media = {"update_version", "VideoMemberInfo", "Gettag", "Addtag", "Getorder", "Delorder"};
		H[] med = {this::version, this::author, this::channels, this::addChannels, this::subscriptions, this::delSubscription};
		for (int i = 0; i < member.length; i++) {
			table.put("member/" + member[i], m[i]);
		}
		for (int i = 0; i < resource.length; i++) {
			table.put("resource/" + resource[i], res[i]);
		}
		for (int i = 0; i < media.length; i++) {
			table.put("media/" + media[i], med[i]);
		}
	}

	// ---- what tests read from the store

	/** The last code sent to this phone number or email, or null. */
	public synchronized String lastCode(String account) {
		JsonObject codes = db.getAsJsonObject("codes");
		return codes == null || !codes.has(account) ? null : codes.get(account).getAsString();
	}

	/** The user's record in the store (collects, praises, history, buys, subs, messages, positions, growth ...), or null. */
	public synchronized JsonObject user(String id) {
		return find(db.getAsJsonArray("users"), "id", id);
	}

	/** The user whose phone number or email this is, or null. */
	public synchronized JsonObject userByAccount(String account) {
		for (JsonElement e : db.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (!account.isEmpty() && (account.equals(s(u, "mobile")) || account.equalsIgnoreCase(s(u, "email")))) {
				return u;
			}
		}
		return null;
	}

	/** Ids of the user's entries in a list (collects, praises, history, buys) of a type ("1" picture, "0" video), newest first. */
	public synchronized List<String> ids(String uid, String list, String type) {
		List<String> ids = new ArrayList<String>();
		JsonObject u = user(uid);
		if (u != null) {
			for (JsonElement e : arr(u, list)) {
				if (s(e.getAsJsonObject(), "type").equals(type)) {
					ids.add(s(e.getAsJsonObject(), "id"));
				}
			}
		}
		return ids;
	}

	/** The store's top-level lists (reports, opinions, versions, pictures ...), for tests to read or change. */
	public JsonObject store() {
		return db;
	}

	// ---- dispatch

	@Override
	Reply answer(Req r) {
		String path = r.path.substring(1);
		if (path.startsWith("img/")) {
			return file(r, "image/png", png(path, 120, 90));
		}
		if (path.startsWith("file/")) {
			return download(r, path.substring(5));
		}
		if (path.startsWith("upload/") && db.has("uploads") && db.getAsJsonObject("uploads").has(path)) {
			return file(r, "image/jpeg", Base64.getDecoder().decode(s(db.getAsJsonObject("uploads"), path)));
		}
		H h = table.get(path);
		return h == null ? null : json(h.on(r));
	}

	private Reply download(Req r, String name) {
		String key = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		String[] part = key.split("-");
		if (part.length == 2 && part[0].startsWith("p") && item("1", part[0].substring(1)) != null) {
			int f = factor(Arrays.asList(SIZES).indexOf(part[1]));
			return file(r, "image/png", png(key, 480 / f, 360 / f));
		}
		if (part.length == 2 && part[0].startsWith("v") && item("0", part[0].substring(1)) != null) {
			return file(r, "video/mp4", video(key, part[1]));
		}
		if (part.length == 2 && part[0].equals("app")) {
			return file(r, "application/vnd.android.package-archive", blob(key, "PK\3\4", 4096));
		}
		return null;
	}

	private static byte[] video(String key, String quality) {
		return blob(key, "\0\0\0\030ftypmp42", 1024 * (4 - "cq,gq,bq,lc".indexOf(quality) / 3) * 2);
	}

	/** 1, 2 or 5: how much smaller the big, mid and min sizes are. */
	private static int factor(int size) {
		return size <= 0 ? 1 : size == 1 ? 2 : 5;
	}

	// ---- envelope

	private static JsonObject ok(JsonElement querry) {
		return ok("", querry);
	}

	private static JsonObject ok(String content, JsonElement querry) {
		return obj("result", 1, "content", content, "querry", querry);
	}

	private static JsonObject fail(String content) {
		return obj("result", 0, "content", content, "querry", new JsonArray());
	}

	private static JsonArray list(JsonElement... items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	// ---- users

	private static String account(JsonObject u) {
		return s(u, "mobile").isEmpty() ? s(u, "email") : s(u, "mobile");
	}

	private static boolean isAccount(String s) {
		return s.matches("1\\d{10}") || s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private String avatar(JsonObject u) {
		return base + (s(u, "avatar").isEmpty() ? "/img/u" + s(u, "id") + ".png" : s(u, "avatar"));
	}

	private JsonObject loginInfo(JsonObject u, String content) {
		return ok(content, list(obj("id", s(u, "id"), "username", account(u), "password", s(u, "password"), "birth", s(u, "birth"),
				"sex", s(u, "sex"), "status", "1", "nickname", s(u, "nickname"), "createdate", s(u, "createdate"), "enddate", "",
				"photo", avatar(u), "mobile", s(u, "mobile"), "email", s(u, "email"))));
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static String nextId(JsonArray items, String key) {
		int max = 0;
		for (JsonElement e : items) {
			max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), key)));
		}
		return String.valueOf(max + 1);
	}

	private JsonObject newUser(String account, String password, String nickname) {
		JsonArray users = db.getAsJsonArray("users");
		boolean phone = account.matches("1\\d{10}");
		JsonObject u = obj("id", nextId(users, "id"), "mobile", phone ? account : "", "email", phone ? "" : account,
				"password", password, "nickname", nickname, "truename", "", "sex", "-1", "birth", "", "province", "-1",
				"city", "-1", "createdate", now("yyyy-MM-dd"), "avatar", "", "binds", new JsonObject());
		users.add(u);
		message(u, "欢迎加入V播素材！");
		return u;
	}

	private void message(JsonObject u, String content) {
		int next = 1;
		for (JsonElement e : db.getAsJsonArray("users")) {
			next = Math.max(next, Integer.parseInt(nextId(arr(e.getAsJsonObject(), "messages"), "id")));
		}
		JsonArray msgs = list(obj("id", String.valueOf(next), "content", content, "createtime", now("yyyy-MM-dd HH:mm:ss")));
		msgs.addAll(arr(u, "messages"));
		u.add("messages", msgs);
	}

	private JsonObject login(Req r) {
		if (r.get("username").isEmpty() || r.get("password").isEmpty()) {
			return fail("账号和密码不能为空");
		}
		JsonObject u = userByAccount(r.get("username"));
		if (u == null) {
			return fail("该账号不存在");
		}
		return s(u, "password").equals(r.get("password")) ? loginInfo(u, "登录成功") : fail("密码错误");
	}

	private JsonObject boundTo(String type, String openid) {
		for (JsonElement e : db.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			if (!openid.isEmpty() && openid.equals(s(u.getAsJsonObject("binds"), type))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject thirdLogin(Req r) {
		JsonObject u = boundTo(r.get("type"), r.get("openid"));
		return u == null ? fail("该账号尚未绑定") : loginInfo(u, "登录成功");
	}

	private JsonObject thirdBind(Req r) {
		String account = r.get("username"), password = r.get("password"), openid = r.get("openid");
		if (!isAccount(account) || password.length() < 6 || password.length() > 16 || openid.isEmpty()) {
			return fail("绑定信息不正确");
		}
		JsonObject u = userByAccount(account);
		if (u == null) {
			u = newUser(account, password, account);
		} else if (!s(u, "password").equals(password)) {
			return fail("密码错误");
		}
		JsonObject old = boundTo(r.get("type"), openid);
		if (old != null) {
			old.getAsJsonObject("binds").remove(r.get("type"));
		}
		u.getAsJsonObject("binds").addProperty(r.get("type"), openid);
		return loginInfo(u, "登录成功");
	}

	private JsonObject send(String account) {
		String code = String.format("%06d", random.nextInt(1000000));
		if (!db.has("codes")) {
			db.add("codes", new JsonObject());
		}
		db.getAsJsonObject("codes").addProperty(account, code);
		System.out.println("[BackendServer] 验证码 " + code + " 已发送到 " + account);
		return ok("验证码已发送", new JsonArray());
	}

	private JsonObject check(String account, String code) {
		String sent = lastCode(account);
		return sent != null && sent.equals(code) ? ok("验证成功", new JsonArray()) : fail("验证码错误");
	}

	private JsonObject sendNum(Req r) {
		String tel = r.get("tel");
		if (!isAccount(tel)) {
			return fail("账号格式不正确");
		}
		if (r.get("type").equals("1") && userByAccount(tel) != null) {
			return fail("该账号已被注册");
		}
		return send(tel);
	}

	private JsonObject checkNum(Req r) {
		return check(r.get("tel"), r.get("number"));
	}

	private JsonObject sendUserNum(Req r) {
		JsonObject u = user(r.get("uid"));
		return u == null ? fail("请先登录") : account(u).isEmpty() ? fail("未绑定手机或邮箱") : send(account(u));
	}

	private JsonObject checkUserNum(Req r) {
		JsonObject u = user(r.get("uid"));
		return u == null ? fail("请先登录") : check(account(u), r.get("code"));
	}

	private JsonObject register(Req r) {
		String account = r.get("username"), password = r.get("password");
		if (!isAccount(account) || password.length() < 6 || password.length() > 16 || r.get("nickname").isEmpty()) {
			return fail("注册信息不正确");
		}
		if (userByAccount(account) != null) {
			return fail("该账号已被注册");
		}
		JsonObject u = newUser(account, password, r.get("nickname"));
		if (r.files.containsKey("photo")) {
			u.addProperty("avatar", upload(r.files.get("photo")));
		}
		return loginInfo(u, "注册成功");
	}

	private String upload(byte[] bytes) {
		if (!db.has("uploads")) {
			db.add("uploads", new JsonObject());
		}
		JsonObject uploads = db.getAsJsonObject("uploads");
		String path = "upload/" + (uploads.size() + 1) + ".jpg";
		uploads.addProperty(path, Base64.getEncoder().encodeToString(bytes));
		return "/" + path;
	}

	private JsonObject setPassword(Req r) {
		JsonObject u = userByAccount(r.get("username"));
		String password = r.get("password");
		if (u == null) {
			return fail("该账号不存在");
		}
		if (password.length() < 6 || password.length() > 16) {
			return fail("密码应为6-16位");
		}
		if (r.get("type").equals("1") && !s(u, "password").equals(r.get("oldpassword"))) {
			return fail("原密码不正确");
		}
		u.addProperty("password", password);
		return ok("密码修改成功", new JsonArray());
	}

	private JsonObject setAccount(Req r, String field) {
		JsonObject u = user(r.get("uid"));
		String value = r.get(field);
		boolean valid = field.equals("mobile") ? value.matches("1\\d{10}") : isAccount(value) && value.contains("@");
		if (u == null || !valid) {
			return fail(u == null ? "请先登录" : "格式不正确");
		}
		JsonObject other = userByAccount(value);
		if (other != null && other != u) {
			return fail("该账号已被使用");
		}
		u.addProperty(field, value);
		return ok(field.equals("mobile") ? "手机号修改成功" : "邮箱修改成功", new JsonArray());
	}

	private JsonObject userInfo(Req r) {
		JsonObject u = user(r.get("uid"));
		return u == null ? fail("用户不存在") : ok(list(obj("id", s(u, "id"), "truename", s(u, "truename"),
				"dateofbirth", s(u, "birth"), "sex", s(u, "sex"), "nickname", s(u, "nickname"), "avatar", avatar(u),
				"password", s(u, "password"), "mobile", s(u, "mobile"), "email", s(u, "email"),
				"province", s(u, "province"), "city", s(u, "city"))));
	}

	private JsonObject upHead(Req r) {
		JsonObject u = user(r.get("id"));
		if (u == null || !r.files.containsKey("photo")) {
			return fail(u == null ? "请先登录" : "请选择头像");
		}
		u.addProperty("avatar", upload(r.files.get("photo")));
		return ok("头像修改成功", list(obj("photo", avatar(u))));
	}

	/** setSex (0 or 1), setNick and setTruename: a non-empty value saved on the user. */
	private JsonObject setField(Req r, String idKey, String field) {
		JsonObject u = user(r.get(idKey));
		String value = r.get(field);
		if (u == null || value.isEmpty() || field.equals("sex") && !value.matches("[01]")) {
			return fail(u == null ? "请先登录" : "内容不正确");
		}
		u.addProperty(field, value);
		return ok("修改成功", new JsonArray());
	}

	private JsonObject setBirth(Req r) {
		JsonObject u = user(r.get("id"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			if (u == null || f.parse(r.get("birth")).after(new Date())) {
				return fail(u == null ? "请先登录" : "生日不能晚于今天");
			}
		} catch (ParseException e) {
			return fail("日期格式不正确");
		}
		u.addProperty("birth", r.get("birth"));
		return ok("修改成功", new JsonArray());
	}

	private JsonObject setCity(Req r) {
		JsonObject u = user(r.get("uid"));
		if (u == null || r.get("province").isEmpty()) {
			return fail(u == null ? "请先登录" : "请选择地区");
		}
		u.addProperty("province", r.get("province"));
		u.addProperty("city", r.get("city").isEmpty() ? "-1" : r.get("city"));
		return ok("修改成功", new JsonArray());
	}

	private JsonObject messages(Req r) {
		JsonObject u = user(r.get("custuserid"));
		return u == null ? fail("请先登录") : ok(page(r, arr(u, "messages"), 10));
	}

	private JsonObject delMessage(Req r) {
		for (JsonElement e : db.getAsJsonArray("users")) {
			JsonObject m = find(arr(e.getAsJsonObject(), "messages"), "id", r.get("msgid"));
			if (m != null) {
				arr(e.getAsJsonObject(), "messages").remove(m);
				return ok("删除成功", new JsonArray());
			}
		}
		return fail("消息不存在");
	}

	private JsonObject clearMessages(Req r) {
		JsonObject u = user(r.get("custuserid"));
		if (u == null) {
			return fail("请先登录");
		}
		u.add("messages", new JsonArray());
		return ok("清空成功", new JsonArray());
	}

	private JsonObject growth(Req r) {
		JsonObject u = user(r.get("uid"));
		if (u == null || r.get("gid").isEmpty()) {
			return fail("请先登录");
		}
		arr(u, "growth").add(r.get("gid"));
		return ok("积分已增加", new JsonArray());
	}

	// ---- content

	private JsonArray names(String key) {
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray(key)) {
			out.add(obj("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
		}
		return out;
	}

	private JsonArray formats(String key, String field) {
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray(key)) {
			out.add(obj(field, e.getAsString()));
		}
		return out;
	}

	private static String items(String type) {
		return type.equals("1") ? "pictures" : "videos";
	}

	private List<JsonObject> all(String type) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray(items(type))) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private JsonObject item(String type, String id) {
		return find(db.getAsJsonArray(items(type)), "id", id);
	}

	private String name(String list, String id) {
		JsonObject o = find(db.getAsJsonArray(list), "id", id);
		return o == null ? "" : s(o, "name");
	}

	private boolean has(JsonObject u, String list, String type, String id) {
		if (u != null) {
			for (JsonElement e : arr(u, list)) {
				JsonObject o = e.getAsJsonObject();
				if (s(o, "type").equals(type) && s(o, "id").equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	/** How many users have this item in the list (collects, praises or buys). */
	private int count(String list, String type, String id) {
		int n = 0;
		for (JsonElement e : db.getAsJsonArray("users")) {
			n += has(e.getAsJsonObject(), list, type, id) ? 1 : 0;
		}
		return n;
	}

	private static boolean bought(JsonObject u, String type, String id, String size) {
		if (u != null) {
			for (JsonElement e : arr(u, "buys")) {
				JsonObject b = e.getAsJsonObject();
				if (s(b, "type").equals(type) && s(b, "id").equals(id) && (size == null || s(b, "size").equals(size))) {
					return true;
				}
			}
		}
		return false;
	}

	private String quality(JsonObject v, String q) {
		return Arrays.asList(s(v, "q").split(",")).contains(q) ? base + "/file/v" + s(v, "id") + "-" + q + "." + s(v, "fmt") : "";
	}

	/** A list row: a picture {id,url,title,imagetype,favourite}, a video {scvideoid,url,title,like,favourite,sp*}. */
	private JsonObject row(String type, JsonObject it, JsonObject u) {
		String id = s(it, "id");
		String favourite = has(u, "collects", type, id) ? "1" : "0";
		if (type.equals("1")) {
			return obj("id", id, "url", base + "/img/p" + id + ".png", "title", s(it, "title"), "imagetype", s(it, "fmt"),
					"favourite", favourite);
		}
		return obj("scvideoid", id, "id", id, "url", base + "/img/v" + id + ".png", "title", s(it, "title"),
				"like", String.valueOf(count("collects", "0", id)), "favourite", favourite, "spcq", quality(it, "cq"),
				"sqgq", quality(it, "gq"), "sqbq", quality(it, "bq"), "splc", quality(it, "lc"));
	}

	private static JsonArray page(Req r, JsonArray all, int defaultCount) {
		int page = r.get("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.get("page"))) : 1;
		int count = r.get("count").matches("\\d+") ? Integer.parseInt(r.get("count")) : defaultCount;
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * count; i < all.size() && i < page * count; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	private JsonArray rowsOf(String type, List<JsonObject> items, JsonObject u) {
		JsonArray out = new JsonArray();
		for (JsonObject it : items) {
			out.add(row(type, it, u));
		}
		return out;
	}

	private JsonObject rows(Req r, String type, List<JsonObject> items) {
		return ok(page(r, rowsOf(type, items, user(r.get("uid"))), 8));
	}

	/** The items of a type whose field equals the parameter (all of them when it is empty). */
	private List<JsonObject> filter(Req r, String type, String field, String param) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray(items(type))) {
			if (r.get(param).isEmpty() || s(e.getAsJsonObject(), field).equals(r.get(param))) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private JsonObject sypic(Req r) {
		List<JsonObject> items = filter(r, "1", "cat", "type");
		return ok(obj("data", page(r, rowsOf("1", items, user(r.get("uid"))), 8), "count", String.valueOf(items.size())));
	}

	/** XGPic / XGVideo: the items shot with equipment_id, less scid. */
	private List<JsonObject> related(Req r, String list) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray(list)) {
			JsonObject it = e.getAsJsonObject();
			if (!s(it, "id").equals(r.get("scid")) && it.getAsJsonArray("equip").toString().contains("\"" + r.get("equipment_id") + "\"")) {
				out.add(it);
			}
		}
		return out;
	}

	private JsonObject favourites(Req r) {
		JsonObject u = user(r.get("uid"));
		String type = r.get("type");
		JsonArray out = new JsonArray();
		for (String id : r.get("ids").split(",")) {
			if (!id.isEmpty()) {
				out.add(obj("id", id, "favouriteCount", String.valueOf(count("collects", type, id)),
						"favourited", has(u, "collects", type, id) ? "1" : "0", "praised", has(u, "praises", type, id) ? "1" : "0"));
			}
		}
		return ok(out);
	}

	/** Add or remove (type, scid) in the user's collects or praises; querry {count} is the item's new total. */
	private JsonObject mark(Req r, String list, boolean add, String done) {
		JsonObject u = user(r.get("uid"));
		String type = r.get("type"), id = r.get("scid");
		if (u == null) {
			return fail("请先登录");
		}
		if (item(type, id) == null) {
			return fail("素材不存在");
		}
		remove(u, list, type, id);
		if (add) {
			JsonArray l = list(obj("type", type, "id", id, "time", now("yyyy-MM-dd HH:mm:ss")));
			l.addAll(arr(u, list));
			u.add(list, l);
		}
		return ok(done, obj("count", count(list, type, id)));
	}

	private static void remove(JsonObject u, String list, String type, String id) {
		JsonArray l = arr(u, list);
		for (int i = l.size() - 1; i >= 0; i--) {
			JsonObject o = l.get(i).getAsJsonObject();
			if (s(o, "type").equals(type) && s(o, "id").equals(id)) {
				l.remove(i);
			}
		}
	}

	private JsonObject addHistory(Req r) {
		JsonObject u = user(r.get("uid"));
		String type = r.get("type"), id = r.get("scid");
		if (u == null || item(type, id) == null) {
			return fail(u == null ? "请先登录" : "素材不存在");
		}
		remove(u, "history", type, id);
		JsonArray l = list(obj("type", type, "id", id, "time", now("yyyy-MM-dd HH:mm:ss")));
		l.addAll(arr(u, "history"));
		u.add("history", l);
		return ok(new JsonArray());
	}

	private JsonObject delHistory(Req r) {
		JsonObject u = user(r.get("uid"));
		if (u == null || !has(u, "history", r.get("type"), r.get("scid"))) {
			return fail(u == null ? "请先登录" : "记录不存在");
		}
		remove(u, "history", r.get("type"), r.get("scid"));
		return ok("删除成功", new JsonArray());
	}

	private JsonObject clear(Req r, String list) {
		JsonObject u = user(r.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		for (String id : ids(r.get("uid"), list, r.get("type"))) {
			remove(u, list, r.get("type"), id);
		}
		return ok("清空成功", new JsonArray());
	}

	/** SCPicCollect, SCVideoCollect, MyHistory, MyBuyVideo: rows of the user's list, newest first. */
	private JsonObject mine(Req r, String list, String type) {
		JsonObject u = user(r.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(u, list)) {
			JsonObject entry = e.getAsJsonObject();
			JsonObject it = item(type, s(entry, "id"));
			if (s(entry, "type").equals(type) && it != null) {
				JsonObject row = row(type, it, u);
				row.addProperty("create_times", s(entry, "time"));
				out.add(row);
			}
		}
		return ok(page(r, out, 8));
	}

	/** One row per bought size: {id,title,url (the file of that size),imagetype,create_times,flg 1/2/3 = big/mid/min}. */
	private JsonObject boughtPictures(Req r) {
		JsonObject u = user(r.get("uid"));
		if (u == null) {
			return fail("请先登录");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(u, "buys")) {
			JsonObject b = e.getAsJsonObject();
			JsonObject it = item("1", s(b, "id"));
			if (s(b, "type").equals("1") && it != null) {
				out.add(obj("id", s(it, "id"), "title", s(it, "title"), "url", base + "/file/p" + s(it, "id") + "-" + s(b, "size") + "." + s(it, "fmt"),
						"imagetype", s(it, "fmt"), "create_times", s(b, "time"), "flg", String.valueOf(Arrays.asList(SIZES).indexOf(s(b, "size")) + 1)));
			}
		}
		return ok(page(r, out, 8));
	}

	private JsonArray equipment(JsonObject it) {
		JsonArray out = new JsonArray();
		for (JsonElement e : it.getAsJsonArray("equip")) {
			JsonObject q = find(db.getAsJsonArray("equipment"), "id", e.getAsString());
			out.add(obj("item_id", s(q, "id"), "title", s(q, "title"), "image_default_id", base + "/img/e" + s(q, "id") + ".png",
					"url", base + "/shop/" + s(q, "id")));
		}
		return out;
	}

	/** PicInfo / VideoInfo: [detail] of scid for uid (bought sizes, collect and praise state, play position). */
	private JsonObject detail(Req r, String type) {
		JsonObject it = item(type, r.get("scid"));
		if (it == null) {
			return ok(new JsonArray());
		}
		JsonObject u = user(r.get("uid"));
		String id = s(it, "id");
		boolean free = s(it, "free").equals("1");
		JsonObject author = user(s(it, "author"));
		JsonArray tags = new JsonArray();
		for (JsonElement t : it.getAsJsonArray("tags")) {
			tags.add(obj("name", t.getAsString()));
		}
		JsonArray related = new JsonArray();
		for (JsonObject o : all(type)) {
			if (s(o, "cat").equals(s(it, "cat")) && !s(o, "id").equals(id) && related.size() < 6) {
				related.add(obj("id", s(o, "id"), "url", base + "/img/" + (type.equals("1") ? "p" : "v") + s(o, "id") + ".png"));
			}
		}
		JsonObject d = obj("id", id, "title", s(it, "title"), "nickname", s(author, "nickname"), "member_id", s(author, "id"),
				"name", name(type.equals("1") ? "picKinds" : "videoKinds", s(it, "kind")),
				"categoryStr", name(type.equals("1") ? "picCategories" : "videoCategories", s(it, "cat")),
				"usetype", s(it, "use").equals("0") ? "商业用途" : "非商业用途", "times", s(it, "time").substring(0, 10),
				"create_time", s(it, "time"), "is_free", free ? "1" : "0", "tag", String.join(",", toList(it.getAsJsonArray("tags"))),
				"favourite", has(u, "collects", type, id) ? "1" : "0", "praise", has(u, "praises", type, id) ? "1" : "0",
				"shopsqicai", equipment(it), "zdyqicai", tags, type.equals("1") ? "xgpic" : "xgvideo", related);
		boolean any = bought(u, type, id, null);
		d.addProperty("is_pay", any ? "1" : "0");
		d.addProperty("is_download", free || any ? "1" : "0");
		if (type.equals("1")) {
			d.addProperty("imagetype", s(it, "fmt"));
			String[] prices = {"big_price", "medium_price", "small_price"};
			int w = it.get("w").getAsInt(), h = it.get("h").getAsInt();
			for (int i = 0; i < 3; i++) {
				boolean mine = bought(u, "1", id, SIZES[i]);
				int f = factor(i);
				String n = SIZE_NAMES[i];
				d.addProperty("pay_" + SIZES[i], mine ? "1" : "0");
				d.addProperty(prices[i], it.getAsJsonArray("price").get(i).getAsString());
				d.addProperty(n + "width", String.valueOf(w / f));
				d.addProperty(n + "height", String.valueOf(h / f));
				d.addProperty(n + "size", Math.round(w / f * (h / f) * 3 / 1048576.0) / 10.0);
				d.addProperty(n + "url", free || mine ? base + "/file/p" + id + "-" + SIZES[i] + "." + s(it, "fmt") : i == 2 ? base + "/img/p" + id + ".png" : "");
			}
		} else {
			d.addProperty("videotype", s(it, "fmt"));
			d.addProperty("url", base + "/img/v" + id + ".png");
			d.addProperty("download_price", s(it, "price"));
			d.addProperty("duration", s(it, "dur"));
			d.addProperty("payDownload", any ? "1" : "0");
			d.addProperty("filesize", String.format("%.1fKB", video("", s(it, "q").split(",")[0]).length / 1024.0));
			JsonObject positions = u == null ? null : u.getAsJsonObject("positions");
			d.addProperty("lasttime", positions != null && positions.has(id) ? positions.get(id).getAsString() : "");
			String[][] q = {{"spcq", "cq"}, {"spgq", "gq"}, {"spbq", "bq"}, {"splc", "lc"}};
			for (String[] k : q) {
				d.addProperty(k[0], quality(it, k[1]));
			}
		}
		return ok(list(d));
	}

	private static List<String> toList(JsonArray a) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : a) {
			out.add(e.getAsString());
		}
		return out;
	}

	private JsonObject lastTime(Req r) {
		JsonObject u = user(r.get("uid"));
		if (u == null || item("0", r.get("mid")) == null || !r.get("lasttime").matches("\\d+")) {
			return fail("参数不正确");
		}
		if (!u.has("positions")) {
			u.add("positions", new JsonObject());
		}
		u.getAsJsonObject("positions").addProperty(r.get("mid"), r.get("lasttime"));
		return ok(new JsonArray());
	}

	private JsonObject albums(String key, String prefix) {
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray(key)) {
			JsonObject a = e.getAsJsonObject();
			String first = a.getAsJsonArray("items").size() > 0 ? a.getAsJsonArray("items").get(0).getAsString() : "0";
			out.add(obj("id", s(a, "id"), "name", s(a, "name"), "url", base + "/img/" + prefix + first + ".png"));
		}
		return ok(out);
	}

	private JsonObject albumItems(Req r) {
		String type = r.get("type");
		JsonObject album = find(db.getAsJsonArray(type.equals("1") ? "picAlbums" : "videoAlbums"), "id", r.get("subject_id"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		if (album != null) {
			for (JsonElement e : album.getAsJsonArray("items")) {
				if (item(type, e.getAsString()) != null) {
					items.add(item(type, e.getAsString()));
				}
			}
		}
		return rows(r, type, items);
	}

	/** SearchPic / SearchVideo: keyword in the title, a tag or the category name; each filter a comma list of allowed values. */
	private JsonObject search(Req r, String type) {
		boolean pic = type.equals("1");
		String[][] filters = {{"is_free", "free", null}, {"type", "fmt", pic ? "picFormats" : "videoFormats"},
				{"kind", "kind", pic ? "picKinds" : "videoKinds"}, {"category", "cat", pic ? "picCategories" : "videoCategories"},
				{"usetype", "use", null}, {"bqtype", "bq", null}};
		String keyword = r.get("keyword");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject it : all(type)) {
			String text = s(it, "title") + " " + String.join(" ", toList(it.getAsJsonArray("tags"))) + " "
					+ name(pic ? "picCategories" : "videoCategories", s(it, "cat"));
			boolean keep = text.contains(keyword);
			for (String[] f : filters) {
				keep &= allowed(s(it, f[1]), r.get(f[0]), known(f[2]));
			}
			if (keep) {
				found.add(it);
			}
		}
		String order = r.get("order");
		Map<String, String> lists = new HashMap<String, String>();
		lists.put("buynums", "buys");
		lists.put("praisenum", "praises");
		lists.put("favouritenums", "collects");
		if (order.equals("time")) {
			found.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed());
		} else if (lists.containsKey(order)) {
			found.sort(Comparator.comparing((JsonObject o) -> count(lists.get(order), type, s(o, "id"))).reversed());
		}
		return rows(r, type, found);
	}

	private Set<String> known(String list) {
		Set<String> values = new HashSet<String>(Arrays.asList("0", "1"));
		if (list != null) {
			values.clear();
			for (JsonElement e : db.getAsJsonArray(list)) {
				values.add(e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString());
			}
		}
		return values;
	}

	/** A filter naming none of the known values (empty, or the "all" label) lets everything through. */
	private static boolean allowed(String value, String param, Set<String> known) {
		Set<String> wanted = new HashSet<String>();
		for (String t : param.split(",")) {
			if (known.contains(t.trim())) {
				wanted.add(t.trim());
			}
		}
		return wanted.isEmpty() || wanted.contains(value);
	}

	private JsonObject report(Req r) {
		if (r.get("itemid").isEmpty()) {
			return fail("请选择举报类型");
		}
		arr(db, "reports").add(obj("custuserid", r.get("custuserid"), "videoid", r.get("videoid"), "itemid", r.get("itemid"),
				"content", r.get("content"), "type", r.get("type"), "time", now("yyyy-MM-dd HH:mm:ss")));
		return ok("举报成功", new JsonArray());
	}

	private JsonObject opinion(Req r) {
		if (r.get("content").isEmpty()) {
			return fail("反馈内容不能为空");
		}
		arr(db, "opinions").add(obj("content", r.get("content"), "contact", r.get("contact"), "time", now("yyyy-MM-dd HH:mm:ss")));
		return ok("感谢您的反馈", new JsonArray());
	}

	// ---- media

	private JsonObject version(Req r) {
		JsonObject newest = null;
		for (JsonElement e : db.getAsJsonArray("versions")) {
			JsonObject v = e.getAsJsonObject();
			if (s(v, "type").equals(r.get("type")) && (newest == null || v.get("versioncode").getAsInt() > newest.get("versioncode").getAsInt())) {
				newest = v;
			}
		}
		if (newest == null) {
			return fail("暂无版本信息");
		}
		int code = newest.get("versioncode").getAsInt();
		return ok(list(obj("versioncde", code, "versioncode", code, "name", s(newest, "name"), "content", s(newest, "content"),
				"url", base + "/file/app-" + code + ".apk")));
	}

	/** VideoMemberInfo: the author of material id (type "5" picture, "4" video). */
	private JsonObject author(Req r) {
		JsonObject it = item(r.get("type").equals("5") ? "1" : "0", r.get("id"));
		JsonObject u = it == null ? null : user(s(it, "author"));
		return u == null ? fail("素材不存在") : ok(list(obj("pic", avatar(u), "username", s(u, "nickname"))));
	}

	private JsonObject subscriber(Req r) {
		return user(r.get("custuserid"));
	}

	/** Gettag: every video category as a channel, ordertype "1" when the user has it. */
	private JsonObject channels(Req r) {
		JsonObject u = subscriber(r);
		if (u == null) {
			return fail("请先登录");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : db.getAsJsonArray("videoCategories")) {
			String id = s(e.getAsJsonObject(), "id");
			out.add(obj("id", id, "classname", s(e.getAsJsonObject(), "name"), "imgurl", base + "/img/c" + id + ".png",
					"ordertype", find(arr(u, "subs"), "classid", id) != null ? "1" : "0"));
		}
		return ok(out);
	}

	private JsonObject addChannels(Req r) {
		JsonObject u = subscriber(r);
		if (u == null) {
			return fail("请先登录");
		}
		for (String id : r.get("classid").split(",")) {
			if (find(db.getAsJsonArray("videoCategories"), "id", id) != null && find(arr(u, "subs"), "classid", id) == null) {
				int next = 0;
				for (JsonElement e : db.getAsJsonArray("users")) {
					next = Math.max(next, Integer.parseInt(nextId(arr(e.getAsJsonObject(), "subs"), "subscribe_id")));
				}
				arr(u, "subs").add(obj("subscribe_id", String.valueOf(next), "classid", id));
			}
		}
		return ok("添加成功", new JsonArray());
	}

	/** Getorder: querry is an object {isAllOrder, data:[{subscribe_id,classname,imgurl}]}. */
	private JsonObject subscriptions(Req r) {
		JsonObject u = subscriber(r);
		if (u == null) {
			return fail("请先登录");
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : arr(u, "subs")) {
			String id = s(e.getAsJsonObject(), "classid");
			data.add(obj("subscribe_id", s(e.getAsJsonObject(), "subscribe_id"), "classname", name("videoCategories", id),
					"imgurl", base + "/img/c" + id + ".png"));
		}
		return ok(obj("isAllOrder", data.size() >= db.getAsJsonArray("videoCategories").size() ? "1" : "0", "data", data));
	}

	private JsonObject delSubscription(Req r) {
		for (JsonElement e : db.getAsJsonArray("users")) {
			JsonObject sub = find(arr(e.getAsJsonObject(), "subs"), "subscribe_id", r.get("id"));
			if (sub != null) {
				arr(e.getAsJsonObject(), "subs").remove(sub);
				return ok("删除成功", new JsonArray());
			}
		}
		return fail("订阅不存在");
	}
}
