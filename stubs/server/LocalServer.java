/*
 * Stands in for the app's backend.
 * Plain JDK HTTP server plus Gson. Only the request path decides the handler (everything after
 * "/api/", "/internal/datagrand.php", "/img/..."), so the different hosts in the app's code all
 * land here. State (accounts, tokens, codes, favourites, devices, trial counters, uploads) is kept
 * in memory; the catalogue comes from stubs/server/data.json, read relative to the working
 * directory (the project root). Images are plain solid-colour PNGs generated on request.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Each request goes through handle, which parses the headers, the query, a form body or the
 * multipart "file" part into a Req. It serves /img/ paths and the verify image as generated PNGs,
 * and otherwise passes the path key to answer while holding the server's lock, sending back its
 * map as JSON with code "0" or an error code and message. user() turns a token into the session
 * account that signIn, login and bindDevice create and that setPassword clears. Binding a device
 * takes two steps: deviceCheck answers 1021 and records the account and device pair in
 * pendingBinds, and a later binddevices call must match that pair.
 */
public class LocalServer {
    public static final String DATA_FILE = "stubs/server/data.json";
    public static final int PAGE_SIZE = 10;
    /** Uses of search-by-photo (gettrynum) and of the virtual sample a non-VIP account or guest gets. */
    public static final int TRIAL_LIMIT = 3;
    /** Devices an account may bind unless a test changes it. */
    public static final int DEVICE_LIMIT = 3;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String base;
    private final Data data;
    private final Random random = new Random();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** token -> account name; "" for a guest token. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    private String lastImageCode;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> searchTrials = new HashMap<>();
    private final Map<String, Integer> sampleTrials = new HashMap<>();
    private final Set<String> pendingBinds = new HashSet<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final List<Map<String, String>> actions = new ArrayList<>();
    private final Map<String, Integer> reportViews = new HashMap<>();
    private String minAppVersion;

    static class Account {
        String name, phone, password, id;
        String type = "NORMAL";
        boolean downPower = true, bindRight = true;
        int deviceLimit = DEVICE_LIMIT;
        List<String> devices = new ArrayList<>();
        /** popIds of pictures and reports, newest first. */
        LinkedList<String> favourites = new LinkedList<>();
    }

    static class Cls { String cId, cName; }
    static class Pic {
        String popId, memo, color = "#DDDDDD", date, author = "", phone = "", copyright_info = "";
        List<String> cIds = new ArrayList<>();
        int collects, images = 1, copyright_type, copyright_type_status = 2, evidence_id;
        float scale = 1f;
    }
    static class Child { String title, intro; int images = 1; }
    static class Report {
        String popId, title, intro, author, column, date;
        List<String> cIds = new ArrayList<>();
        int views, level;
        boolean index;
        List<Child> children = new ArrayList<>();
    }
    static class TplGroup { String title, type; int items = 2; }
    static class Data {
        String siteName = "", minAppVersion = "";
        Map<String, List<Cls>> classes, trendClasses;
        List<Pic> pictures;
        List<Report> reports;
        Map<String, List<TplGroup>> templates;
    }

