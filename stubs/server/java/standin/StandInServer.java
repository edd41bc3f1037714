// Stand-in for the remote services of 行讯通, for this project's runs and tests only: one local
// HTTP server (JDK only) that answers the SOAP services (UserManager, TaxiService, BusService,
// booktickets, ParkingExternalService, weatherwebservice) and the air/train JSON query
// (DataQueryService.aspx). Callers reach it through the JVM proxy settings, so the service is
// chosen by the ending of the URI path, the SOAP method by the element inside soap:Body.
// Not the real services and not their data: every answer is computed from the request and the
// small UTF-8 files in the data folder (default stubs/server/data, property standin.data).
// Registered users are kept in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Serving starts inside the constructor, which reads users.csv once, binds to the loopback address
 * and routes every path through handle on a cached thread pool; stop ends both the server and the
 * pool. A SOAP call runs only if its "service#method" key is in methods, its element's namespace
 * equals the service's namespace (ignoring one trailing slash), and any SOAPAction header ends
 * with the method name. Otherwise a soap:Client fault with status 500 is sent, and any exception
 * thrown while handling becomes a soap:Server fault. Each handler receives the call's child
 * elements as a map from local name to trimmed text, where arg reads an absent name as empty. The
 * handler returns inner XML, which soap wraps in a <methodResponse> element in the caller's
 * namespace. Every other data file is re-read on each request, so edits take effect without a
 * restart; rows drops the header line that table keeps, because parks and dataQuery use that
 * header as element names or JSON keys.
 */
public class StandInServer {
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final DateTimeFormatter JSON_TIME = DateTimeFormatter.ofPattern("yyyy-M-d H:mm:ss");
	static final String UNKNOWN_TIME = "0001-1-1 0:00:00";
	// last path segment (lower case) -> namespace the callers send
	static final Map<String, String> SERVICES = Map.of(
			"usermanager.asmx", "http://tempuri.org/",
			"taxiservice.asmx", "http://GCI.VSP.Taxi/",
			"busservice.asmx", "http://GCI.VSP.Bus/",
			"booktickets.asmx", "www.96900.com.cn/",
			"parkingexternalservice.asmx", "http://Parking.InterfaceService/",
			"weatherwebservice.asmx", "http://WebXml.com.cn/");

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final File dataDir;
	// account -> {account, password, cellphone, login categories, company, company type}
	private final Map<String, String[]> users = new ConcurrentHashMap<>();
	// "service#method" -> answer (the children of <methodResponse>)
	private final Map<String, Function<Map<String, String>, String>> methods = Map.ofEntries(
			Map.entry("usermanager.asmx#UserLogin", this::userLogin),
			Map.entry("usermanager.asmx#UserRegister", this::userRegister),
			Map.entry("taxiservice.asmx#QueryDriverDutyStatByCompany", this::taxiStat),
			Map.entry("taxiservice.asmx#QueryDriverDutyInfoByPlateNo", this::taxiByPlate),
			Map.entry("busservice.asmx#getRouteName", this::routeNames),
			Map.entry("busservice.asmx#getRouteRunningBus", this::routeRunning),
			Map.entry("booktickets.asmx#QuerySchemeInfo", this::coachTrips),
			Map.entry("booktickets.asmx#GetSeats", this::coachSeats),
			Map.entry("parkingexternalservice.asmx#SearchParkInfo", this::parks),
			Map.entry("weatherwebservice.asmx#getWeatherbyCityName", this::weather));

