/*
 * Stand-in for the app's backend servers, which can't be had here: the interfaces under
 * index.php/Hud/ and port.php/ (account, SMS codes, cars, OBD, discover feed, addresses, feedback,
 * app and HUD updates, uploads), the file and media hosts, the Qiniu form-upload service that
 * qiniu-android-sdk posts to, and Baidu's weather API (m/avt/CloudYMM).
 * HTTP on 127.0.0.1:80 and HTTPS on :443 (key store -Dstubs.keystore, default target/stubs.jks,
 * password changeit); stubs/hosts points every backend host here. What the app only reads comes from
 * stubs/data/backend.json and places.json (-Dstubs.data, default stubs/data), served files from
 * stubs/data/www/<host>/<path>; users, SMS codes, cars, posts, likes, comments, addresses, feedback
 * and uploads are kept in memory. Replies are {"state":0|1,"msg":...,"result":...}.
 * The state sits in the system properties, so a copy of this class in another Robolectric sandbox
 * finds the running servers and shares their data.
 */
package stubs.backend;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class Backend implements HttpHandler {

	private static final String KEY = "stubs.backend";
	private static final String DATA = System.getProperty("stubs.data", "stubs/data");
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final List<String> CAR = Arrays.asList("car_license_no", "car_engine_no", "car_vin_no", "car_branch_id",
			"car_model_id", "mileage_total", "hud_sn");
	private static final List<String> EDITABLE = Arrays.asList("head", "username", "email", "weixin", "sina", "qq");

	/** The shared state this server works on. */
	private final Map<String, Object> s;

	private Backend(Map<String, Object> s) {
		this.s = s;
	}

	/** A refused request: its message goes back with state 1. */
	private static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
	}

	public static synchronized void start() {
		synchronized (System.getProperties()) {
			if (st() != null) {
				return;
			}
			try {
				Map<String, Object> s = load();
				char[] pw = "changeit".toCharArray();
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(KeyStore.getInstance(new File(System.getProperty("stubs.keystore", "target/stubs.jks")), pw), pw);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				for (HttpServer server : Arrays.asList(http, https)) {
					server.createContext("/", new Backend(s));
					server.start();
				}
				s.put("servers", Arrays.asList(http, https));
				s.put("dns", new Dns());
				System.getProperties().put(KEY, s);
			} catch (Exception e) {
				throw new IllegalStateException("backend stand-in: " + e, e);
			}
		}
	}

	public static synchronized void stop() {
		synchronized (System.getProperties()) {
			if (st() != null) {
				for (Object server : (List) st().get("servers")) {
					((HttpServer) server).stop(0);
				}
				((Dns) st().get("dns")).stop();
				System.getProperties().remove(KEY);
			}
		}
	}

	/** The SMS code last sent to this phone (null if none): what the user would read on the phone. */
	public static String smsCode(String mobile) {
		Map<String, Object> s = st();
		if (s == null) {
			return null;
		}
		synchronized (s) {
			return (String) map(s, "codes").get(mobile);
		}
	}

	/** The latest request whose path ends with pathEnd, as scheme://host/path (null if none). */
	public static String last(String pathEnd) {
		Map<String, Object> s = st();
		synchronized (s) {
			List<Object> seen = list(s, "seen");
			for (int i = seen.size() - 1; i >= 0; i--) {
				if (((String) seen.get(i)).endsWith(pathEnd)) {
					return (String) seen.get(i);
				}
			}
			return null;
		}
	}

	/** Publishes an app version for softupdate (the seed has none newer than the app). */
	public static void release(String versionNo, String desc, long size, String path) {
		Map<String, Object> s = st();
		synchronized (s) {
			map(map(s, "data"), "app").putAll(
					of("version_no", versionNo, "version_desc", desc, "file_size", String.valueOf(size), "version_path", path));
		}
	}

	/**
	 * Until called with null: requests whose path ends with pathEnd are answered "nomsg" (a refusal without msg),
	 * "text" (a page, not JSON), "drop" (the connection closes in the body) or "slow" (4 s late).
	 */
	public static void spoil(String pathEnd, String how) {
		Map<String, Object> s = st();
		synchronized (s) {
			s.put("spoil", how == null ? null : new String[] { pathEnd, how });
		}
	}

	/** A trip the HUD uploads after the seeded ones: findobdTrip lists it after them (no details). */
	public static void trip(String hudSn, String title) {
		Map<String, Object> s = st();
		synchronized (s) {
			list((Map) map(map(s, "data"), "obd").get(hudSn), "trips").add(of("title", title, "detail", new ArrayList<Object>()));
		}
	}

	private static Map<String, Object> st() {
		return (Map<String, Object>) System.getProperties().get(KEY);
	}

	private static Map<String, Object> load() throws IOException {
		Map<String, Object> s = new HashMap<String, Object>();
		Map<String, Object> data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA, "backend.json")), StandardCharsets.UTF_8));
		s.put("data", data);
		s.put("places", JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA, "places.json")), StandardCharsets.UTF_8)));
		s.put("seq", new int[] { 10000 });
		byte[] secret = new byte[20];
		RANDOM.nextBytes(secret);
		s.put("secret", secret);
		for (String list : Arrays.asList("users", "cars", "posts", "sites", "feedback", "seen")) {
			s.put(list, new ArrayList<Object>());
		}
		s.put("codes", new HashMap<String, Object>());
		Map<String, Object> files = new HashMap<String, Object>();
		s.put("files", files);
		Path www = Paths.get(DATA, "www");
		try (Stream<Path> walk = Files.walk(www)) {
			for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
				files.put(www.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f));
			}
		}
		Map<String, Object> fw = map(data, "firmware");
		byte[] bin = (byte[]) files.get(str(fw, "version_path").replaceFirst("^https?://", ""));
		fw.put("file_MDFive", hex(digest("MD5", bin)));
		fw.put("file_size", String.valueOf(bin.length));
		for (Object o : list(data, "users")) {
			Map<String, Object> u = newUser(s, str((Map) o, "mobile"), str((Map) o, "password"), str((Map) o, "username"));
			u.put("head", str((Map) o, "head"));
			list(s, "users").add(u);
		}
		for (Object o : list(data, "posts")) {
			Map<String, Object> post = new HashMap<String, Object>((Map) o);
			post.put("dis_id", next(s));
			post.put("user_head", "");
			post.put("likes", new ArrayList<Object>());
			post.put("comments", new ArrayList<Object>((List) post.get("comments")));
			list(s, "posts").add(post);
		}
		return s;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, Object> p = params(ex);
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getPath();
			String api = path.replaceFirst("^/(index\\.php/Hud/(Api|Public|public)|port\\.php/(App/User|Upload))/", "");
			Object reply;
			synchronized (s) {
				list(s, "seen").add((ex instanceof HttpsExchange ? "https://" : "http://") + host + path);
				if (!api.equals(path)) {
					try {
						reply = api(s, api, p, host);
					} catch (Fail f) {
						reply = reply(1, f.getMessage(), null);
					}
				} else if (path.equals("/telematics/v3/weather")) {
					// The ak parameter is never read, so any request to this path is answered,
					// whereas Baidu's weather service refused a request without a valid ak.
					reply = weather(s, str(p, "location"));
				} else if (p.containsKey("token") && p.containsKey("file")) {
					qiniu(ex, s, p);
					return;
				} else {
					byte[] file = (byte[]) map(s, "files").get(host + path);
					if (file != null) {
						send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
								: path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream", file);
						return;
					}
					send(ex, 404, "application/json", json(reply(404, "没有这个地址: " + host + path, null)));
					return;
				}
			}
			String[] spoil;
			synchronized (s) {
				spoil = (String[]) s.get("spoil");
			}
			if (spoil != null && path.endsWith(spoil[0])) {
				if (spoil[1].equals("text")) {
					send(ex, 200, "text/html;charset=UTF-8", "<html><body>系统维护中</body></html>".getBytes(StandardCharsets.UTF_8));
					return;
				} else if (spoil[1].equals("drop")) {
					ex.sendResponseHeaders(200, 100);
					ex.getResponseBody().write("{\"state\":0,".getBytes(StandardCharsets.UTF_8));
					ex.close();// short of the length sent: the connection closes
					return;
				} else if (spoil[1].equals("slow")) {
					Thread.sleep(4000);
				} else {
					reply = of("state", 1, "result", null);
				}
			}
			send(ex, 200, "application/json;charset=UTF-8", json(reply));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json", json(reply(500, "服务器异常: " + e, null)));
		}
	}

	private static Object api(Map<String, Object> s, String api, Map<String, Object> p, String host) {
		Map<String, Object> data = map(s, "data");
		String mobile = str(p, "mobile");
		switch (api) {
		case "softupdate": {
			Map<String, Object> app = map(data, "app");
			need(str(app, "package_name").equals(str(p, "package_name")) && str(app, "platform").equals(str(p, "platform")), "未知的应用");
			need(newer(str(app, "version_no"), str(p, "version")), "已是最新版本");
			return ok(app, "发现新版本");
		}
		case "upgrade": {
			Map<String, Object> fw = map(data, "firmware");
			need(newer(str(fw, "version_name"), str(p, "version")), "HUD已是最新版本");
			return ok(fw, "发现新版本");
		}
		case "sendsms": {
			need(mobile.matches("1\\d{10}"), "手机号码格式不正确");
			need(hex(digest("MD5", hex(digest("MD5", mobile.substring(7) + mobile.substring(0, 7))))).equals(str(p, "keyword")), "校验失败");
			boolean known = find(s, "users", "mobile", mobile) != null;
			need(known == "editpwd".equals(p.get("checktype")), known ? "该手机号已注册" : "该手机号尚未注册");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			map(s, "codes").put(mobile, code);
			System.out.println("[backend] 短信验证码 " + mobile + ": " + code);
			return ok(new HashMap(), "验证码已发送");
		}
		case "checksms":
			checkCode(s, p);
			return ok(new HashMap(), "验证成功");
		case "register": {
			checkCode(s, p);
			need(find(s, "users", "mobile", mobile) == null, "该手机号已注册");
			need(str(p, "password").length() > 0, "密码不能为空");
			Map<String, Object> u = newUser(s, mobile, str(p, "password"), mobile);
			list(s, "users").add(u);
			map(s, "codes").remove(mobile);
			return ok(of("userid", u.get("userid")), "注册成功");
		}
		case "forgetpwd": {
			checkCode(s, p);
			Map<String, Object> u = find(s, "users", "mobile", mobile);
			need(u != null, "该手机号尚未注册");
			need(str(p, "password").length() > 0, "密码不能为空");
			u.put("password", str(p, "password"));
			map(s, "codes").remove(mobile);
			return ok(new HashMap(), "密码已重置");
		}
		case "login": {
			Map<String, Object> u = find(s, "users", "mobile", mobile);
			need(u != null, "该手机号尚未注册");
			String sent = str(p, "password");
			need(sent.equals(str(u, "password")) || sent.equals(oldPassword(u)), "密码错误");
			Map<String, Object> info = userInfo(u);
			Map<String, Object> reply = ok(info, "登录成功");
			reply.put("userinfo", info);
			List<Object> hudlist = new ArrayList<Object>();
			for (Map<String, Object> car : owned(s, "cars", u)) {
				hudlist.add(of("car_id", car.get("car_id"), "hudsn", car.get("hud_sn"), "car_number", car.get("car_license_no"),
						"engine_number", car.get("car_engine_no"), "underpan_number", car.get("car_vin_no")));
			}
			reply.put("hudlist", hudlist);
			return reply;
		}
		case "updateuser":
		case "edituser": {
			Map<String, Object> u = user(s, p);
			String type = str(p, "type");
			if (type.equals("feed")) {
				return feedback(s, u, p);
			}
			need(EDITABLE.contains(type), "不能修改该项");
			u.put(type, str(p, type));
			return ok(userInfo(u), "修改成功");
		}
		case "feedback":
			return feedback(s, user(s, p), p);
		case "addpic": {
			byte[] file = (byte[]) p.get("file");
			need(file != null, "没有收到图片");
			need(find(s, "users", "userid", str(p, "userid")) != null, "用户不存在");
			// The key is the last two digits of userid + "0000", md5 twice (m/avt/UserInfoActivity, Perinfoavt).
			String uid = str(p, "userid");
			need(hex(digest("MD5", hex(digest("MD5", uid.substring(Math.max(0, uid.length() - 2)) + "0000")))).equals(str(p, "keyword")), "校验失败");
			String name = str(p, "filename");
			String path = "/Uploads/" + str(p, "type") + "/" + str(p, "userid") + "_" + next(s) + name.substring(Math.max(0, name.lastIndexOf('.')));
			map(s, "files").put(host + path, file);
			return ok(path, "上传成功");
		}
		case "System/restrict": {
			String city = str(p, "cityname");
			List<Object> rule = list(map(data, "restrict"), city);
			need(rule.size() == 5, "暂无" + city + "的限行信息");
			int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			String today = day >= 0 && day < 5 ? "今日限行尾号" + rule.get(day) : "今日不限行";
			return ok(of("cityname", city, "restrict", today), city + today);
		}
		case "findlocation": {
			user(s, p);
			Object at = map(data, "locations").get(str(p, "hud_sn"));
			need(at != null, "没有找到该HUD的位置");
			return ok(at, "定位成功");
		}
		case "findobdCurrent":
		case "findobdDriver":
		case "findobdTrip": {
			user(s, p);
			Map<String, Object> obd = (Map) map(data, "obd").get(str(p, "hud_sn"));
			need(obd != null, "没有该HUD的行车数据");
			List<Object> rows = list(obd, api.equals("findobdCurrent") ? "current" : api.equals("findobdDriver") ? "driver" : "trips");
			return ok(api.equals("findobdTrip") ? slice(rows, p) : rows, "查询成功");
		}
		case "getcarbranchlist":
			return ok(data.get("brands"), "查询成功");
		case "getcarmodellist":
			return ok(list(map(data, "models"), str(p, "car_branch_id")), "查询成功");
		case "getcarlist":
			return ok(owned(s, "cars", user(s, p)), "查询成功");
		case "addcar":
		case "updatecar":
		case "Car/addhud": {
			Map<String, Object> u = user(s, p);
			String flag = str(p, "flag");
			boolean add = api.equals("addcar") || api.equals("Car/addhud") && !flag.equals("2") && !flag.equals("9");
			Map<String, Object> car = add ? null : owner(find(s, "cars", "car_id", str(p, "car_id")), u);
			need(add || car != null, "没有这辆车");
			if (flag.equals("9")) {
				list(s, "cars").remove(car);
				return ok(new HashMap(), "删除成功");
			}
			if (add) {
				car = of("car_id", next(s), "userid", u.get("userid"));
				for (String k : CAR) {
					car.put(k, "");
				}
				list(s, "cars").add(car);
			}
			if (api.equals("Car/addhud")) {
				for (String[] k : new String[][] { { "hudsn", "hud_sn" }, { "car_number", "car_license_no" },
						{ "engine_number", "car_engine_no" }, { "underpan_number", "car_vin_no" } }) {
					p.put(k[1], str(p, k[0]));
				}
			}
			for (String k : CAR) {
				if (p.containsKey(k)) {
					car.put(k, str(p, k));
				}
			}
			need(str(car, "car_license_no").length() > 0, "车牌号不能为空");
			car.put("car_branch_name", "");
			car.put("car_model_name", "");
			for (Object b : list(data, "brands")) {
				for (Object o : concat(Collections.singletonList(b), list((Map) b, "sub_branch"))) {
					if (str((Map) o, "car_branch_id").equals(str(car, "car_branch_id"))) {
						car.put("car_branch_name", str((Map) o, "car_branch_name"));
					}
				}
			}
			for (Object m : list(map(data, "models"), str(car, "car_branch_id"))) {
				if (str((Map) m, "car_model_id").equals(str(car, "car_model_id"))) {
					car.put("car_model_name", str((Map) m, "car_model_name"));
				}
			}
			return ok(car, "保存成功");
		}
		case "delcar": {
			Map<String, Object> car = owner(find(s, "cars", "car_id", str(p, "car_id")), user(s, p));
			need(car != null, "没有这辆车");
			list(s, "cars").remove(car);
			return ok(new HashMap(), "删除成功");
		}
		case "Site/getsitelist": {
			List<Map<String, Object>> sites = owned(s, "sites", user(s, p));
			sites.sort((a, b) -> Long.compare(Long.parseLong(str(a, "site_id")), Long.parseLong(str(b, "site_id"))));
			return ok(slice(sites, p), "查询成功");
		}
		case "Site/editsite": {
			Map<String, Object> u = user(s, p);
			String nick = str(p, "nick_address");
			need(nick.length() > 0, "名称不能为空");
			// Site ids 10 and 11 are the home and company entries.
			String id = nick.equals("家") ? "10" : nick.equals("公司") ? "11" : next(s);
			list(s, "sites").remove(find(owned(s, "sites", u), "site_id", id));
			Map<String, Object> site = of("site_id", id, "userid", u.get("userid"), "nick_address", nick, "real_address",
					str(p, "address"), "areaid", str(p, "areaid"), "latitude", str(p, "latitude"), "longitude", str(p, "longitude"));
			list(s, "sites").add(site);
			return ok(site, "保存成功");
		}
		case "getdiscoverlist": {
			String type = str(p, "dis_type");
			List<Object> posts = new ArrayList<Object>();
			for (Object o : list(s, "posts")) {
				Map<String, Object> post = (Map) o;
				if (type.isEmpty() || type.equals("0") || type.equals(post.get("dis_type"))) {
					Map<String, Object> view = new HashMap<String, Object>(post);
					view.remove("likes");
					view.remove("comments");
					view.put("support", String.valueOf(list(post, "likes").size()));
					view.put("comment", String.valueOf(list(post, "comments").size()));
					posts.add(0, view);
				}
			}
			return ok(slice(posts, p), "查询成功");
		}
		case "support": {
			Map<String, Object> u = user(s, p);
			List<Object> likes = list(post(s, p), "likes");
			need(!likes.contains(u.get("userid")), "您已经赞过了");
			likes.add(u.get("userid"));
			return ok(of("support", String.valueOf(likes.size())), "点赞成功");
		}
		case "commentlist": {
			List<Object> comments = new ArrayList<Object>(list(post(s, p), "comments"));
			Collections.reverse(comments);
			return ok(slice(comments, p), "查询成功");
		}
		case "addcomment": {
			Map<String, Object> u = user(s, p);
			List<Object> comments = list(post(s, p), "comments");
			need(str(p, "comment_text").trim().length() > 0, "评论内容不能为空");
			comments.add(of("userid", u.get("userid"), "user_name", u.get("username"), "user_head", u.get("head"), "comment_text",
					str(p, "comment_text"), "comment_ctime", now("yyyy-MM-dd HH:mm")));
			return ok(of("comment", String.valueOf(comments.size())), "评论成功");
		}
		case "adddiscover": {
			Map<String, Object> u = user(s, p);
			need(str(p, "dis_title").length() > 0, "标题不能为空");
			Map<String, Object> post = of("dis_id", next(s), "userid", u.get("userid"), "user_name", u.get("username"), "user_head",
					u.get("head"), "create_time", now("yyyy-MM-dd HH:mm"), "likes", new ArrayList<Object>(), "comments", new ArrayList<Object>());
			for (String k : Arrays.asList("dis_type", "dis_title", "dis_content", "dis_imageurl", "dis_videourl", "dis_lng", "dis_lat",
					"dis_address", "address_flag")) {
				post.put(k, str(p, k));
			}
			list(s, "posts").add(post);
			return ok(of("dis_id", post.get("dis_id")), "发布成功");
		}
		case "getuploadtoken": {
			user(s, p);
			Map<String, Object> tokens = new HashMap<String, Object>();
			for (String bucket : str(p, "bucket").split(",")) {
				need(map(data, "buckets").containsKey(bucket), "没有这个空间: " + bucket);
				String policy = b64(JSON.toJSONBytes(of("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + 3600)));
				tokens.put(bucket + "Token", "stubs:" + sign(s, policy) + ":" + policy);
			}
			return ok(tokens, "获取成功");
		}
		default:
			throw new Fail("没有这个接口: " + api);
		}
	}

	/** Qiniu form upload (multipart token, key, file): keeps the file at the bucket's media host. */
	private static void qiniu(HttpExchange ex, Map<String, Object> s, Map<String, Object> p) throws IOException {
		String[] token = str(p, "token").split(":");
		Object reply = of("error", "bad token");
		int code = 401;
		// The access key before the first colon is not checked, so any value passes, whereas Qiniu
		// refuses a token whose access key is not one of the account's; only the HMAC-SHA1
		// signature of the policy is compared with this run's secret.
		if (token.length == 3 && token[1].equals(sign(s, token[2]))) {
			// Of the put policy only scope and deadline are read. Policy fields that Qiniu
			// honours, such as returnBody or fsizeLimit, have no effect here, so a good upload
			// always gets just hash and key back.
			Map<String, Object> policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8));
			String bucket = str(policy, "scope").split(":")[0];
			byte[] file = (byte[]) p.get("file");
			reply = of("error", "expired token");
			if (((Number) policy.get("deadline")).longValue() > System.currentTimeMillis() / 1000) {
				// The hash is Qiniu's etag: SHA-1 of the file, or of the SHA-1s of its 4 MB blocks.
				byte[] sha = digest("SHA-1", file);
				if (file.length > 4 << 20) {
					byte[] all = new byte[0];
					for (int i = 0; i < file.length; i += 4 << 20) {
						all = concatBytes(all, digest("SHA-1", Arrays.copyOfRange(file, i, Math.min(file.length, i + (4 << 20)))));
					}
					sha = digest("SHA-1", all);
				}
				String hash = b64(concatBytes(new byte[] { (byte) (file.length > 4 << 20 ? 0x96 : 0x16) }, sha));
				String key = p.containsKey("key") ? str(p, "key") : hash;
				map(s, "files").put(str(map(map(s, "data"), "buckets"), bucket) + "/" + key, file);
				reply = of("hash", hash, "key", key);
				code = 200;
			}
		}
		ex.getResponseHeaders().set("X-Reqid", next(s));
		send(ex, code, "application/json", json(reply));
	}

	/** Baidu's telematics/v3/weather for a city of places.json. */
	private static Object weather(Map<String, Object> s, String location) {
		String today = now("yyyy-MM-dd");
		for (Object o : list(map(s, "places"), "cities")) {
			String city = str((Map) o, "city");
			// A location is found only as a city name listed in places.json, with or without the
			// trailing 市. Baidu's service also took coordinates as the location; here they fall
			// through to the error -3 reply.
			if (location.length() > 0 && (city.equals(location) || city.equals(location + "市"))) {
				Map<String, Object> w = map((Map) o, "weather");
				String weather = str(w, "weather"), temperature = str(w, "temperature") + "℃";
				Map<String, Object> day = of("date", now("EEE MM月dd日").replace("星期", "周") + " (实时：" + temperature + ")", "dayPictureUrl",
						"/images/weather.png", "weather", weather, "wind", str(w, "windDirection") + "风" + str(w, "windPower") + "级",
						"temperature", temperature);
				Map<String, Object> wash = of("title", "洗车", "tipt", "洗车指数", "zs",
						weather.contains("雨") || weather.contains("雪") ? "不宜" : "较适宜");
				// The reply holds one weather_data entry, for today, and one index entry, for car
				// washing. Baidu's service gave several days and several indexes.
				return of("error", 0, "status", "success", "date", today, "results", Arrays.asList(of("currentCity", city, "pm25",
						str(w, "pm25"), "index", Arrays.asList(wash), "weather_data", Arrays.asList(day))));
			}
		}
		return of("error", -3, "status", "No result available", "date", today);
	}

	private static Map<String, Object> feedback(Map<String, Object> s, Map<String, Object> u, Map<String, Object> p) {
		need(str(p, "feed_content").trim().length() > 0, "反馈内容不能为空");
		list(s, "feedback").add(of("userid", u.get("userid"), "feed_content", str(p, "feed_content"), "type", str(p, "type"),
				"create_time", now("yyyy-MM-dd HH:mm")));
		return ok(new HashMap(), "感谢您的反馈");
	}

	private static void checkCode(Map<String, Object> s, Map<String, Object> p) {
		String code = (String) map(s, "codes").get(str(p, "mobile"));
		need(code != null && code.equals(str(p, "checknum")), "验证码错误");
	}

	private static Map<String, Object> newUser(Map<String, Object> s, String mobile, String password, String name) {
		return of("userid", next(s), "mobile", mobile, "password", password, "username", name, "head", "", "email", "", "weixin", "",
				"sina", "", "qq", "");
	}

	private static Map<String, Object> userInfo(Map<String, Object> u) {
		Map<String, Object> info = new LinkedHashMap<String, Object>(u);
		info.remove("password");
		return info;
	}

	/**
	 * The user of userid, when access_token is the app's md5(userid + mobile + md5(password)), lower-case
	 * hex (utils/Code.accessToken), made from the password or from its older form.
	 */
	private static Map<String, Object> user(Map<String, Object> s, Map<String, Object> p) {
		Map<String, Object> u = find(s, "users", "userid", str(p, "userid"));
		String token = str(p, "access_token");
		need(u != null && (token.equals(token(u, str(u, "password"))) || token.equals(token(u, oldPassword(u)))), "登录已失效，请重新登录");
		return u;
	}

	private static String token(Map<String, Object> u, String password) {
		return hex(digest("MD5", str(u, "userid") + str(u, "mobile") + hex(digest("MD5", password))));
	}

	/** The form the older screens (Loginavt and the andbase ones) send and keep: md5(md5(pw).upper).upper. */
	private static String oldPassword(Map<String, Object> u) {
		return hex(digest("MD5", hex(digest("MD5", str(u, "password"))).toUpperCase())).toUpperCase();
	}

	private static Map<String, Object> post(Map<String, Object> s, Map<String, Object> p) {
		Map<String, Object> post = find(s, "posts", "dis_id", str(p, "dis_id"));
		need(post != null, "该内容不存在");
		return post;
	}

	private static Map<String, Object> owner(Map<String, Object> item, Map<String, Object> u) {
		return item != null && u.get("userid").equals(item.get("userid")) ? item : null;
	}

	private static List<Map<String, Object>> owned(Map<String, Object> s, String list, Map<String, Object> u) {
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Object o : list(s, list)) {
			if (owner((Map) o, u) != null) {
				mine.add((Map) o);
			}
		}
		return mine;
	}

	private static Map<String, Object> find(Map<String, Object> s, String list, String key, String value) {
		return find(list(s, list), key, value);
	}

	private static Map<String, Object> find(List<?> list, String key, String value) {
		for (Object o : list) {
			if (value.equals(((Map) o).get(key))) {
				return (Map) o;
			}
		}
		return null;
	}

	/** Items beginnum (inclusive) to endnum (exclusive). */
	private static List<Object> slice(List<?> list, Map<String, Object> p) {
		int begin = Math.min(list.size(), Math.max(0, Integer.parseInt(str(p, "beginnum").isEmpty() ? "0" : str(p, "beginnum"))));
		int end = str(p, "endnum").isEmpty() ? list.size() : Integer.parseInt(str(p, "endnum"));
		return new ArrayList<Object>(list.subList(begin, Math.max(begin, Math.min(list.size(), end))));
	}

	/** True when version a is later than b (dotted numbers; an empty b is older than anything). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(x, i) - number(y, i);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	private static int number(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	private static Map<String, Object> params(HttpExchange ex) throws IOException {
		Map<String, Object> p = new HashMap<String, Object>();
		form(p, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!boundary.find()) {
			form(p, new String(body, StandardCharsets.UTF_8));
			return p;
		}
		// Multipart: text parts by name; the file part (whatever its name) as "file" and "filename".
		byte[] mark = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		for (int at = indexOf(body, mark, 0), next; at >= 0; at = next) {
			next = indexOf(body, mark, at + mark.length);
			int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
			if (next < 0 || start < 0 || start > next) {
				break;
			}
			String head = new String(body, at, start - at, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, start + 4, next - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (file.find()) {
				p.put("file", value);
				p.put("filename", file.group(1));
			} else if (name.find()) {
				p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void form(Map<String, Object> p, String query) {
		for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** JSON in ASCII (other characters as \\u escapes), so the client's default charset doesn't matter. */
	private static byte[] json(Object o) {
		return JSON.toJSONString(o, SerializerFeature.BrowserCompatible, SerializerFeature.WriteMapNullValue,
				SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.US_ASCII);
	}

	private static Map<String, Object> reply(int state, String msg, Object result) {
		return of("state", state, "msg", msg, "result", result);
	}

	private static Map<String, Object> ok(Object result, String msg) {
		return reply(0, msg, result);
	}

	private static void need(boolean ok, String msg) {
		if (!ok) {
			throw new Fail(msg);
		}
	}

	private static Map<String, Object> of(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> map(Map<String, Object> m, String key) {
		return (Map<String, Object>) m.get(key);
	}

	private static List<Object> list(Map<String, Object> m, String key) {
		Object l = m.get(key);
		return l == null ? new ArrayList<Object>() : (List<Object>) l;
	}

	private static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : v.toString();
	}

	private static List<Object> concat(List<?> a, List<?> b) {
		List<Object> all = new ArrayList<Object>(a);
		all.addAll(b);
		return all;
	}

	private static byte[] concatBytes(byte[] a, byte[] b) {
		byte[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private static String next(Map<String, Object> s) {
		return String.valueOf(++((int[]) s.get("seq"))[0]);
	}

	private static String now(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	private static byte[] digest(String algorithm, Object data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data instanceof byte[] ? (byte[]) data : data.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static String b64(byte[] b) {
		return Base64.getUrlEncoder().encodeToString(b);
	}

	/** The upload token's signature: HMAC-SHA1 of the encoded policy with this run's secret key. */
	private static String sign(Map<String, Object> s, String policy) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((byte[]) s.get("secret"), "HmacSHA1"));
			return b64(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
