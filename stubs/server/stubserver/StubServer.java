/*
 * Stand-in for the app's outside servers, which can't be had here: the employee server
 * (employee G.address), the small-loan server (employee G.SmallLoanApplyHost = base + "/smallloan"),
 * the finance server (finance G.address = base + "/mobile") and the loan API MineFragment reads
 * (base + "/api/loan/mobile/repayDetail/repayFirstPage"). One JDK HTTP server on 127.0.0.1 answers
 * every path the app calls, in the formats its callers parse, computed from data.json beside this
 * folder and from the request. State kept in memory: sessions, finance tokens, top contacts, read
 * flags, SMS codes, pay passwords, finance grants, uploaded avatars.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
	private static final String SET_PAY_PWD = "set_cash_password_by_mobile";
	/** The employee server's paths that need a signed-in session. */
	private static final Set<String> EMPLOYEE_PATHS = new HashSet<>(Arrays.asList("/app/getImageNum", "/news/app/newsIdentifyByeditNum",
			"/news/app/getNewsList", "/app/exceptionFlag", "/app/getDaTangToken", "/app/getEworkToken", "/app/getInfoAndRate",
			"/app/searchEmployee", "/app/getContacts", "/app/getTopContacts", "/app/addTopContact", "/app/deleteContact",
			"/app/getNewInfo", "/app/editHeadPortarit"));
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final JSONObject data;
	private final LocalDate today;
	private final Random random = new Random();
	// state
	private final Map<String, String> sessions = new HashMap<>();      // session id -> employeeNo
	private final Set<String> replacedSessions = new HashSet<>();      // ids ended by a later login
	private final Map<String, String> tokens = new HashMap<>();        // finance token -> employeeNo
	private final Map<String, String> webTokens = new HashMap<>();     // 大唐 web token -> employeeNo
	private String lastFinanceUser;
	private final Set<String> granted = new HashSet<>();
	private final Map<String, Set<String>> top = new HashMap<>();
	private final Set<String> read = new HashSet<>();                  // "news|id|empNo", "salary|id"
	private final Map<String, String> smsCodes = new LinkedHashMap<>(); // target|type -> code, latest last
	private final Set<String> verified = new HashSet<>();              // empNo|type
	private final Map<String, String> payPwds = new HashMap<>();
	private final Map<String, byte[]> avatars = new HashMap<>();       // employeeNo -> image
	private final Map<Integer, String> balances = new HashMap<>();     // bill id -> balance after it

	/** Starts a server on 127.0.0.1 at a free port. */
	public static StubServer start() {
		try {
			return new StubServer();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private StubServer() throws Exception {
		data = JSON.parseObject(loadData());
		today = LocalDate.parse(data.getString("today"));
		for (JSONObject e : list("employees")) {
			top.put(e.getString("employeeNo"), new LinkedHashSet<>(strings(e.getJSONArray("top"))));
			JSONObject f = e.getJSONObject("finance");
			if (f != null && "granted".equals(f.getString("state"))) granted.add(e.getString("employeeNo"));
			if (f != null && !f.getString("payPwd").isEmpty()) payPwds.put(e.getString("employeeNo"), f.getString("payPwd"));
		}
		for (JSONObject n : list("news"))
			for (String no : strings(n.getJSONArray("readBy"))) read.add("news|" + n.get("id") + "|" + no);
		for (JSONObject s : list("salaries"))
			if (s.getBooleanValue("read")) read.add("salary|" + s.getString("id"));
		List<JSONObject> bills = new ArrayList<>(list("bills"));
		bills.sort(Comparator.comparing((JSONObject b) -> b.getString("time")).thenComparing(b -> b.getIntValue("id")));
		Map<String, Double> running = new HashMap<>();
		for (JSONObject b : bills) {
			String emp = b.getString("emp");
			double v = running.containsKey(emp) ? running.get(emp) : emp(emp).getJSONObject("finance").getDoubleValue("opening");
			v += signed(b);
			running.put(emp, v);
			balances.put(b.getIntValue("id"), money(v));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	private static String loadData() throws Exception {
		String p = System.getProperty("stubserver.data", "stubs/server/data.json");
		if (new File(p).isFile()) return new String(Files.readAllBytes(new File(p).toPath()), StandardCharsets.UTF_8);
		try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
			if (in == null) throw new IllegalStateException("data.json not found: " + new File(p).getAbsolutePath());
			return new String(readAll(in), StandardCharsets.UTF_8);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String base() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code issued to a phone number (what the user would read on the phone), or null. */
	public synchronized String smsCode(String target) {
		String code = null;
		for (Map.Entry<String, String> e : smsCodes.entrySet()) if (e.getKey().startsWith(target + "|")) code = e.getValue();
		return code;
	}

	/** The pay password the finance server holds for an employee (as the app sent it), or null. */
	public synchronized String payPwd(String employeeNo) {
		return payPwds.get(employeeNo);
	}

	/** Ends every employee session and finance token, as a server restart would. */
	public synchronized void expireSessions() {
		sessions.clear();
		tokens.clear();
		webTokens.clear();
		lastFinanceUser = null;
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private static class Req {
		String path;
		Map<String, String> p = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		HttpExchange ex;

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		String get(String k, String dflt) {
			return get(k).isEmpty() ? dflt : get(k);
		}
	}

	private static class Resp {
		int status = 200;
		String type;
		byte[] body;
		Map<String, String> headers = new HashMap<>();

		Resp(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	private void handle(HttpExchange ex) {
		try {
			Req q = new Req();
			q.ex = ex;
			q.path = ex.getRequestURI().getPath();
			parseForm(ex.getRequestURI().getRawQuery(), q.p);
			byte[] body = readAll(ex.getRequestBody());
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/")) parseMultipart(body, ct, q);
			else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), q.p);
			Resp r;
			synchronized (this) {
				r = route(q);
			}
			if (r == null) {
				r = new Resp("text/plain; charset=UTF-8", ("no such path: " + q.path).getBytes(StandardCharsets.UTF_8));
				r.status = 404;
			}
			r.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.status, r.body.length);
			ex.getResponseBody().write(r.body);
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				byte[] b = String.valueOf(t).getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, b.length);
				ex.getResponseBody().write(b);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (pair.isEmpty()) continue;
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	/** multipart/form-data as loopj, okhttp's MultipartBuilder and HttpURLConnection send it. */
	private static void parseMultipart(byte[] body, String ct, Req q) {
		String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name"), file = attr(head, "filename");
			String partType = "";
			for (String line : head.split("\r\n"))
				if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) partType = line.substring(13).trim();
			if (file != null || (!partType.isEmpty() && !partType.startsWith("text/"))) q.files.put(name, content);
			else q.p.put(name, new String(content, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static Resp json(Object o) {
		String s = o instanceof String ? (String) o : JSON.toJSONString(o);
		return new Resp("application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Resp html(String title, String text) {
		String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>";
		return new Resp("text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	/** An ordered JSON object from key, value pairs. */
	private static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	/** The finance server's envelope. */
	private static Resp ok(Object body) {
		return json(o("state", "000000", "message", "成功", "body", body));
	}

	private static Resp fail(String state, String message) {
		return json(o("state", state, "message", message));
	}

	// ---------------------------------------------------------------- data helpers

	private List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<>();
		for (Object x : data.getJSONArray(key)) l.add((JSONObject) x);
		return l;
	}

	private static List<String> strings(JSONArray a) {
		List<String> l = new ArrayList<>();
		if (a != null) for (Object x : a) l.add(String.valueOf(x));
		return l;
	}

	/** An employee by employee number or user name, or null. */
	private JSONObject emp(String key) {
		for (JSONObject e : list("employees"))
			if (e.getString("employeeNo").equalsIgnoreCase(key) || e.getString("username").equals(key)) return e;
		return null;
	}

	private JSONObject dept(String deptId) {
		for (JSONObject c : list("companies"))
			for (Object d : c.getJSONArray("depts"))
				if (((JSONObject) d).getString("deptId").equals(deptId)) return o("corp", c, "dept", d);
		return null;
	}

	private String unitName(JSONObject e) {
		JSONObject cd = dept(e.getString("deptId"));
		return cd.getJSONObject("corp").getString("shortName") + "-" + cd.getJSONObject("dept").getString("deptName");
	}

	private JSONObject person(JSONObject e, String viewer) {
		return o("employeeNo", e.getString("employeeNo"), "name", e.getString("name"), "UNITNAME", unitName(e),
				"post", e.getString("post"), "phone", e.getString("phone"),
				"topContactFlag", top.getOrDefault(viewer, Collections.emptySet()).contains(e.getString("employeeNo")) ? "1" : "0");
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static double signed(JSONObject b) {
		String s = b.getString("sign");
		return "+".equals(s) ? b.getDoubleValue("money") : "-".equals(s) ? -b.getDoubleValue("money") : 0;
	}

	/** The date digits of a time ("2024-03-05 10:00" -> "20240305"), to compare date ranges in any format. */
	private static String day(String s) {
		String d = s.replaceAll("[^0-9]", "");
		return d.length() >= 8 ? d.substring(0, 8) : d;
	}

	private static boolean inRange(String time, Req q) {
		String d = day(time), from = day(q.get("startDate")), to = day(q.get("endDate"));
		return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** Rows from offset begin. */
	private static <T> List<T> slice(List<T> all, int begin, int rows) {
		int from = Math.min(Math.max(begin, 0), all.size());
		return all.subList(from, Math.min(all.size(), from + Math.max(rows, 0)));
	}

	// ---------------------------------------------------------------- routing

	private Resp route(Req q) {
		String p = q.path;
		if (p.startsWith("/mobile/")) return finance(q, p.substring("/mobile".length()));
		if (p.startsWith("/smallloan/app/smallLoan/")) return smallLoan(p.substring(p.lastIndexOf('/') + 1));
		if (p.equals("/api/loan/mobile/repayDetail/repayFirstPage")) return repayFirstPage();
		return employee(q, p);
	}

	/** The signed-in employee of the request's session ("jsessionid" header or JSESSIONID cookie), else "!" + LOGIN_STATE. */
	private String session(Req q) {
		List<String> ids = new ArrayList<>();
		List<String> h = q.ex.getRequestHeaders().get("jsessionid");
		if (h != null) ids.addAll(h);
		List<String> cookies = q.ex.getRequestHeaders().get("Cookie");
		if (cookies != null)
			for (String c : cookies)
				for (String part : c.split(";"))
					if (part.trim().startsWith("JSESSIONID=")) ids.add(part.trim().substring(11));
		for (String id : ids) if (sessions.containsKey(id)) return sessions.get(id);
		for (String id : ids) if (replacedSessions.contains(id)) return "!OTHER_LOGIN";
		return "!NOT_LOGIN";
	}

	// ---------------------------------------------------------------- employee server

	private Resp employee(Req q, String p) {
		switch (p) {
			case "/app/login": return login(q);
			case "/app/getImageById": return avatar(q.get("username"));
			case "/app/getpurseImageById": return new Resp("image/png", png(q.get("type").hashCode(), 48));
			case "/protocol.html": return html("隐私政策", "本应用仅在提供服务所必需的范围内收集和使用您的个人信息。");
			case "/download.html": return html("手机APP下载", "扫描二维码或点击链接下载示例员工APP。");
			case "/datang/index.html": {
				String no = webTokens.get(q.get("token"));
				return no == null ? html("示例商旅", "登录已失效") : html("示例商旅", "欢迎，" + emp(no).getString("name"));
			}
			case "/news/img": return new Resp("image/png", png(num(q.get("id"), 0) * 7919, 96));
		}
		if (!EMPLOYEE_PATHS.contains(p) && !p.startsWith("/app/getTodoNums/")) return null;
		String me = session(q);
		if (me.startsWith("!")) return json(o("LOGIN_STATE", me.substring(1)));
		JSONObject self = emp(me);
		if (p.startsWith("/app/getTodoNums/")) {
			JSONObject e = emp(p.substring(p.lastIndexOf('/') + 1));
			return e == null ? json(o("flag", "404", "msg", "未找到该员工")) : json(o("flag", "200", "back", String.valueOf(e.getIntValue("todo"))));
		}
		switch (p) {
			case "/app/getImageNum": {
				JSONArray menu = new JSONArray();
				for (String t : strings(self.getJSONArray("menu")))
					for (JSONObject m : list("menus")) if (m.getString("type").equals(t)) menu.add(o("name", m.getString("name"), "type", t));
				return json(o("flag", "1", "list", menu));
			}
			case "/news/app/newsIdentifyByeditNum": {
				String no = q.get("workNumber", me);
				int unread = 0;
				for (JSONObject n : list("news")) if (!read.contains("news|" + n.get("id") + "|" + no)) unread++;
				return json(o("result", "yes", "identify", o("num", String.valueOf(unread))));
			}
			case "/news/app/getNewsList": return newsList(q, me);
			case "/app/exceptionFlag": {
				JSONObject e = emp(q.get("employeeNo"));
				return json(o("status", "ok", "data", String.valueOf(e != null && e.getBooleanValue("attendException"))));
			}
			case "/app/getDaTangToken": {
				JSONObject e = emp(q.get("employeeCode"));
				if (e == null) return json(o("flag", "404", "msg", "未找到该员工"));
				String token = newId();
				webTokens.put(token, e.getString("employeeNo"));
				String url = "http://" + q.ex.getRequestHeaders().getFirst("Host") + "/datang/index.html?token=" + token;
				return json(o("flag", "200", "back", JSON.toJSONString(o("redictUrl", url))));
			}
			case "/app/getEworkToken":
				return json(o("flag", "200", "token", newId(), "visitServerUrl", "http://" + q.ex.getRequestHeaders().getFirst("Host") + "/ework/" + me));
			case "/app/getInfoAndRate": {
				JSONObject e = emp(q.get("employeeNo", me));
				String[] keys = {"name", "post", "phone", "tel", "email", "qq", "wechat"};
				int filled = 0;
				for (String k : keys) if (!e.getString(k).isEmpty()) filled++;
				return json(o("flag", "1", "name", e.getString("name"), "post", e.getString("post"), "finishRate", String.valueOf(filled * 100 / keys.length)));
			}
			case "/app/searchEmployee": return search(q.get("name").trim());
			case "/app/getContacts": return contacts(q.get("deptId"), q.get("employeeNo", me));
			case "/app/getTopContacts": {
				String no = q.get("employeeNo", me);
				JSONArray rows = new JSONArray();
				for (String t : top.getOrDefault(no, Collections.emptySet())) rows.add(person(emp(t), no));
				return json(o("flag", "1", "data", rows));
			}
			case "/app/addTopContact": {
				Set<String> mine = top.computeIfAbsent(q.get("employeeNo"), k -> new LinkedHashSet<>());
				List<String> add = new ArrayList<>();
				for (String t : q.get("targetEmployeeNoStr").split(",")) if (emp(t.trim()) != null) add.add(emp(t.trim()).getString("employeeNo"));
				if (add.isEmpty() || emp(q.get("employeeNo")) == null) return json(o("flag", "0", "msg", "fail"));
				mine.addAll(add);
				return json(o("flag", "1", "msg", "success"));
			}
			case "/app/deleteContact": {
				Set<String> mine = top.get(q.get("employeeNo"));
				boolean removed = mine != null && mine.remove(q.get("targetEmployeeNo"));
				return json(o("flag", removed ? "1" : "0", "msg", removed ? "success" : "fail"));
			}
			case "/app/getNewInfo": {
				JSONObject e = emp(q.get("employeeNo"));
				JSONArray rows = new JSONArray();
				if (e != null) {
					JSONObject cd = dept(e.getString("deptId"));
					rows.add(o("employeeno", e.getString("employeeNo"), "name", e.getString("name"),
							"corpshortname", cd.getJSONObject("corp").getString("shortName"), "deptName", cd.getJSONObject("dept").getString("deptName"),
							"post", e.getString("post"), "phone", e.getString("phone"), "tel", e.getString("tel"), "email", e.getString("email"),
							"qq", e.getString("qq"), "wechat", e.getString("wechat"),
							"topContactFlag", top.getOrDefault(q.get("userName"), Collections.emptySet()).contains(e.getString("employeeNo")) ? "1" : "0"));
				}
				return json(rows);
			}
			case "/app/editHeadPortarit": {
				JSONObject e = emp(q.get("username"));
				byte[] f = q.files.get("file");
				if (e == null) return json(o("flag", "error", "msg", "用户不存在"));
				if (f == null || f.length == 0) return json(o("flag", "fail", "msg", "未收到图片"));
				avatars.put(e.getString("employeeNo"), f);
				return json(o("flag", "success", "msg", "上传成功"));
			}
		}
		return null;
	}

	private Resp login(Req q) {
		JSONObject e = emp(q.get("username"));
		if (e == null || !e.getString("password").equals(q.get("password"))) return json(o("flag", "0", "msg", "用户名或密码错误"));
		String no = e.getString("employeeNo");
		for (Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String> s = it.next();
			if (s.getValue().equals(no)) {
				replacedSessions.add(s.getKey());
				it.remove();
			}
		}
		String id = newId();
		sessions.put(id, no);
		Resp r = json(o("flag", "1", "msg", "登录成功", "data", o("username", e.getString("username"), "name", e.getString("name"),
				"employeeNo", no, "post", e.getString("post"), "DimissionFlag", e.getString("dimission"), "activityState", e.getString("activityState"),
				"deptId", e.getString("deptId"), "deptName", dept(e.getString("deptId")).getJSONObject("dept").getString("deptName"))));
		r.headers.put("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		return r;
	}

	private String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
	}

	private Resp avatar(String user) {
		JSONObject e = emp(user);
		byte[] img = e == null ? null : avatars.get(e.getString("employeeNo"));
		return new Resp("image/png", img != null ? img : png(user.hashCode(), 64));
	}

	private Resp newsList(Req q, String me) {
		String no = q.get("workNumber", me);
		List<JSONObject> news = list("news");
		news.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
		JSONArray rows = new JSONArray();
		int size = num(q.get("rows"), 10), page = Math.max(1, num(q.get("begin"), 1)); // begin is a page number, from 1
		for (JSONObject n : slice(news, (page - 1) * size, size)) {
			read.add("news|" + n.get("id") + "|" + no);
			int readers = 0;
			for (String r : read) if (r.startsWith("news|" + n.get("id") + "|")) readers++;
			rows.add(o("id", n.getString("id"), "title", n.getString("title"), "createTime", n.getString("createTime"),
					"readingQuantity", String.valueOf(n.getIntValue("reads") + readers),
					"imgUrl", n.getBooleanValue("img") ? "/news/img?id=" + n.get("id") : ""));
		}
		return json(o("flag", "1", "data", rows));
	}

	private Resp search(String name) {
		JSONArray people = new JSONArray(), corps = new JSONArray();
		if (!name.isEmpty()) {
			for (JSONObject e : list("employees"))
				if (e.getString("name").contains(name)) people.add(o("name", e.getString("name"), "employeeNo", e.getString("employeeNo"), "UNITNAME", unitName(e)));
			for (JSONObject c : list("companies")) {
				JSONArray depts = new JSONArray();
				boolean corpHit = c.getString("corpName").contains(name) || c.getString("shortName").contains(name);
				for (Object x : c.getJSONArray("depts")) {
					JSONObject d = (JSONObject) x;
					if (corpHit || d.getString("deptName").contains(name)) depts.add(o("deptId", d.getString("deptId"), "deptName", d.getString("deptName")));
				}
				if (!depts.isEmpty()) corps.add(o("corpName", c.getString("corpName"), "deptList", depts));
			}
		}
		// the server sends "list" as "" when no one matches; the caller knows that exact reply
		return json(o("corpList", corps, "list", people.isEmpty() ? "" : people));
	}

	private Resp contacts(String deptId, String viewer) {
		JSONObject cd = dept(deptId);
		JSONArray groups = new JSONArray();
		if (cd != null) {
			for (String g : strings(cd.getJSONObject("dept").getJSONArray("groups"))) {
				JSONArray people = new JSONArray();
				for (JSONObject e : list("employees"))
					if (e.getString("deptId").equals(deptId) && e.getString("group").equals(g)) people.add(person(e, viewer));
				groups.add(o("deptName", g, "num", String.valueOf(people.size()), "employee", people));
			}
		}
		return json(groups);
	}

	// ---------------------------------------------------------------- small-loan server and loan API

	private Resp smallLoan(String empNo) {
		JSONObject e = emp(empNo);
		if (e == null || !e.getBooleanValue("smallLoan")) return json(o("status", "403", "message", "您没有小贷审批权限"));
		return json(o("status", "200", "message", "成功", "data", o("userId", e.getString("employeeNo"), "userName", e.getString("username"),
				"name", e.getString("name"), "token", newId())));
	}

	private Resp repayFirstPage() {
		if (lastFinanceUser == null) {
			Resp r = json(o("code", "401", "message", "未登录"));
			r.status = 401;
			return r;
		}
		double repaid = 0;
		for (JSONObject b : bills(lastFinanceUser))
			if (b.getString("model").equals("701")) repaid += b.getDoubleValue("money");
		long loan = emp(lastFinanceUser).getJSONObject("finance").getLongValue("loan");
		return json(o("waitRepayMoney", String.valueOf(Math.round(loan - repaid))));
	}

	// ---------------------------------------------------------------- finance server

	private Resp finance(Req q, String p) {
		switch (p) {
			case "/app/init": return financeInit(q, false);
			case "/app/grantYGApp": return financeInit(q, true);
			case "/app/queryEmpSalary": {
				List<JSONObject> slips = slips(q.get("empNo"));
				int rows = num(q.get("rows"), 10), page = Math.max(1, num(q.get("begin"), 1)); // begin is a page number, from 1
				JSONArray body = new JSONArray();
				for (JSONObject s : slice(slips, (page - 1) * rows, rows)) body.add(slip(s, false));
				return ok(body);
			}
			case "/app/queryNotReadSysEmpSalary": {
				int unread = 0;
				for (JSONObject s : slips(q.get("empNo"))) if (!read.contains("salary|" + s.getString("id"))) unread++;
				return ok(unread);
			}
			case "/app/empSalaryDetail": {
				for (JSONObject s : slips(q.get("empNo")))
					if (s.getString("id").equals(q.get("id"))) {
						read.add("salary|" + s.getString("id"));
						return ok(slip(s, true));
					}
				return fail("100300", "没有该月工资记录");
			}
			case "/app/readSysEmpSalary": {
				List<JSONObject> slips = slips(q.get("empNo"));
				if (slips.isEmpty()) return fail("100301", "没有工资记录");
				for (JSONObject s : slips) read.add("salary|" + s.getString("id"));
				return ok(slips.size());
			}
		}
		String me = tokens.get(q.get("token"));
		if (me == null) return fail("100101", "登录已失效，请重新登录");
		JSONObject self = emp(me);
		switch (p) {
			case "/app/account/user": return ok(financeUser(self));
			case "/app/account/balance": return ok(o("balance", financeUser(self).getString("balance")));
			case "/app/judgePayPwd": return ok(o("flag", payPwds.containsKey(me) ? "1" : "0"));
			case "/app/sendVerification": {
				if (q.get("target").isEmpty()) return fail("100201", "手机号不能为空");
				String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
				smsCodes.remove(q.get("target") + "|" + q.get("type"));
				smsCodes.put(q.get("target") + "|" + q.get("type"), code);
				System.out.println("[stub server] SMS code for " + q.get("target") + ": " + code);
				return ok(o());
			}
			case "/app/checkVerification": {
				String code = smsCodes.get(q.get("target") + "|" + q.get("type"));
				if (code == null || !code.equals(q.get("verifyCode"))) return fail("100202", "验证码错误");
				smsCodes.remove(q.get("target") + "|" + q.get("type"));
				verified.add(me + "|" + q.get("type"));
				return ok(o());
			}
			case "/app/changeJrPayPwd": {
				if (!verified.remove(me + "|" + SET_PAY_PWD)) return fail("100203", "请先验证短信验证码");
				if (q.get("payPwd").isEmpty()) return fail("100204", "支付密码不能为空");
				payPwds.put(me, q.get("payPwd"));
				return ok(o());
			}
			case "/app/bank/queryBankList": return ok(data.getJSONArray("banks"));
			case "/app/account/queryBills": return queryBills(q, me);
			case "/app/account/queryRechanges": return queryRecharges(q, me);
			case "/app/account/fundDetail": {
				for (JSONObject b : bills(me))
					if (b.getString("id").equals(q.get("id")))
						return ok(o("id", b.getString("id"), "operateMoney", money(b.getDoubleValue("money")), "orderNo", b.getString("orderNum"),
								"status", b.getString("type"), "operateTime", b.getString("time"), "remard", b.getString("remark"),
								"typeInfo", b.getString("typeInfo"), "balance", balances.get(b.getIntValue("id"))));
				return fail("100300", "记录不存在");
			}
			case "/app/account/dot": return ok(o());
			case "/app/account/regularTotal": {
				double complete = 0, raising = 0, hold = 0;
				for (JSONObject i : investments(me)) {
					JSONObject v = invest(i);
					if ("2".equals(v.getString("type"))) complete += v.getDoubleValue("income");
					else {
						raising += v.getDoubleValue("expectIncome");
						hold += v.getDoubleValue("investMoney");
					}
				}
				return ok(o("complete", money(complete), "raising", money(raising), "investHold", money(hold)));
			}
			case "/app/account/regularList": {
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject i : investments(me)) {
					JSONObject v = invest(i);
					if ((q.get("type").isEmpty() || q.get("type").equals(v.getString("type"))) && inRange(v.getString("investTime"), q)) rows.add(v);
				}
				rows.sort((a, b) -> b.getString("investTime").compareTo(a.getString("investTime")));
				return ok(o("rows", slice(rows, num(q.get("begin"), 0), num(q.get("rows"), 10))));
			}
		}
		return null;
	}

	private Resp financeInit(Req q, boolean grant) {
		JSONObject e = emp(q.get("username"));
		JSONObject f = e == null ? null : e.getJSONObject("finance");
		if (f == null || !e.getString("password").equals(q.get("password"))) return fail("100102", "用户名或密码错误");
		String no = e.getString("employeeNo");
		if ("locked".equals(f.getString("state"))) return fail("100104", "账户已被锁定");
		if (grant) granted.add(no);
		if (!granted.contains(no)) return fail("100107", "请先授权开通钱包");
		String token = newId();
		tokens.put(token, no);
		lastFinanceUser = no;
		JSONObject body = o("token", token);
		body.putAll(financeUser(e));
		return ok(body);
	}

	private JSONObject financeUser(JSONObject e) {
		String no = e.getString("employeeNo");
		JSONObject f = e.getJSONObject("finance");
		double balance = f.getDoubleValue("opening"), frozen = 0, recharge = 0, withdrawn = 0, income = 0, yesterday = 0, fix = 0;
		for (JSONObject b : bills(no)) {
			balance += signed(b);
			String m = b.getString("model");
			if (m.equals("203")) frozen += b.getDoubleValue("money");
			if (m.equals("102")) recharge += b.getDoubleValue("money");
			if (m.equals("201") && b.getString("typeInfo").equals("withdraw")) withdrawn += b.getDoubleValue("money");
			if (m.startsWith("3")) {
				income += b.getDoubleValue("money");
				if (day(b.getString("time")).equals(day(today.minusDays(1).toString()))) yesterday += b.getDoubleValue("money");
			}
		}
		boolean regularChange = false;
		for (JSONObject i : investments(no)) {
			JSONObject v = invest(i);
			if ("2".equals(v.getString("type"))) regularChange = true;
			else fix += v.getDoubleValue("investMoney");
		}
		boolean unreadSalary = false;
		for (JSONObject s : slips(no)) unreadSalary |= !read.contains("salary|" + s.getString("id"));
		double live = f.getDoubleValue("live");
		return o("loginName", e.getString("phone"), "name", e.getString("name"),
				"phone", e.getString("phone"), "type", f.getString("type"), "suppType", f.getString("suppType"),
				"balance", money(balance), "frozenMoney", money(frozen), "withdrawIng", money(frozen), "allAccount", money(balance + frozen),
				"rechargeTotal", money(recharge), "withdrawSuccess", money(withdrawn), "totalIncome", money(income),
				"yesterdayIncome", money(yesterday), "financeMoney", money(fix + live), "walletFinanceMoney", money(live),
				"totalFinanceMoney", money(fix + live), "totalFixMoney", money(fix), "totalLiveMoney", money(live),
				"isPayPwd", payPwds.containsKey(no) ? "1" : "0", "isBankCard", f.getString("bankCard").isEmpty() ? "0" : "1",
				"isEmail", f.getString("email"), "isCard", f.getString("idCard"), "isInfo", f.getString("info"),
				"isBuyHand", investments(no).isEmpty() ? "0" : "1", "isWagesChange", unreadSalary ? "1" : "0",
				"isRegularChange", regularChange ? "1" : "0", "DimissionFlag", e.getString("dimission"));
	}

	private List<JSONObject> bills(String no) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject b : list("bills")) if (b.getString("emp").equals(no)) l.add(b);
		l.sort(Comparator.comparing((JSONObject b) -> b.getString("time")).thenComparing(b -> b.getIntValue("id")).reversed());
		return l;
	}

	/** billModel "100", "200", ... is a whole category (1xx, 2xx, ...); any other code is one kind. */
	private static boolean modelMatches(String model, String billModel) {
		if (billModel.isEmpty()) return true;
		return billModel.endsWith("00") ? model.charAt(0) == billModel.charAt(0) : model.equals(billModel);
	}

	private Resp queryBills(Req q, String me) {
		List<JSONObject> hits = new ArrayList<>();
		for (JSONObject b : bills(me)) if (modelMatches(b.getString("model"), q.get("billModel")) && inRange(b.getString("time"), q)) hits.add(b);
		double in = 0, out = 0, all = 0;
		double[] cat = new double[10];
		for (JSONObject b : hits) {
			double v = b.getDoubleValue("money");
			if ("+".equals(b.getString("sign"))) in += v;
			if ("-".equals(b.getString("sign"))) out += v;
			all += v;
			cat[b.getString("model").charAt(0) - '0'] += v;
		}
		double regular = 0, live = 0;
		for (JSONObject b : hits) {
			// bought in the range: fixed-term and current (活期) purchases
			if (b.getString("model").equals("401") && "-".equals(b.getString("sign"))) regular += b.getDoubleValue("money");
			if (b.getString("model").equals("402") && "-".equals(b.getString("sign"))) live += b.getDoubleValue("money");
		}
		JSONArray rows = new JSONArray();
		for (JSONObject b : slice(hits, num(q.get("begin"), 0), num(q.get("rows"), 10)))
			rows.add(o("id", b.getString("id"), "operateTime", b.getString("time"), "typeInfo", b.getString("typeInfo"), "type", b.getString("type"),
					"sign", b.getString("sign"), "money", money(b.getDoubleValue("money")), "balance", balances.get(b.getIntValue("id")),
					"orderNum", b.getString("orderNum"), "remark", b.getString("remark")));
		JSONObject incidental = o("inMoney", money(in), "outMoney", money(out), "money", money(all), "recharge", money(cat[1]),
				"withdraw", money(cat[2]), "income", money(cat[3]), "regular", money(regular), "live", money(live));
		return ok(o("incidental", incidental, "rows", rows));
	}

	private Resp queryRecharges(Req q, String me) {
		String status = q.get("status");
		List<JSONObject> hits = new ArrayList<>();
		for (JSONObject b : bills(me)) {
			String m = b.getString("model");
			if (m.startsWith("1") && inRange(b.getString("time"), q) && (status.isEmpty() || status.equals(m.equals("102") ? "1" : "0"))) hits.add(b);
		}
		double total = 0;
		for (JSONObject b : hits) total += b.getDoubleValue("money");
		JSONArray rows = new JSONArray();
		for (JSONObject b : slice(hits, num(q.get("begin"), 0), num(q.get("rows"), 10)))
			rows.add(o("id", b.getString("id"), "sign", b.getString("sign"), "rechargeMoney", money(b.getDoubleValue("money")),
					"payWay", b.getString("payWay"), "rechargeTime", b.getString("time"), "remark", b.getString("remark"),
					"serialNum", b.getString("orderNum"), "status", b.getString("type"), "balance", balances.get(b.getIntValue("id"))));
		return ok(o("incidental", money(total), "rows", rows));
	}

	private List<JSONObject> investments(String no) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject i : list("investments")) if (i.getString("emp").equals(no)) l.add(i);
		return l;
	}

	/** One fixed-term investment as the lists show it; type "1" raising, "0" holding, "2" settled, from the data's today. */
	private JSONObject invest(JSONObject i) {
		JSONObject prod = null;
		for (JSONObject p : list("products")) if (p.getString("id").equals(i.getString("product"))) prod = p;
		LocalDate start = LocalDate.parse(i.getString("start")), end = start.plusDays(prod.getIntValue("days"));
		String type = today.isBefore(start) ? "1" : today.isBefore(end) ? "0" : "2";
		double m = i.getDoubleValue("money"), interest = m * prod.getDoubleValue("rate") / 100 * prod.getIntValue("days") / 365;
		long left = type.equals("2") ? 0 : java.time.temporal.ChronoUnit.DAYS.between(today, end);
		return o("id", i.getString("id"), "type", type, "productName", prod.getString("name"),
				"rate", money(prod.getDoubleValue("rate")), "investMoney", money(m),
				"investTime", i.getString("buy"), "surplusDays", String.valueOf(left),
				"expectIncome", money(interest), "income", money(type.equals("2") ? interest : 0), "settleDate", type.equals("2") ? end.toString() : "");
	}

	private List<JSONObject> slips(String empNo) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : list("salaries")) if (s.getString("empNo").equalsIgnoreCase(empNo)) l.add(s);
		l.sort((a, b) -> b.getString("month").compareTo(a.getString("month")));
		return l;
	}

	private JSONObject slip(JSONObject s, boolean detail) {
		double should = s.getDoubleValue("base") + s.getDoubleValue("bonus") + s.getDoubleValue("allowance") + s.getDoubleValue("overtime");
		double debit = s.getDoubleValue("pension") + s.getDoubleValue("medical") + s.getDoubleValue("fund") + s.getDoubleValue("tax");
		JSONObject j = o("id", s.getString("id"), "month", s.getString("month"), "verifyTime", s.getString("verifyTime"),
				"shouldSalary", money(should), "totalDebit", money(debit), "actualSalary", money(should - debit));
		if (detail) {
			JSONObject e = emp(s.getString("empNo"));
			j.put("name", e.getString("name"));
			j.put("post", e.getString("post"));
			JSONArray items = new JSONArray();
			String[] keys = {"base", "bonus", "allowance", "overtime", "", "pension", "medical", "fund", "tax", ""};
			String[] names = {"基本工资", "奖金", "津贴补贴", "加班费", "应发工资", "养老保险", "医疗保险", "住房公积金", "个人所得税", "扣除合计"};
			for (int i = 0; i < keys.length; i++)
				items.add(o("name", names[i], "money", money(keys[i].isEmpty() ? (i == 4 ? should : debit) : s.getDoubleValue(keys[i]))));
			items.add(o("name", "实发工资", "money", money(should - debit)));
			j.put("items", items);
		}
		return j;
	}

	// ---------------------------------------------------------------- images

	/** A size x size one-colour PNG, its colour from seed. */
	private static byte[] png(int seed, int size) {
		try {
			int rgb = new Random(seed).nextInt(0xFFFFFF);
			byte[] raw = new byte[size * (size * 3 + 1)];
			for (int y = 0, i = 0; y < size; y++) {
				raw[i++] = 0;
				for (int x = 0; x < size; x++) {
					raw[i++] = (byte) (rgb >> 16);
					raw[i++] = (byte) (rgb >> 8);
					raw[i++] = (byte) rgb;
				}
			}
			Deflater d = new Deflater();
			d.setInput(raw);
			d.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!d.finished()) z.write(buf, 0, d.deflate(buf));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws java.io.IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(new byte[]{(byte) (b.length >>> 24), (byte) (b.length >>> 16), (byte) (b.length >>> 8), (byte) b.length});
		out.write(t);
		out.write(b);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(b);
		long c = crc.getValue();
		out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
	}
}
