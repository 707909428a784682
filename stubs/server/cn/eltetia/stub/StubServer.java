// Stand-in for the app's servers (account, send, tracking, update): real state in memory, seeded from the JSON files beside it.
package cn.eltetia.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Speaks the app's wire format: business_type, sign and data (JSON) in the query of a GET and in
 * the form-style body of a POST, data URL-encoded when the app sets needEncode. The app's APIs
 * answer {"code":0,"message":"success","data":...}; failures carry a non-zero code (10001 when
 * nobody is signed in or the user is unknown). The app sends no token, so the signed-in user is
 * the one who signed in last. The tracking service answers in its own shape.
 */
public class StubServer {
    static final int AUTH = 10001, BAD = 1, NOT_FOUND = 404;
    static final Pattern ORDER = Pattern.compile("/edms/api/orders/(\\w+)(/barcode)?"),
            STORES = Pattern.compile("/v3/api/communities/(\\d+)/stores");

    /** How long an issued captcha stays valid. */
    public long captchaTtl = 5 * 60 * 1000;

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(), pushIds = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, JSONObject> traces = new HashMap<>();
    private final JSONArray branches = load("branches.json"), orders = load("orders.json"),
            communities = load("communities.json"), versions = load("versions.json"),
            rules = load("autonumber.json"), parcels = new JSONArray();
    private String session;
    private int nextUser = 1, nextOrder = 2001;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        for (Object t : load("traces.json")) {
            JSONObject trace = (JSONObject) t;
            traces.put(trace.getString("com") + "/" + trace.getString("nu"), trace);
        }
        for (Object l : load("lockers.json")) {
            for (Object p : ((JSONObject) l).getJSONArray("parcels")) {
                ((JSONObject) p).put("device", ((JSONObject) l).get("device"));
                parcels.add(p);
            }
        }
    }

    /** Starts on a free port. */
    public StubServer() throws IOException {
        this(0);
    }

    private static StubServer shared;

    /** One server per JVM, started and set as the app's hosts (UpdateUtil keeps its URL once loaded). */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(Integer.getInteger("eltetia.stub.port", 0)).start();
            shared.setHosts();
        }
        return shared;
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Points the app's Hosts (account, send, tracking, update) at this server. */
    public void setHosts() {
        for (String key : new String[]{"api", "send", "query", "update"}) {
            System.setProperty("eltetia.host." + key, base());
        }
    }

    /** The captcha last sent to this phone, null when none is pending. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Signs the phone in as the app does (captcha, then login) and returns the user. */
    public synchronized JSONObject signIn(String phone) {
        captcha(new JSONObject().fluentPut("mobile", phone));
        return login(phone, codes.get(phone));
    }

    /** The push id that the user with this mobile registered, or null. */
    public synchronized String pushId(String mobile) {
        return pushIds.get(mobile);
    }

    /** Adds a step, timed now, to the trace of that company and number (made if new). */
    public synchronized void addStage(String company, String number, String context) {
        JSONObject t = traces.computeIfAbsent(company + "/" + number, k -> new JSONObject()
                .fluentPut("com", company).fluentPut("nu", number).fluentPut("data", new JSONArray()));
        t.getJSONArray("data").add(0, new JSONObject().fluentPut("time", now()).fluentPut("context", context));
    }

    /** The same, and marks the parcel signed for or not. */
    public synchronized void addStage(String company, String number, String context, boolean signed) {
        addStage(company, number, context);
        traces.get(company + "/" + number).put("ischeck", signed);
    }

    /** Makes the trace of that company and number known, with no step yet. */
    public synchronized void addTrace(String company, String number) {
        traces.put(company + "/" + number, new JSONObject().fluentPut("com", company).fluentPut("nu", number)
                .fluentPut("data", new JSONArray()));
    }

    /** Puts a newer app version on file. */
    public synchronized void addVersion(String version, String changeLog, boolean force) {
        versions.add(new JSONObject().fluentPut("version", version).fluentPut("platform", "android")
                .fluentPut("version_level", "stable").fluentPut("force_update", force).fluentPut("change_logs", changeLog)
                .fluentPut("upgrade_url", "/download/eltetia-" + version + ".apk"));
    }

    /** Takes a version off file again. */
    public synchronized void removeVersion(String version) {
        versions.removeIf(v -> ((JSONObject) v).getString("version").equals(version));
    }

    /** The bytes last PUT to /upload/{name} (an OSS-style file upload), or null. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    public static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        int status = 200;
        Object out;
        try {
            if (method.equals("PUT") && path.startsWith("/upload/")) {
                uploads.put(path.substring(8), raw);
                out = raw.length;
            } else if (path.equals("/query")) {
                out = query(q.get("type"), q.get("postid"));
            } else if (path.equals("/autonumber/auto")) {
                out = autonumber(q.getOrDefault("num", ""));
            } else {
                JSONObject envelope = new JSONObject().fluentPut("code", 0).fluentPut("message", "success");
                try {
                    envelope.put("data", api(method, path, data(q, body), q));
                } catch (Fail f) {
                    status = f == NO_PATH ? 404 : 200;
                    envelope.fluentPut("code", f.code).fluentPut("message", f.getMessage());
                }
                out = envelope;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = new JSONObject().fluentPut("code", 500).fluentPut("message", String.valueOf(e));
        }
        byte[] bytes = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static final Fail NO_PATH = new Fail(NOT_FOUND, "no such path");

    private Object api(String method, String path, JSONObject d, Map<String, String> q) {
        Matcher order = ORDER.matcher(path), stores = STORES.matcher(path);
        switch (method + " " + path) {
            case "GET /yzapp/signin/captcha":
                return captcha(d);
            case "POST /yzapp/signin_with_captcha":
                return login(d.getString("mobile"), d.getString("captcha"));
            case "GET /yzapp/v1/users":
                JSONObject user = user(session);
                user.put("name", d.getString("name"));
                user.put("email", d.getString("email"));
                return null;
            case "POST /yzapp/user/push/":
                pushIds.put(user(d.getString("mobile")).getString("mobile"), d.getString("registration_id"));
                return null;
            case "GET /yzapp/my_express":
                return myExpress(user(d.getString("mobile")).getString("mobile"), d.getLongValue("min_id"));
            case "GET /edms/company/list":
                return branchesNear(d.getDoubleValue("lat"), d.getDoubleValue("lng"), d.getString("city_id"));
            case "POST /edms/api/orders":
                return newOrder(d);
            case "GET /edms/api/orders":
                return history(d.getIntValue("status"), d.getIntValue("page_index"), d.getIntValue("page_size"));
            case "GET /v3/api/communities":
                int size = Math.max(1, d.getIntValue("page_size"));
                int from = (Math.max(1, d.getIntValue("page_index")) - 1) * size;
                return new JSONObject().fluentPut("communities", communities.stream().skip(from).limit(size)
                        .map(c -> pick((JSONObject) c, "id", "name")).collect(Collectors.toList()));
            case "GET /api/versions":
                return update(q);
        }
        if (stores.matches() && method.equals("GET")) {
            return find(communities, "id", Long.valueOf(stores.group(1)), "小区不存在").getJSONArray("stores");
        }
        if (!order.matches()) {
            throw NO_PATH;
        }
        String owner = user(session).getString("mobile");
        JSONObject o = find(orders.stream().filter(x -> ((JSONObject) x).getString("owner").equals(owner))
                .collect(Collectors.toList()), "id", order.group(1), "订单不存在");
        if (order.group(2) != null) {
            if (!method.equals("POST")) {
                throw NO_PATH;
            }
            if (o.getIntValue("status") != 3) {
                throw new Fail(BAD, "只有已寄出的订单可以添加运单号");
            }
            o.put("barcode", required(d, "barcode"));
            return null;
        }
        if (method.equals("GET")) {
            return details(o);
        }
        int from = o.getIntValue("status"), to = Integer.parseInt(required(d, "status"));
        if (!(to == 3 && from == 2 || (to == 6 || to == 8) && (from == 1 || from == 2))) {
            throw new Fail(BAD, "订单当前状态不能进行此操作");
        }
        o.fluentPut("status", to).fluentPut("reason", d.getString("reason")).fluentPut("pay_type", d.getIntValue("pay_type"))
                .fluentPut("total", d.getIntValue("total"));
        return null;
    }

    private Object captcha(JSONObject d) {
        String mobile = d.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail(BAD, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        codeExpiry.put(mobile, System.currentTimeMillis() + captchaTtl);
        // No SMS is sent here: the code is only printed to standard output and kept for codeFor
        // and login.
        System.out.println("[stub server] SMS to " + mobile + ": 验证码 " + code);
        return null;
    }

    private JSONObject login(String mobile, String captcha) {
        if (captcha == null || !captcha.equals(codes.get(mobile))) {
            throw new Fail(BAD, "验证码错误");
        }
        codes.remove(mobile);
        if (codeExpiry.remove(mobile) < System.currentTimeMillis()) {
            throw new Fail(BAD, "验证码已过期，请重新获取");
        }
        session = mobile;
        return users.computeIfAbsent(mobile, m -> new JSONObject().fluentPut("id", nextUser++).fluentPut("mobile", m)
                .fluentPut("user_type", 0).fluentPut("verify", false).fluentPut("vip", false).fluentPut("courier", false));
    }

    private JSONObject user(String mobile) {
        JSONObject u = mobile == null ? null : users.get(mobile);
        if (u == null) {
            throw new Fail(AUTH, "登录已失效，请重新登录");
        }
        return u;
    }

    private JSONObject myExpress(String mobile, long minId) {
        return new JSONObject().fluentPut("expresses", parcels.stream().map(p -> (JSONObject) p)
                .filter(p -> p.getString("mobile").equals(mobile) && (minId <= 0 || p.getLongValue("express_id") < minId))
                .sorted(Comparator.comparingLong((JSONObject p) -> p.getLongValue("express_id")).reversed()).limit(10)
                .map(p -> pick(p, "express_id", "bar_code", "open_code", "send_time", "take_time", "due_time", "status",
                        "device", "courier"))
                .collect(Collectors.toList()));
    }

    private List<JSONObject> branchesNear(double lat, double lng, String city) {
        String me = session;
        return branches.stream().map(b -> (JSONObject) b)
                .filter(b -> city != null && !city.isEmpty() && b.getString("area_code").startsWith(city))
                .sorted(Comparator.comparingDouble(b -> distance(lat, lng, b.getDoubleValue("lat"),
                        b.getDoubleValue("lng"))))
                .map(b -> pick(b, "id", "brand", "name", "address", "phone_number", "open_time", "close_time", "scope")
                        .fluentPut("total_order_count", count(b, null))
                        .fluentPut("user_order_count", me == null ? 0 : count(b, me)))
                .collect(Collectors.toList());
    }

    private long count(JSONObject branch, String owner) {
        return orders.stream().map(o -> (JSONObject) o).filter(o -> o.getLongValue("company_id") == branch.getLongValue("id")
                && (owner == null || owner.equals(o.getString("owner")))).count();
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private String newOrder(JSONObject d) {
        String owner = user(session).getString("mobile");
        JSONObject branch = find(branches, "id", d.getLongValue("company_id"), "网点不存在");
        if (branch.getString("scope").isEmpty()) {
            throw new Fail(BAD, "该网点暂不支持在线寄件");
        }
        String id = String.valueOf(nextOrder++);
        JSONObject o = pick(d, "company_id", "sender_address", "sender_mobile", "sender_name", "receiver_mobile",
                "description", "remark", "latitude", "longitude");
        for (String key : new String[]{"sender_address", "sender_mobile", "sender_name", "receiver_mobile"}) {
            required(d, key);
        }
        orders.add(o.fluentPut("id", id).fluentPut("order_id", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id)
                .fluentPut("owner", owner).fluentPut("status", 1)
                .fluentPut("created_at", System.currentTimeMillis() / 1000));
        return id;
    }

    private JSONObject history(int tab, int page, int size) {
        String owner = user(session).getString("mobile");
        List<Integer> statuses = tab == 1 ? List.of(1, 2) : tab == 2 ? List.of(3, 4) : List.of(5, 6, 7, 8);
        int pageSize = size > 0 ? size : 10;
        return new JSONObject().fluentPut("orders", orders.stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("owner").equals(owner) && statuses.contains(o.getIntValue("status")))
                .sorted(Comparator.comparingLong((JSONObject o) -> o.getLongValue("created_at"))
                        .thenComparingLong(o -> o.getLongValue("id")).reversed())
                .skip((long) (Math.max(page, 1) - 1) * pageSize).limit(pageSize)
                .map(o -> {
                    JSONObject full = details(o);
                    return pick(full, "id", "status", "display_status", "brand", "company_name", "created_at");
                })
                .collect(Collectors.toList()));
    }

    private JSONObject details(JSONObject o) {
        JSONObject b = branches.stream().map(x -> (JSONObject) x)
                .filter(x -> x.getLongValue("id") == o.getLongValue("company_id")).findFirst().orElse(new JSONObject());
        return pick(o, "id", "order_id", "status", "barcode", "courier_name", "courier_phone", "reason", "sender_name",
                "sender_mobile", "sender_address", "description", "remark", "created_at")
                .fluentPut("display_status", DISPLAY.get(o.getIntValue("status"))).fluentPut("brand", b.getString("brand"))
                .fluentPut("company_name", b.getString("brand") + b.getString("name"))
                .fluentPut("company_address", b.getString("address"))
                .fluentPut("company_phone", b.getString("phone_number")).fluentPut("discount", b.getIntValue("discount"));
    }

    static final Map<Integer, String> DISPLAY = Map.of(1, "待受理", 2, "待取件", 3, "已寄出", 4, "已签收",
            5, "已拒绝", 6, "已取消", 7, "未受理", 8, "已关闭");

    private JSONObject update(Map<String, String> q) {
        String asked = q.getOrDefault("version", "0");
        List<JSONObject> newer = versions.stream().map(v -> (JSONObject) v)
                .filter(v -> v.getString("platform").equals(q.getOrDefault("platform", "android"))
                        && v.getString("version_level").equals(q.getOrDefault("version_level", "stable"))
                        && compareVersions(v.getString("version"), asked) > 0)
                .sorted((a, b) -> compareVersions(a.getString("version"), b.getString("version")))
                .collect(Collectors.toList());
        JSONObject reply = new JSONObject().fluentPut("result", newer.size());
        if (!newer.isEmpty()) {
            JSONObject latest = newer.get(newer.size() - 1);
            reply.fluentPut("force_update", newer.stream().anyMatch(v -> v.getBooleanValue("force_update")) ? 1 : 0)
                    .fluentPut("change_logs", latest.getString("change_logs"))
                    .fluentPut("upgrade_url", base() + latest.getString("upgrade_url"));
        }
        return reply;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** The tracking service's own shape: status "200" with the steps newest first, "201" when unknown. */
    private JSONObject query(String company, String number) {
        JSONObject t = traces.get(company + "/" + number);
        JSONObject reply = new JSONObject().fluentPut("com", company).fluentPut("nu", number);
        if (t == null) {
            return reply.fluentPut("status", "201").fluentPut("message", "快递公司参数异常：单号不存在或者已经过期")
                    .fluentPut("ischeck", "0").fluentPut("data", new JSONArray());
        }
        List<Object> steps = new ArrayList<>(t.getJSONArray("data"));
        steps.sort(Comparator.comparing(s -> ((JSONObject) s).getString("time")).reversed());
        return reply.fluentPut("status", "200").fluentPut("message", "ok")
                .fluentPut("ischeck", t.getBooleanValue("ischeck") ? "1" : "0").fluentPut("data", steps);
    }

    /** Companies whose numbers start with one of their prefixes and have one of their lengths, longest prefix first. */
    private List<JSONObject> autonumber(String number) {
        List<JSONObject> found = new ArrayList<>();
        for (Object r : rules) {
            JSONObject rule = (JSONObject) r;
            if (!rule.getJSONArray("length").contains(number.length())) {
                continue;
            }
            rule.getJSONArray("prefix").stream().map(String::valueOf).filter(number::startsWith)
                    .max(Comparator.comparingInt(String::length))
                    .ifPresent(p -> found.add(new JSONObject().fluentPut("comCode", rule.getString("comCode"))
                            .fluentPut("noPre", p)));
        }
        found.sort(Comparator.comparingInt((JSONObject f) -> f.getString("noPre").length()).reversed());
        return found;
    }

    private static JSONObject find(List<Object> list, String key, Object value, String missing) {
        return list.stream().map(x -> (JSONObject) x).filter(x -> String.valueOf(value).equals(x.getString(key)))
                .findFirst().orElseThrow(() -> new Fail(NOT_FOUND, missing));
    }

    private static String required(JSONObject d, String key) {
        String v = d.getString(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(BAD, "缺少参数 " + key);
        }
        return v;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String k : keys) {
            if (from.containsKey(k)) {
                to.put(k, from.get(k));
            }
        }
        return to;
    }

    /** data from the query (GET) or from the body (POST: raw JSON after "data=", or URL-encoded). */
    private static JSONObject data(Map<String, String> q, String body) {
        String data = q.get("data");
        int at = body.startsWith("data=") ? 0 : body.indexOf("&data=") + 1;
        if (data == null && at == 0 && !body.startsWith("data=")) {
            return new JSONObject(new HashMap<>(form(body)));
        } else if (data == null) {
            data = body.substring(at + 5);
            while (!data.startsWith("{") && !data.startsWith("[") && data.contains("%")) {
                data = decode(data.split("&")[0]);
            }
        }
        JSONObject parsed = JSON.parseObject(data);
        return parsed == null ? new JSONObject() : parsed;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONArray load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("stub server data file not on the class path: " + name);
            }
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs alone: java cn.eltetia.stub.StubServer [port] (the data files must be on the class path). */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("[stub server] listening on " + server.base());
    }
}