    static class Req {
        Map<String, String> p = new HashMap<>();
        String token, version;
        byte[] file;
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    private LocalServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8), Data.class);
        minAppVersion = data.minAppVersion;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
        log("listening on " + base);
    }

    /** Starts a server on the given port (0 = any free port). */
    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return base; }

    public void stop() { http.stop(0); }

    // ---- for tests -------------------------------------------------------------------------

    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    /** Signs an account in for a test that starts behind the login: makes it if new, binds the device, returns a token. */
    public synchronized Map<String, Object> signIn(String name, String password, String device) {
        Account a = accounts.get(name);
        if (a == null) {
            a = new Account();
            a.name = name;
            a.phone = "1380000" + (1000 + accounts.size());
            a.password = password;
            a.id = String.valueOf(accounts.size() + 1);
            accounts.put(name, a);
        }
        if (!a.devices.contains(device)) a.devices.add(device);
        return session(a);
    }

    public synchronized String lastImageCode() { return lastImageCode; }

    public synchronized String imageCode(String seed) { return imageCodes.get(seed); }

    /** Only way an account becomes VIP (getpowerinfo answers not-VIP otherwise). */
    public synchronized void setVip(String account, boolean vip) { setUserType(account, vip ? "VIP" : "NORMAL"); }

    /** NORMAL, TRIAL or VIP. */
    public synchronized void setUserType(String account, String type) { acc(account).type = type; }

    /** has_down_power in report details of a VIP account (default true). */
    public synchronized void setDownPower(String account, boolean power) { acc(account).downPower = power; }

    public synchronized void setDeviceLimit(String account, int limit) { acc(account).deviceLimit = limit; }

    /** false makes login and device checks answer 1022. */
    public synchronized void setBindRight(String account, boolean right) { acc(account).bindRight = right; }

    public synchronized List<String> boundDevices(String account) { return new ArrayList<>(acc(account).devices); }

    /** Lowest app version that getAppVersion lets start without an update (data.json's minAppVersion until set). */
    public synchronized void setMinAppVersion(String version) { minAppVersion = version; }

    /** Query parameters of every internal/datagrand.php call so far. */
    public synchronized List<Map<String, String>> reportedActions() { return new ArrayList<>(actions); }

    private Account acc(String name) {
        Account a = accounts.get(name);
        if (a == null) throw new IllegalArgumentException("no account " + name);
        return a;
    }

    // ---- transport -------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = read(ex);
            int img = path.indexOf("/img/");
            if (img >= 0) {
                byte[] png = image(path.substring(img + 5));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.endsWith("/api/login/getverifyimg")) {
                send(ex, 200, "image/png", verifyImage(r.get("phoneNo")));
            } else {
                String key = path.endsWith("/internal/datagrand.php") ? "datagrand"
                        : path.contains("/api/") ? path.substring(path.indexOf("/api/") + 5) : path;
                Object out;
                synchronized (this) {
                    out = answer(key, r);
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.token = ex.getRequestHeaders().getFirst("access-token");
        r.version = ex.getRequestHeaders().getFirst("version");
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            r.file = filePart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Content of the multipart part named "file", or null. */
    private static byte[] filePart(byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (int at = s.indexOf(delim); at >= 0; ) {
            int next = s.indexOf(delim, at + delim.length());
            if (next < 0) break;
            String part = s.substring(at + delim.length(), next);
            int head = part.indexOf("\r\n\r\n");
            if (head >= 0 && part.substring(0, head).contains("name=\"file\"")) {
                int from = at + delim.length() + head + 4;
                return Arrays.copyOfRange(body, from, next - 2);
            }
            at = next;
        }
        return null;
    }

    // ---- endpoints -------------------------------------------------------------------------

    /** Whether version a is below b, compared number by number (1.9 is below 1.10; a missing number counts as 0). */
    private static boolean lower(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d < 0;
        }
        return false;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private Object answer(String key, Req r) throws IOException {
        switch (key) {
            case "account/getAppVersion":
                return ok(map("forceUp", lower(r.version == null ? "" : r.version, minAppVersion)));
            case "apptoken/get":
                return ok(newToken(""));
            case "login/validateimgverify": {
                String code = imageCodes.get(r.get("phoneNo"));
                return code != null && code.equalsIgnoreCase(r.get("verifyCode")) ? ok(null) : fail("1011", "图形验证码错误");
            }
            case "login/getphoneverificationcode":
                return sendSms(r);
            case "account/register":
                return register(r);
            case "login/user":
                return login(r);
            case "login/binddevices":
                return bindDevice(r);
            case "login/smsmodifypassword":
                return resetPassword(r);
            case "login/modifypassword":
                return changePassword(r);
            case "account/getpowerinfo":
                return powerInfo(r);
            case "searchpicture/getbinddeviceinfo": {
                Account a = user(r);
                if (a == null) return notLoggedIn();
                Map<String, Object> refused = deviceCheck(a, r.get("deviceNumber"));
                return refused != null ? refused : ok(null);
            }
            case "searchpicture/gettrynum":
                return useTrial(searchTrials, r, true);
            case "account/virtualsampletemplate":
                return sampleTemplates(r);
            case "searchpicture/uploadpic":
                if (r.file == null || r.file.length == 0) return fail("1006", "请上传图片");
                uploads.add(r.file);
                return ok(map("imgPath", base + "/img/upload/" + uploads.size() + ".png"));
            case "graphicitem/search":
                return ok("report".equals(r.get("col")) ? data.trendClasses : data.classes);
            case "graphicitem/getlist":
                return pictureList(r, "1");
            case "searchpicture/getlist":
                return pictureList(r, "3");
            case "recommend/getlist":
                return recommend(r);
            case "recommend/guesslike":
                return guessLike(r);
            case "graphicitem/detail":
                return pictureDetail(r);
            case "graphicitem/getReportList":
                return reportList(r);
            case "graphicitem/reportDetail":
                return reportDetail(r);
            case "favorite/getlist":
                return favourites(r);
            case "favorite/setcollect":
                return setCollect(r);
            case "datagrand":
                actions.add(new HashMap<>(r.p));
                return ok(null);
            default:
                return fail("404", "unknown endpoint " + key);
        }
    }

    private Object sendSms(Req r) {
        String phone = r.get("cellPhone");
        String img = imageCodes.get(r.get("imgSeed"));
        if (img == null || !img.equalsIgnoreCase(r.get("imgCode"))) return fail("1011", "图形验证码错误");
        if (!phone.matches("1\\d{10}")) return fail("1012", "手机号码格式不正确");
        boolean known = byPhone(phone) != null;
        if ("1".equals(r.get("type")) && known) return fail("1013", "该手机号已注册");
        if ("2".equals(r.get("type")) && !known) return fail("1013", "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private boolean smsOk(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private Object register(Req r) {
        String name = r.get("account"), phone = r.get("phone");
        if (name.isEmpty()) return fail("1001", "请输入用户名");
        if (accounts.containsKey(name)) return fail("1002", "用户名已存在");
        if (byPhone(phone) != null) return fail("1013", "该手机号已注册");
        if (r.get("password").length() < 6) return fail("1003", "密码长度不能少于6位");
        if (!smsOk(phone, r.get("check_code"))) return fail("1012", "短信验证码错误");
        Account a = new Account();
        a.name = name;
        a.phone = phone;
        a.password = r.get("password");
        a.id = String.valueOf(accounts.size() + 1);
        accounts.put(name, a);
        log("registered " + name);
        return ok(null);
    }

    private Object login(Req r) {
        Account a = accounts.get(r.get("account"));
        if (a == null) a = byPhone(r.get("account"));
        if (a == null || !a.password.equals(r.get("password"))) return fail("1003", "用户名或密码错误");
        String device = r.get("deviceNumber");
        if (a.devices.isEmpty() && a.bindRight && !device.isEmpty()) a.devices.add(device);
        Map<String, Object> refused = deviceCheck(a, device);
        return refused != null ? refused : ok(session(a));
    }

    private Object bindDevice(Req r) {
        Account a = null;
        for (Account x : accounts.values()) if (x.id.equals(r.get("userId"))) a = x;
        String device = r.get("deviceNumber");
        if (a == null || !pendingBinds.contains(a.id + "|" + device)) return fail("1024", "请先登录再绑定设备");
        Map<String, Object> refused = deviceCheck(a, device);
        if (refused != null && !"1021".equals(refused.get("code"))) return refused;
        pendingBinds.remove(a.id + "|" + device);
        if (!a.devices.contains(device)) a.devices.add(device);
        return ok(session(a));
    }

    /** null when the device is bound, else the 1021 / 1026 / 1022 answer. */
    private Map<String, Object> deviceCheck(Account a, String device) {
        if (!a.bindRight) return fail("1022", "当前账号无绑定设备权限");
        if (a.devices.contains(device)) return null;
        if (a.devices.size() >= a.deviceLimit) return with(fail("1026", "绑定设备数已达上限"), map("total", a.deviceLimit));
        pendingBinds.add(a.id + "|" + device);
        return with(fail("1021", "需要绑定设备"), map("userId", a.id, "number", a.deviceLimit - a.devices.size()));
    }

    private Map<String, Object> session(Account a) {
        return map("account", a.name, "token", newToken(a.name), "id", a.id);
    }

    private Object resetPassword(Req r) {
        Account a = accounts.get(r.get("account"));
        if (a == null || !a.phone.equals(r.get("phone"))) return fail("1004", "账号与手机号不匹配");
        if (r.get("newPassWord").length() < 6) return fail("1003", "密码长度不能少于6位");
        if (!smsOk(a.phone, r.get("verify"))) return fail("1012", "短信验证码错误");
        setPassword(a, r.get("newPassWord"));
        return ok(null);
    }

    private Object changePassword(Req r) {
        Account a = user(r);
        if (a == null) return notLoggedIn();
        if (!a.password.equals(r.get("oldPassWord"))) return fail("1003", "原密码错误");
        if (!r.get("newPassWord").equals(r.get("reNewPassword"))) return fail("1003", "两次输入的密码不一致");
        if (r.get("newPassWord").length() < 6) return fail("1003", "密码长度不能少于6位");
        setPassword(a, r.get("newPassWord"));
        return ok(null);
    }

    /** Also ends every session of the account. */
    private void setPassword(Account a, String password) {
        a.password = password;
        tokens.values().removeIf(a.name::equals);
    }

    private Object powerInfo(Req r) {
        Account a = user(r);
        if (a == null) return notLoggedIn();
        String pic = null, rep = null;
        int pics = 0, reps = 0;
        for (String id : a.favourites) {
            if (pic(id) != null) {
                if (pics++ == 0) pic = picUrl(pic(id), 1, "small");
            } else if (reps++ == 0) {
                rep = base + "/img/report/" + id + "/cover_small.png";
            }
        }
        return ok(map("identity", a.type, "patternCollectTotal", String.valueOf(pics), "reportCollectTotal", String.valueOf(reps),
                "patternCollectImg", pic == null ? "" : pic, "reportCollectImg", rep == null ? "" : rep));
    }

    /** Logged-in accounts count by name, guests by their guest token; VIP accounts are not limited. */
    private Map<String, Object> useTrial(Map<String, Integer> counter, Req r, boolean count) {
        Account a = user(r);
        if (a == null && (r.token == null || !"".equals(tokens.get(r.token)))) return notLoggedIn();
        if (a != null && "VIP".equals(a.type)) return ok(null);
        String key = a != null ? a.name : "guest:" + r.token;
        int used = counter.containsKey(key) ? counter.get(key) : 0;
        if (used >= TRIAL_LIMIT) return fail("1014", "试用次数已用完");
        if (count) counter.put(key, used + 1);
        return ok(null);
    }

    private Object sampleTemplates(Req r) {
        String site = r.get("site");
        List<TplGroup> groups = data.templates.get(site);
        if (!site.isEmpty() && groups == null) return fail("1005", "模板类型不存在");
        Map<String, Object> out = useTrial(sampleTrials, r, !site.isEmpty());
        if (!"0".equals(out.get("code"))) return out;
        Map<String, Object> titles = new LinkedHashMap<>(), lists = new LinkedHashMap<>();
        for (TplGroup g : groups == null ? Collections.<TplGroup>emptyList() : groups) {
            titles.put(g.title, g.type);
            List<Object> items = new ArrayList<>();
            for (int i = 1; i <= g.items; i++) {
                String id = g.type + String.format("%02d", i);
                items.add(map("id", id, "sThumbnailPath", base + "/img/tpl/" + id + "_small.png", "sLargePath", base + "/img/tpl/" + id + "_big.png",
                        "dPublishTime", "2025-06-01 10:00:00", "iClassifyId", g.type));
            }
            // Each garment list ends with the "custom" item (SampleActivity opens the customisation page for it).
            items.add(map("id", "custom", "sThumbnailPath", base + "/img/tpl/custom_small.png", "iClassifyId", g.type));
            lists.put(g.type, items);
        }
        out.put("info", map("site", site, "map", titles));
        out.put("data", lists);
        return out;
    }

    // ---- pictures --------------------------------------------------------------------------

    /** sort: "1" newest, "2" most popular, "3" best match (colour of the picture at "path"); empty = the endpoint's default. */
    private Object pictureList(Req r, String defaultSort) {
        String key = r.get("key").toLowerCase();
        List<Pic> found = new ArrayList<>();
        for (Pic p : data.pictures) {
            boolean match = key.isEmpty() || (p.memo + "," + p.author + "," + names(p, null)).toLowerCase().contains(key);
            for (String f : new String[]{"patternContent", "patternTechnology", "format", "application", "gender"}) {
                match &= anyOf(r.get(f), p.cIds);
            }
            if (match) found.add(p);
        }
        String sort = r.get("newStorgreet").isEmpty() ? defaultSort : r.get("newStorgreet");
        if ("3".equals(sort)) {
            final int[] rgb = colourOfUrl(r.get("path"));
            found.sort(Comparator.comparingInt(p -> distance(rgb, rgb(p.color))));
        } else if ("2".equals(sort)) {
            found.sort((x, y) -> popularity(y) - popularity(x));
        } else {
            found.sort((x, y) -> y.date.compareTo(x.date));
        }
        return page(found, r, this::picItem);
    }

    /**
     * The recommendation feed (home grid, hot choiceness) does not run dry, as the app's 50-item cap
     * and its endless load-more expect: past the catalogue it starts the ranked list over. Its info
     * totals stay the catalogue's.
     */
    private Object recommend(Req r) {
        List<Pic> ranked = new ArrayList<>(data.pictures);
        ranked.sort((x, y) -> popularity(y) - popularity(x));
        List<Pic> feed = new ArrayList<>();
        while (feed.size() < Math.max(1, num(r.get("page"))) * PAGE_SIZE) feed.addAll(ranked);
        return with(page(feed, r, this::picItem), null, map("total", ranked.size(), "allTotal", ranked.size()));
    }

    private Object guessLike(Req r) {
        final Pic of = pic(r.get("popId"));
        if (of == null) return fail("1004", "图片不存在");
        List<Pic> like = new ArrayList<>(data.pictures);
        like.remove(of);
        like.sort((x, y) -> shared(y, of) != shared(x, of) ? shared(y, of) - shared(x, of) : popularity(y) - popularity(x));
        String requestId = requestId();
        List<Object> items = new ArrayList<>();
        for (Pic p : like.subList(0, Math.min(PAGE_SIZE, like.size()))) items.add(picItem(p, requestId));
        return ok(items);
    }

    private Object pictureDetail(Req r) {
        Pic p = pic(r.get("popId"));
        if (p == null) return fail("1004", "图片不存在");
        Account a = user(r);
        List<Object> urls = new ArrayList<>();
        for (int k = 1; k <= p.images; k++) {
            urls.add(map("small", picUrl(p, k, "small"), "mbig", picUrl(p, k, "mbig"), "big", picUrl(p, k, "big")));
        }
        return ok(map("imgUrls", urls, "memo", p.memo, "dCreateTime", p.date, "color", p.color,
                "iFavoriteType", a != null && a.favourites.contains(p.popId) ? "1" : "0", "iCollectCount", String.valueOf(popularity(p)),
                "copyright_type_status", p.copyright_type_status, "evidence_id", p.evidence_id, "copyright_info", p.copyright_info,
                "author", p.author, "phone", p.phone, "pattern_content", names(p, "sPat"), "pattern_technology", names(p, "sTec"),
                "pattern_use", names(p, "sApp"), "gender", names(p, "sGen"), "vector_bitmap", ""));
    }

    private Map<String, Object> picItem(Pic p, String requestId) {
        return map("popId", p.popId, "id", p.popId, "t", "1", "request_id", requestId, "memo", p.memo,
                "iCollectCount", String.valueOf(popularity(p)), "updateTime", p.date, "copyright_type", p.copyright_type, "scale", p.scale,
                "imgPath", picUrl(p, 1, "mbig"), "small", picUrl(p, 1, "small"), "mbig", picUrl(p, 1, "mbig"), "big", picUrl(p, 1, "big"));
    }

    private String picUrl(Pic p, int k, String size) {
        return base + "/img/pic/" + p.popId + "_" + k + "_" + size + ".png";
    }

    private int popularity(Pic p) {
        int n = p.collects;
        for (Account a : accounts.values()) if (a.favourites.contains(p.popId)) n++;
        return n;
    }

    private static int shared(Pic a, Pic b) {
        int n = 0;
        for (String c : a.cIds) if (b.cIds.contains(c)) n++;
        return n;
    }

    /** Names of the picture's classes in one group (all groups for null), comma-joined. */
    private String names(Pic p, String group) {
        StringBuilder sb = new StringBuilder();
        List<Cls> all = new ArrayList<>();
        for (Map.Entry<String, List<Cls>> e : data.classes.entrySet()) if (group == null || group.equals(e.getKey())) all.addAll(e.getValue());
        for (Cls c : all) if (p.cIds.contains(c.cId)) sb.append(sb.length() > 0 ? "," : "").append(c.cName);
        return sb.toString();
    }

    // ---- reports ---------------------------------------------------------------------------

    private Object reportList(Req r) {
        final Account a = user(r);
        List<Report> found = new ArrayList<>();
        boolean index = "1".equals(r.get("isIndex"));
        String key = r.get("key").toLowerCase();
        for (Report rep : data.reports) {
            boolean match = index ? rep.index
                    : key.isEmpty() || rep.title.toLowerCase().contains(key) || rep.intro.toLowerCase().contains(key) || rep.column.toLowerCase().contains(key);
            if (match && anyOf(r.get("gender"), rep.cIds) && anyOf(r.get("season"), rep.cIds)) found.add(rep);
        }
        if ("2".equals(r.get("newStorgreet"))) {
            found.sort((x, y) -> views(y) - views(x));
        } else {
            found.sort((x, y) -> y.date.compareTo(x.date));
        }
        if (index) r.p.put("page", "1");
        return page(found, r, (rep, id) -> reportItem(rep, a));
    }

    private Map<String, Object> reportItem(Report rep, Account a) {
        return map("pop_id", rep.popId, "popId", rep.popId, "title", rep.title, "intro", rep.intro,
                "cover_pic", base + "/img/report/" + rep.popId + "/cover_small.png", "view", String.valueOf(views(rep)),
                "column", rep.column, "season", season(rep), "release_time", rep.date, "is_free", rep.level == 0 ? "1" : "0",
                "is_collect", a != null && a.favourites.contains(rep.popId) ? "1" : "0");
    }

    /** level 0: everybody, 1: signed-in accounts, 2: TRIAL and VIP accounts; below it code 3002. */
    private Object reportDetail(Req r) {
        Report rep = report(r.get("popId"));
        if (rep == null) return fail("1004", "报告不存在");
        Account a = user(r);
        String type = a == null ? "GUEST" : a.type;
        int level = a == null ? 0 : "NORMAL".equals(a.type) ? 1 : 2;
        Map<String, Object> info = map("user_type", type, "site_name", data.siteName,
                "has_down_power", a != null && "VIP".equals(a.type) && a.downPower ? "1" : "0");
        if (level < rep.level) return with(fail("3002", "您的等级不够，无法查看该报告"), null, info);
        reportViews.put(rep.popId, reportViews.containsKey(rep.popId) ? reportViews.get(rep.popId) + 1 : 1);
        List<Object> children = new ArrayList<>();
        for (int c = 0; c < rep.children.size(); c++) {
            Child ch = rep.children.get(c);
            List<Object> images = new ArrayList<>();
            for (int i = 1; i <= ch.images; i++) {
                images.add(map("url", base + "/img/report/" + rep.popId + "/" + (c + 1) + "-" + i,
                        "small_suffix", "_small.png", "big_suffix", "_big.png", "detail_suffix", "_detail.png"));
            }
            children.add(map("title", ch.title, "intro", ch.intro, "images", images));
        }
        Map<String, Object> out = ok(map("pop_id", rep.popId, "site_name", data.siteName, "title", rep.title, "author", rep.author,
                "column", rep.column, "season", season(rep), "intro", rep.intro,
                "big_cover_pic", base + "/img/report/" + rep.popId + "/cover_big.png", "view", String.valueOf(views(rep)),
                "release_time", rep.date, "is_collect", a != null && a.favourites.contains(rep.popId) ? "1" : "0",
                "share_url", "", "child", children));
        out.put("info", info);
        return out;
    }

    private int views(Report rep) {
        Integer extra = reportViews.get(rep.popId);
        int n = rep.views + (extra == null ? 0 : extra);
        for (Account a : accounts.values()) if (a.favourites.contains(rep.popId)) n++;
        return n;
    }

    private String season(Report rep) {
        for (Cls c : data.trendClasses.get("sSea")) if (rep.cIds.contains(c.cId)) return c.cName;
        return "";
    }

    // ---- favourites ------------------------------------------------------------------------

    private Object favourites(Req r) {
        final Account a = user(r);
        if (a == null) return notLoggedIn();
        if ("report".equals(r.get("col"))) {
            List<Report> list = new ArrayList<>();
            for (String id : a.favourites) if (report(id) != null) list.add(report(id));
            return page(list, r, (rep, id) -> reportItem(rep, a));
        }
        List<Pic> list = new ArrayList<>();
        for (String id : a.favourites) if (pic(id) != null) list.add(pic(id));
        return page(list, r, (p, requestId) -> map("popId", p.popId, "id", p.popId, "t", "1", "request_id", requestId, "memo", p.memo,
                "imgPath", picUrl(p, 1, "mbig"), "small", picUrl(p, 1, "small"), "mbig", picUrl(p, 1, "mbig"), "big", picUrl(p, 1, "big")));
    }

    private Object setCollect(Req r) {
        Account a = user(r);
        if (a == null) return notLoggedIn();
        String id = r.get("popId");
        if (pic(id) == null && report(id) == null) return fail("1004", "收藏对象不存在");
        if ("join".equals(r.get("handle"))) {
            a.favourites.remove(id);
            a.favourites.addFirst(id);
        } else if ("cancel".equals(r.get("handle"))) {
            a.favourites.remove(id);
        } else {
            return fail("1005", "handle 参数错误");
        }
        return ok(null);
    }

    // ---- helpers ---------------------------------------------------------------------------

    interface Item<T> { Map<String, Object> of(T t, String requestId); }

    private <T> Map<String, Object> page(List<T> all, Req r, Item<T> item) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.get("page")));
        } catch (NumberFormatException ignored) {
        }
        String requestId = requestId();
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) items.add(item.of(all.get(i), requestId));
        return with(ok(items), null, map("total", all.size(), "allTotal", all.size()));
    }

    private static boolean anyOf(String commaIds, List<String> ids) {
        if (commaIds.isEmpty()) return true;
        for (String id : commaIds.split(",")) if (ids.contains(id.trim())) return true;
        return false;
    }

    private Pic pic(String id) {
        for (Pic p : data.pictures) if (p.popId.equals(id)) return p;
        return null;
    }

    private Report report(String id) {
        for (Report rep : data.reports) if (rep.popId.equals(id)) return rep;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    private Account user(Req r) {
        String name = r.token == null ? null : tokens.get(r.token);
        return name == null ? null : accounts.get(name);
    }

    private String newToken(String account) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, account);
        return t;
    }

    private String requestId() { return Long.toHexString(random.nextLong() & Long.MAX_VALUE); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = map("code", "0", "msg", "success");
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String code, String msg) { return map("code", code, "msg", msg); }

    private static Map<String, Object> notLoggedIn() { return fail("1001", "请先登录"); }

    private static Map<String, Object> with(Map<String, Object> m, Object data) {
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> with(Map<String, Object> m, Object data, Object info) {
        with(m, data).put("info", info);
        return m;
    }

    private static void log(String s) { System.out.println("[LocalServer] " + s); }

    // ---- images ----------------------------------------------------------------------------

    private byte[] verifyImage(String seed) throws IOException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        synchronized (this) {
            imageCodes.put(seed, code.toString());
            lastImageCode = code.toString();
        }
        log("image code for seed " + seed + ": " + code);
        return png(new int[]{random.nextInt(256), random.nextInt(256), random.nextInt(256)}, 120, 40);
    }

    /** key = path after "/img/": pic/<popId>_<k>_<size>.png, upload/<n>.png, or any other name. */
    private byte[] image(String key) throws IOException {
        if (key.startsWith("upload/")) {
            synchronized (this) {
                int n = num(key.substring(7).replace(".png", ""));
                return n >= 1 && n <= uploads.size() ? uploads.get(n - 1) : null;
            }
        }
        int w = key.contains("small") ? 200 : key.contains("mbig") ? 400 : 600;
        Pic p = key.startsWith("pic/") ? pic(key.substring(4).split("_")[0]) : null;
        return png(colourOf(key), w, p == null ? w : Math.round(w * p.scale));
    }

    private int[] colourOf(String key) throws IOException {
        if (key.startsWith("upload/")) {
            byte[] bytes = image(key);
            BufferedImage img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            if (img == null) return hashColour(bytes == null ? key : Arrays.toString(bytes));
            long r = 0, g = 0, b = 0, n = 0;
            for (int y = 0; y < img.getHeight(); y += Math.max(1, img.getHeight() / 50)) {
                for (int x = 0; x < img.getWidth(); x += Math.max(1, img.getWidth() / 50), n++) {
                    int c = img.getRGB(x, y);
                    r += (c >> 16) & 255;
                    g += (c >> 8) & 255;
                    b += c & 255;
                }
            }
            return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
        }
        if (key.startsWith("pic/")) {
            String[] parts = key.substring(4).split("_");
            Pic p = pic(parts[0]);
            if (p != null) {
                int[] c = rgb(p.color);
                int k = parts.length > 1 ? num(parts[1]) : 1;
                for (int i = 0; i < 3; i++) c[i] = c[i] * Math.max(40, 100 - 15 * (k - 1)) / 100;
                return c;
            }
        }
        return hashColour(key.replaceAll("_?(small|mbig|big|detail)?\\.png$", ""));
    }

    private int[] colourOfUrl(String url) {
        int at = url.indexOf("/img/");
        try {
            return colourOf(at < 0 ? url : url.substring(at + 5));
        } catch (IOException e) {
            return hashColour(url);
        }
    }

    private static int[] hashColour(String s) {
        int h = s.hashCode();
        return new int[]{64 + ((h >> 16) & 127), 64 + ((h >> 8) & 127), 64 + (h & 127)};
    }

    private static int[] rgb(String hex) {
        int c = Integer.parseInt(hex.substring(1), 16);
        return new int[]{(c >> 16) & 255, (c >> 8) & 255, c & 255};
    }

    private static int distance(int[] a, int[] b) {
        int d = 0;
        for (int i = 0; i < 3; i++) d += (a[i] - b[i]) * (a[i] - b[i]);
        return d;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static byte[] png(int[] c, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        Arrays.fill(row, (c[0] << 16) | (c[1] << 8) | c[2]);
        for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, row, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