	private StandInServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		rows("users.csv").forEach(u -> users.put(u[0], u));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port, new File(System.getProperty("standin.data", "stubs/server/data")));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("StandInServer listening on 127.0.0.1:" + s.port() + ", data " + s.dataDir);
	}

	// ---- HTTP and SOAP plumbing ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String last = path == null ? "" : path.substring(path.lastIndexOf('/') + 1).toLowerCase();
			if (last.equals("dataqueryservice.aspx")) {
				dataQuery(ex);
			} else if (!SERVICES.containsKey(last)) {
				send(ex, 404, "text/plain; charset=utf-8", "No such service: " + path);
			} else {
				soap(ex, last);
			}
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", envelope(fault("soap:Server", String.valueOf(e))));
		} finally {
			ex.close();
		}
	}

	private void soap(HttpExchange ex, String service) throws Exception {
		Element call = null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new DefaultHandler());
			Document doc = b.parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
			List<Element> body = kids(doc.getDocumentElement(), "Body");
			call = body.isEmpty() || kids(body.get(0), null).isEmpty() ? null : kids(body.get(0), null).get(0);
		} catch (Exception e) {
			// not XML: answered below
		}
		if (call == null) {
			send(ex, 500, "text/xml; charset=utf-8", envelope(fault("soap:Client", "No SOAP 1.1 request body")));
			return;
		}
		String method = call.getLocalName();
		String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
		String action = ex.getRequestHeaders().getFirst("SOAPAction");
		action = action == null ? "" : action.replace("\"", "").trim();
		Map<String, String> p = new LinkedHashMap<>();
		for (Element c : kids(call, null)) {
			p.put(c.getLocalName(), c.getTextContent().trim());
		}
		Function<Map<String, String>, String> m = methods.get(service + "#" + method);
		if (m == null || !trimSlash(ns).equals(trimSlash(SERVICES.get(service)))
				|| !action.isEmpty() && !action.endsWith(method)) {
			send(ex, 500, "text/xml; charset=utf-8", envelope(fault("soap:Client", "Unknown method " + method
					+ " (namespace '" + ns + "', SOAPAction '" + action + "') at " + service)));
			return;
		}
		String body = "<" + method + "Response xmlns=\"" + esc(ns) + "\">" + m.apply(p) + "</" + method + "Response>";
		send(ex, 200, "text/xml; charset=utf-8", envelope(body));
	}

	static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	static String fault(String code, String text) {
		return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(text) + "</faultstring></soap:Fault>";
	}

	static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
	}

	// child elements, all or those with this local name
	static List<Element> kids(Element parent, String localName) {
		List<Element> out = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				out.add((Element) n);
			}
		}
		return out;
	}

	static String trimSlash(String s) {
		return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// <name>text</name>; an empty text gives an empty element, null gives nothing (field left out)
	static String t(String name, Object text) {
		if (text == null) {
			return "";
		}
		String s = text.toString();
		return s.isEmpty() ? "<" + name + " />" : "<" + name + ">" + esc(s) + "</" + name + ">";
	}

	// <name>inner xml</name>
	static String n(String name, CharSequence inner) {
		return inner.length() == 0 ? "<" + name + " />" : "<" + name + ">" + inner + "</" + name + ">";
	}

	static String arg(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v;
	}

	// ---- data files: UTF-8, '#' comment lines, one header line, then comma-separated rows ----

	List<String[]> table(String file) {
		List<String[]> out = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(new File(dataDir, file).toPath(), StandardCharsets.UTF_8)) {
				if (!line.isBlank() && !line.startsWith("#")) {
					out.add(line.trim().split("\\s*,\\s*", -1));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Stand-in data file missing: " + new File(dataDir, file), e);
		}
		return out;
	}

	List<String[]> rows(String file) {
		List<String[]> t = table(file);
		return t.subList(1, t.size());
	}

	// "+N" / "-N" / "0": that many days from today
	static LocalDate day(String offset) {
		return LocalDate.now().plusDays(Integer.parseInt(offset.replace("+", "")));
	}

	// ---- UserManager.asmx ----

	String userLogin(Map<String, String> p) {
		String[] u = users.get(arg(p, "account"));
		String category = arg(p, "categoryID");
		if (u == null || !u[1].equals(arg(p, "password"))) {
			return t("UserLoginResult", "false") + t("errMsg", "用户名或密码错误！");
		}
		if (!category.matches("[123]") || !u[3].contains(category)) {
			return t("UserLoginResult", "false") + t("errMsg", "该用户无权登录此版本！");
		}
		return t("UserLoginResult", "true");
	}

	// 0 = registered, 1 = account taken, 2 = fields missing
	String userRegister(Map<String, String> p) {
		String account = arg(p, "account"), phone = arg(p, "cellphone"), pwd = arg(p, "password");
		if (account.isEmpty() || phone.isEmpty() || pwd.isEmpty()) {
			return t("UserRegisterResult", "2") + t("errMsg", "用户名、手机号码和密码都必须填写！");
		}
		if (users.putIfAbsent(account, new String[] { account, pwd, phone, "3", "", "" }) != null) {
			return t("UserRegisterResult", "1") + t("errMsg", "用户名 " + account + " 已被注册！");
		}
		return t("UserRegisterResult", "0");
	}

	// ---- TaxiService.asmx ----

	// drivers.csv: PlateNo,QualificationNo,IdCard,DriverName,Company,DutyDay,DutyClock
	static boolean onDutyToday(String[] d) {
		return day(d[5]).equals(LocalDate.now());
	}

	String taxiStat(Map<String, String> p) {
		String[] u = users.get(arg(p, "userid"));
		if (u == null || !u[1].equals(arg(p, "psw"))) {
			return n("Result", "") + t("errMsg", "用户名或密码错误！");
		}
		if (u[4].isEmpty()) {
			return n("Result", "");
		}
		List<String[]> ds = rows("drivers.csv").stream().filter(d -> d[4].equals(u[4])).collect(Collectors.toList());
		long on = ds.stream().filter(StandInServer::onDutyToday).count();
		return n("Result", n("DriverDutyStat", t("Company", u[4]) + t("OnDutyCount", on) + t("OffDutyCount", ds.size() - on)
				+ t("TaxiCount", ds.stream().map(d -> d[0]).distinct().count()) + t("CompanyType", u[5])));
	}

	String taxiByPlate(Map<String, String> p) {
		String[] u = users.get(arg(p, "userid"));
		if (!arg(p, "userid").isEmpty() && (u == null || !u[1].equals(arg(p, "psw")))) {
			return n("Result", "") + t("errMsg", "用户名或密码错误！");
		}
		String key = arg(p, "plateNo").toUpperCase();
		for (String[] d : rows("drivers.csv")) {
			if (!key.isEmpty() && (d[0].equalsIgnoreCase(key) || d[1].equals(key))) {
				return n("Result", t("Company", d[4]) + t("PlateNo", d[0]) + t("DutyType", onDutyToday(d) ? 1 : 0)
						+ t("DriverName", d[3]) + t("Qualification", d[1] + " " + d[2])
						+ t("DutyTime", day(d[5]) + "T" + d[6])) + n("errMsg", "");
			}
		}
		return n("Result", "") + t("errMsg", "未找到车牌号或资格证号为 " + key + " 的的士信息！");
	}

	// ---- BusService.asmx ----

	// bus_routes.csv: Route,Direction,FirstTime,LatestTime,Stops (stop|stop*buses|...)
	String routeNames(Map<String, String> p) {
		String q = arg(p, "routeName").toUpperCase();
		String names = rows("bus_routes.csv").stream().map(r -> r[0]).filter(r -> !q.isEmpty() && r.toUpperCase().contains(q))
				.distinct().map(r -> t("string", r)).collect(Collectors.joining());
		return names.isEmpty() ? "" : n("Result", names);
	}

	String routeRunning(Map<String, String> p) {
		String q = arg(p, "routeName");
		StringBuilder dirs = new StringBuilder();
		for (String[] r : rows("bus_routes.csv")) {
			if (!r[0].equalsIgnoreCase(q)) {
				continue;
			}
			String[] stops = r[4].split("\\|");
			StringBuilder sb = new StringBuilder();
			for (String s : stops) {
				String[] nc = s.split("\\*");
				sb.append(n("BusStopRunningBus", t("busStopName", nc[0]) + t("busCount", nc.length > 1 ? nc[1] : "0")));
			}
			String direction = r[1] + ":" + stops[0].split("\\*")[0] + "到" + stops[stops.length - 1].split("\\*")[0];
			dirs.append(n("RouteRunningBus", t("direction", direction) + t("firstTime", r[2]) + t("latestTime", r[3])
					+ n("busStopRunningBuses", sb)));
		}
		return dirs.length() == 0 ? "" : n("Result", dirs);
	}

	// ---- booktickets.asmx (coach) ----

	// coach_trips.csv: the record fields; 4 = km, 5 = price, 6 = seats, 10 = via, 12 = gate
	String coachTrips(Map<String, String> p) {
		String station = arg(p, "Station");
		String trips = rows("coach_trips.csv").stream()
				.filter(c -> validDate(arg(p, "date")) && !station.isEmpty() && c[9].contains(station))
				.map(c -> t("string", String.join(",", c))).collect(Collectors.joining());
		// no trip: the caller looks for "err:" in the Result's text
		String none = t("string", "err:没有 " + arg(p, "date") + " 到达 " + station + " 的班次");
		return n("QuerySchemeInfoResult", trips.isEmpty() ? none : trips);
	}

	String coachSeats(Map<String, String> p) {
		String date = arg(p, "date"), no = arg(p, "no");
		for (String[] c : rows("coach_trips.csv")) {
			if (validDate(date) && c[1].equals(no) && c[0].equals(arg(p, "ownerdepot")) && c[8].equals(arg(p, "StCode"))) {
				int seats = Integer.parseInt(c[6]), sold = 0;
				// coach_sales.csv: TripNo,Date (yyyyMMdd or +N days),Sold
				for (String[] s : rows("coach_sales.csv")) {
					String when = s[1].matches("[+-]?\\d{1,3}") ? day(s[1]).format(DateTimeFormatter.BASIC_ISO_DATE) : s[1];
					if (s[0].equals(no) && when.equals(date)) {
						sold += Integer.parseInt(s[2]);
					}
				}
				return t("GetSeatsResult", c[5] + "," + Math.max(0, seats - sold) + "," + seats);
			}
		}
		return t("GetSeatsResult", "err:没有该班次 " + no);
	}

	static boolean validDate(String yyyyMMdd) {
		return yyyyMMdd.matches("\\d{4}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])");
	}

	// ---- ParkingExternalService.asmx ----

	// parks.csv: header = element names; an empty cell gives an empty element, "~" leaves it out
	String parks(Map<String, String> p) {
		int page = Math.max(1, Integer.parseInt(arg(p, "currentPage").isEmpty() ? "1" : arg(p, "currentPage")));
		int size = Math.max(1, Integer.parseInt(arg(p, "pageSize").isEmpty() ? "10" : arg(p, "pageSize")));
		String q = arg(p, "nameOrAddress");
		List<String[]> t = table("parks.csv");
		String[] head = t.get(0);
		List<String[]> hits = t.subList(1, t.size()).stream().filter(r -> r[0].contains(q) || r[2].contains(q))
				.collect(Collectors.toList());
		StringBuilder sb = new StringBuilder();
		for (int i = (page - 1) * size; i < Math.min(hits.size(), (long) page * size); i++) {
			StringBuilder lot = new StringBuilder();
			for (int c = 0; c < head.length; c++) {
				lot.append(t(head[c], "~".equals(hits.get(i)[c]) ? null : hits.get(i)[c]));
			}
			sb.append(n("ParkInfo", lot));
		}
		return n("SearchParkInfoResult", n("Result", sb));
	}

	// ---- weatherwebservice.asmx ----

	// weather.csv: City,Province,Code, then today and tomorrow: Temperature,Weather,Wind,Icon1,Icon2
	String weather(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (String[] w : rows("weather.csv")) {
			if (w[0].equals(arg(p, "theCityName"))) {
				LocalDateTime now = LocalDateTime.now();
				for (String s : new String[] { w[1], w[0], w[2], w[2] + ".jpg", now.format(JSON_TIME) }) {
					sb.append(t("string", s));
				}
				for (int d = 0; d < 2; d++) {
					LocalDate date = now.toLocalDate().plusDays(d);
					sb.append(t("string", w[3 + 5 * d]));
					sb.append(t("string", date.getMonthValue() + "月" + date.getDayOfMonth() + "日 " + w[4 + 5 * d]));
					sb.append(t("string", w[5 + 5 * d]) + t("string", w[6 + 5 * d]) + t("string", w[7 + 5 * d]));
				}
			}
		}
		return n("getWeatherbyCityNameResult", sb.length() > 0 ? sb : t("string", "查询结果为空！"));
	}

	// ---- DataQueryService.aspx (air and train, JSON) ----

	// flights.csv / trains.csv: header = JSON keys; *Time cells are minutes from now ("-" unknown)
	private void dataQuery(HttpExchange ex) throws IOException {
		Map<String, String> q = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String kv : (raw == null ? "" : raw).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.put(kv.substring(0, i), kv.substring(i + 1));
			}
		}
		String key = q.getOrDefault("dataKey", "");
		String file = key.equals("AirOnTimeCache") ? "flights.csv" : key.equals("TrainOnTimeCache") ? "trains.csv" : null;
		Map<String, String> cond = new LinkedHashMap<>();
		for (String part : q.getOrDefault("queryStr", "").split(";")) {
			int i = part.replace(',', '=').indexOf('=');
			if (i > 0) {
				cond.put(dec(part.substring(0, i)), dec(part.substring(i + 1)).trim());
			}
		}
		List<String[]> t = file == null ? null : table(file);
		List<String> head = t == null ? List.of() : Arrays.asList(t.get(0));
		if (file == null || cond.isEmpty() || !head.containsAll(cond.keySet())) {
			send(ex, 400, "text/plain; charset=utf-8", "Unknown dataKey or queryStr: " + raw);
			return;
		}
		LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
		StringBuilder list = new StringBuilder();
		for (String[] r : t.subList(1, t.size())) {
			boolean hit = true;
			for (Map.Entry<String, String> c : cond.entrySet()) {
				String v = r[head.indexOf(c.getKey())];
				boolean exact = c.getKey().equals("CalSign") || c.getKey().equals("TrainNO");
				hit &= exact ? v.equalsIgnoreCase(c.getValue()) : !c.getValue().isEmpty() && v.contains(c.getValue());
			}
			if (!hit) {
				continue;
			}
			StringBuilder o = new StringBuilder();
			Map<String, String> rec = new LinkedHashMap<>();
			for (int c = 0; c < head.size(); c++) {
				String v = r[c];
				if (head.get(c).endsWith("Time")) {
					v = v.equals("-") ? UNKNOWN_TIME : now.plusMinutes(Integer.parseInt(v.replace("+", ""))).format(JSON_TIME);
				}
				rec.put(head.get(c), v);
			}
			if (file.equals("flights.csv")) {
				rec.put("IsDelay", String.valueOf(late(rec, "Start") || late(rec, "Arrive")));
			}
			for (Map.Entry<String, String> e : rec.entrySet()) {
				o.append(o.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			list.append(list.length() == 0 ? "" : ",").append(o).append('}');
		}
		// with nothing found the array is empty
		String body = "{\"EndTime\":" + json(now.format(JSON_TIME)) + ",\"EntityJson\":[" + list + "]}";
		send(ex, 200, "application/json; charset=utf-8", body);
	}

	// actual (or else expected) time later than planned
	static boolean late(Map<String, String> rec, String what) {
		String plan = rec.get("Plan" + what + "Time"), actual = rec.get("Actual" + what + "Time");
		String seen = UNKNOWN_TIME.equals(actual) ? rec.get("Expect" + what + "Time") : actual;
		return !UNKNOWN_TIME.equals(seen) && !UNKNOWN_TIME.equals(plan)
				&& LocalDateTime.parse(seen, JSON_TIME).isAfter(LocalDateTime.parse(plan, JSON_TIME));
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	// a JSON string (data cells are single-line, so quote, backslash and tab are all to escape)
	static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\t", "\\t") + "\"";
	}
}
