/*
 * Stand-in for the app's backend (the API behind lib_coremodel.repository.server.*, HttpsHostsUtil,
 * DubApi and the older PointServerUtils), which cannot be had. A small HTTP server on 127.0.0.1
 * (port: system property stub.server.port, env STUB_SERVER_PORT, default 8848). It keeps what it is
 * sent (in memory; also in a JSON file when stub.server.store / STUB_SERVER_STORE names one) and
 * answers from that and from the JSON data files beside this source (stub.server.data, default
 * stubs/server): banners, singers, songs, rankings and periods, dub videos, quality-course state.
 * VIP comes only from a paid order in the store; the payment stand-in never pays, so no order is
 * ever paid here (orders are only registered). SMS codes are made here, kept, and logged to stdout.
 * Media files (pictures, audio) are served from <data>/media when present.
 *
 * Start (from the project root):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/server/StubServer.java
 * The app finds it through HttpsHostsUtil (system property korean.api.base, default http://127.0.0.1:8848/).
 * Tests: server.StubServer.start(port) / server.StubServer.stopServer()
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {
    private static StubServer running;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final int FREE_DUB_UPLOADS = 1;
    private static final String[] SECRET = {"password", "token", "openIdWx", "openIdQq", "smsCode"};

    private final HttpServer http;
    private final File dataDir;
    private final File storeFile;
    private final Random random = new Random();
    /** users, sms, orders, supports, songSupports, comments, dubs, homework, sync, wordErrors */
    private JsonObject store = new JsonObject();
    private final Map<String, byte[]> ossFiles = new HashMap<>();

    public static void main(String[] args) throws Exception {
        StubServer s = start(port());
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    static int port() {
        String p = System.getProperty("stub.server.port", System.getenv("STUB_SERVER_PORT"));
        return p == null || p.isEmpty() ? 8848 : Integer.parseInt(p);
    }

    /** Starts the stand-in once per JVM; a second call returns the running one. */
    public static synchronized StubServer start(int port) throws Exception {
        if (running == null) {
            String data = System.getProperty("stub.server.data", "stubs/server");
            String st = System.getProperty("stub.server.store", System.getenv("STUB_SERVER_STORE"));
            running = new StubServer(port, new File(data), st == null || st.isEmpty() ? null : new File(st));
        }
        return running;
    }

    public static synchronized void stopServer() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** What the stand-in keeps under a key of its store (e.g. "wordErrors"), as JSON; null if nothing. */
    public static synchronized String stored(String key) {
        if (running == null) return null;
        synchronized (running) {
            return running.store.has(key) ? GSON.toJson(running.store.get(key)) : null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last SMS code made for a phone (what the log shows). */
    public static synchronized String lastSmsCode(String phone) {
        if (running == null) return null;
        JsonObject sms = running.obj("sms").getAsJsonObject(phone);
        return sms == null ? null : sms.get("code").getAsString();
    }

    private StubServer(int port, File dataDir, File storeFile) throws Exception {
        this.dataDir = dataDir;
        this.storeFile = storeFile;
        if (storeFile != null && storeFile.exists()) {
            store = JsonParser.parseString(new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            boolean oss = path.startsWith("oss/");
            Map<String, String> p = oss ? new HashMap<>() : params(ex);
            Object r;
            synchronized (this) {
                r = oss ? oss(path, ex) : route(path, p);
                if (storeFile != null) Files.write(storeFile.toPath(), GSON.toJson(store).getBytes(StandardCharsets.UTF_8));
            }
            if (r == null) {
                status = 404;
                r = "{\"code\":404,\"msg\":\"no such call\"}";
            }
            if (r instanceof String && ((String) r).startsWith("<")) type = "text/html; charset=utf-8";
            if (r instanceof byte[]) type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
            out = r instanceof byte[] ? (byte[]) r : (r instanceof String ? (String) r : GSON.toJson((JsonElement) r)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception ignored) {
        }
    }

    /** Homework recordings and dubs (AliyunOssManager PUTs them to oss/<key>): kept in memory, served back on GET. */
    private Object oss(String path, HttpExchange ex) throws Exception {
        if ("PUT".equals(ex.getRequestMethod())) {
            ossFiles.put(path, ex.getRequestBody().readAllBytes());
            return res(200);
        }
        return ossFiles.get(path);
    }

    private static Map<String, String> params(HttpExchange ex) throws Exception {
        Map<String, String> m = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), m);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        parse(new String(bo.toByteArray(), StandardCharsets.UTF_8), m);
        return m;
    }

    private static void parse(String q, Map<String, String> m) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- calls

    private Object route(String path, Map<String, String> p) throws Exception {
        String uid = p.getOrDefault("userId", "");
        JsonObject u = user(uid);
        if (path.startsWith("media/")) {
            // media files (pictures, audio) placed under <data>/media
            File f = new File(dataDir, path);
            return f.isFile() && f.getCanonicalPath().startsWith(dataDir.getCanonicalPath()) ? Files.readAllBytes(f.toPath()) : null;
        }
        switch (path) {
            // ----- user record (PthUserModel, PointModel, PayServer) -----
            case "user/query": {
                if (uid.isEmpty()) return res(501);
                if (u == null) return res(500);
                JsonObject r = res(200);
                r.add("user", pub(u));
                r.addProperty("isBindPhone", has(u, "phone"));
                r.addProperty("signedByPhone", has(u, "phone"));
                return r;
            }
            case "user/info": {
                if (u == null) return res(404);
                JsonObject d = new JsonObject();
                d.add("nickname", u.get("nickname"));
                d.add("avatar", u.get("portraitUrl"));
                return res(200, "data", d);
            }
            case "user/checkLogin": {
                if (u == null || !has(u, "token")) return res(404);
                return res(str(u, "token").equals(p.get("token")) ? 200 : 500);
            }
            case "user/update": {
                if (uid.isEmpty()) return res(501);
                if (u == null) u = newUser(uid);
                update(u, p);
                return res(200, "user", pub(u));
            }
            case "user/sign": {
                if (u == null) return res(404);
                String today = day(0);
                if (today.equals(str(u, "signDate"))) {
                    JsonObject r = res(201);
                    r.addProperty("msg", "今天已经签到过了");
                    return r;
                }
                int count = day(-1).equals(str(u, "signDate")) ? u.get("signNum").getAsInt() + 1 : 1;
                int add = count >= 7 ? 3 : count >= 3 ? 2 : 1;
                u.addProperty("signDate", today);
                u.addProperty("signNum", count);
                u.addProperty("starNum", u.get("starNum").getAsInt() + add);
                arr(u, "signDates").add(today);
                JsonObject r = res(200, "user", pub(u));
                r.addProperty("signCount", count);
                r.addProperty("addCount", add);
                return r;
            }
            case "user/useCoupon": {
                if (u == null) return res(404);
                int c = useCoupon(u, uid, p.get("coupon"));
                JsonObject r = res(c);
                r.addProperty("success", c == 200);
                return r;
            }
            case "user/starMall": {
                if (u == null) return res(404);
                return res(200, "url", "http://127.0.0.1:" + http.getAddress().getPort() + "/starmall?userId=" + uid + "&app=" + p.get("app"));
            }
            case "starmall":
                return "<html><body><h3>星星商城</h3><p>" + (u == null ? "未登录" : "我的星星: " + u.get("starNum")) + "</p></body></html>";
            case "user/binding": {
                if (u == null) return res(404);
                JsonArray d = new JsonArray();
                if (has(u, "phone")) d.add(bind("手机号码", str(u, "phone")));
                if (has(u, "openIdWx")) d.add(bind("微信", str(u, "nickname")));
                if (has(u, "openIdQq")) d.add(bind("QQ", str(u, "nickname")));
                return res(200, "data", d);
            }
            case "user/delete": {
                if (u == null) return res(404);
                obj("users").remove(uid);
                return res(200);
            }
            case "user/deleteByPhone": {
                JsonObject pu = byField("phone", p.get("phone"));
                if (pu == null) return res(404);
                obj("users").remove(str(pu, "userId"));
                return res(200);
            }
            case "user/nickname": {
                if (u == null) return res(404);
                String n = p.getOrDefault("nickname", "").trim();
                if (n.isEmpty() || n.length() > 12) return res(405);
                JsonObject other = byField("nickname", n);
                if (other != null && other != u) return res(406);
                for (JsonElement w : data("sensitive_words.json").getAsJsonArray())
                    if (n.contains(w.getAsString())) return res(411);
                u.addProperty("nickname", n);
                return res(200);
            }
            case "user/avatar": {
                if (u == null) return res(404);
                u.addProperty("portraitUrl", p.get("avatar"));
                return res(200);
            }
            case "pay/vip": {
                JsonObject d = new JsonObject();
                d.addProperty("isVip", u != null && paidOrder(uid, "vip"));
                return res(200, "data", d);
            }
            case "pay/point": {
                if (u == null) return res(404);
                JsonObject r = res(200, "data", u.get("point"));
                r.addProperty("success", true);
                return r;
            }
            case "pay/order": {
                // an order's state; none is ever paid here (the payment stand-in never pays)
                JsonObject o = obj("orders").getAsJsonObject(p.getOrDefault("orderId", ""));
                return o == null ? res(404) : res(200, "data", o);
            }
            case "pay/signOrder": {
                JsonObject o = obj("orders").getAsJsonObject(p.getOrDefault("orderId", ""));
                if (o == null) {
                    o = new JsonObject();
                    o.addProperty("userId", uid);
                    o.addProperty("goodsId", p.getOrDefault("goodsId", ""));
                    o.addProperty("paid", false);
                    obj("orders").add(p.getOrDefault("orderId", ""), o);
                }
                return res(200, "data", o);
            }

            // ----- login / account (LoginServer) -----
            case "login/checkRegister": {
                JsonObject pu = byField("phone", p.get("phone"));
                JsonObject r = res(200);
                r.addProperty("isSignUp", pu != null);
                r.addProperty("hasPW", pu != null && has(pu, "password"));
                return r;
            }
            case "login/sendCode": {
                String phone = p.getOrDefault("phone", "");
                int type = (int) num(p.get("type"));
                boolean registered = byField("phone", phone) != null;
                if (phone.length() < 5) return res(410);
                if ((type == 2 || type == 4) && registered) return res(406);
                if ((type == 0 || type == 1) && !registered) return res(404);
                JsonObject old = obj("sms").getAsJsonObject(phone);
                if (old != null && System.currentTimeMillis() - old.get("time").getAsLong() < 60_000) return res(409);
                String code = String.format("%06d", random.nextInt(1_000_000));
                JsonObject sms = new JsonObject();
                sms.addProperty("code", code);
                sms.addProperty("time", System.currentTimeMillis());
                obj("sms").add(phone, sms);
                System.out.println("[stub-server] SMS code for " + phone + " (type " + type + "): " + code);
                return res(200);
            }
            case "login/login": {
                int type = (int) num(p.get("loginType"));
                if (type == 1 || type == 2) {
                    String key = type == 1 ? "openIdWx" : "openIdQq";
                    String openId = p.getOrDefault("openId", "");
                    if (openId.isEmpty()) return res(402);
                    JsonObject tu = byField(key, openId);
                    if (tu == null) {
                        boolean fresh = u != null && !has(u, "phone") && !has(u, "openIdWx") && !has(u, "openIdQq");
                        tu = fresh ? u : newUser(UUID.randomUUID().toString().replace("-", ""));
                        tu.addProperty(key, openId);
                        tu.addProperty("portraitUrl", p.getOrDefault("portraitUrl", ""));
                        tu.addProperty("gender", p.getOrDefault("gender", ""));
                    }
                    return session(tu);
                }
                JsonObject pu = byField("phone", p.get("phone"));
                if (pu == null) return res(404);
                if (p.containsKey("code")) {
                    int c = checkCode(p.get("phone"), p.get("code"));
                    if (c != 200) return res(c);
                } else if (!p.getOrDefault("password", "").equals(str(pu, "password"))) {
                    return res(405);
                }
                return session(pu);
            }
            case "login/register": {
                String phone = p.getOrDefault("phone", "");
                if (phone.isEmpty()) return res(402);
                if (byField("phone", phone) != null) return res(406);
                if (p.containsKey("code")) {
                    int c = checkCode(phone, p.get("code"));
                    if (c != 200) return res(c);
                }
                if (u == null) u = newUser(uid.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : uid);
                else if (has(u, "phone")) u = newUser(UUID.randomUUID().toString().replace("-", ""));
                u.addProperty("phone", phone);
                u.addProperty("areaCode", (int) num(p.getOrDefault("areaCode", "86")));
                if (p.containsKey("password")) u.addProperty("password", p.get("password"));
                return session(u);
            }
            case "login/appendPassword": {
                if (u == null) return res(404);
                u.addProperty("password", p.get("password"));
                return res(200);
            }
            case "login/modifyPassword": {
                JsonObject pu = byField("phone", p.get("phone"));
                if (pu == null) return res(404);
                if ("true".equals(p.get("byCode"))) {
                    int c = checkCode(p.get("phone"), p.get("code"));
                    if (c != 200) return res(c);
                } else if (!p.getOrDefault("oldPassword", "").equals(str(pu, "password"))) {
                    return res(405);
                }
                pu.addProperty("password", p.get("password"));
                return res(200);
            }
            case "login/modifyPhone": {
                JsonObject pu = byField("phone", p.get("oldPhone"));
                if (pu == null) pu = u;
                if (pu == null) return res(404);
                if (byField("phone", p.get("phone")) != null) return res(406);
                if ("true".equals(p.get("byCode"))) {
                    int c = checkCode(p.get("phone"), p.get("code"));
                    if (c != 200) return res(c);
                } else if (!p.getOrDefault("password", "").equals(str(pu, "password"))) {
                    return res(405);
                }
                pu.addProperty("phone", p.get("phone"));
                return res(200);
            }
            case "login/addThird": {
                if (u == null) return res(404);
                String key = "1".equals(p.get("loginType")) ? "openIdWx" : "openIdQq";
                JsonObject other = byField(key, p.get("openId"));
                if (other != null && other != u) return res(406);
                u.addProperty(key, p.get("openId"));
                return res(200);
            }
            case "login/unbind": {
                if (u == null) return res(404);
                if (!p.getOrDefault("password", "").equals(str(u, "password"))) return res(405);
                u.remove("1".equals(p.get("bindType")) ? "openIdWx" : "openIdQq");
                return res(200);
            }

            // ----- courses (BuyVideoCourseModel, QualityCourseServer) -----
            case "course/query": {
                if (u == null) return res(404);
                StringBuilder sb = new StringBuilder();
                for (JsonElement c : arr(u, "courses")) sb.append(c.getAsString()).append(';');
                return res(200, "courses", sb.toString());
            }
            case "course/stages":
                return u == null ? res(404) : res(200, "data", arr(u, "stages"));
            case "course/buyStage": {
                // a stage bought with U钻 (points, not money): taken from the user's points here
                if (u == null) return res(404);
                int cost = (int) num(p.get("point"));
                String stage = p.getOrDefault("stageId", "");
                if (stage.isEmpty() || cost < 0) return res(402);
                if (!arr(u, "stages").contains(new com.google.gson.JsonPrimitive(stage))) {
                    if (u.get("point").getAsInt() < cost) return res(401);
                    u.addProperty("point", u.get("point").getAsInt() - cost);
                    arr(u, "stages").add(stage);
                }
                JsonObject r = res(200, "data", arr(u, "stages"));
                r.addProperty("point", u.get("point").getAsInt());
                return r;
            }
            case "course/joinDetail": {
                if (u == null || !arr(u, "courses").contains(new com.google.gson.JsonPrimitive(p.getOrDefault("courseNum", "")))) return res(404);
                JsonObject r = res(200);
                r.addProperty("isJoined", obj("joined").has(uid + ":" + p.get("courseNum")));
                r.addProperty("verificationCode", Integer.toHexString((uid + p.get("courseNum")).hashCode()).toUpperCase());
                return r;
            }
            case "course/testCount": {
                if (u == null) return res(404);
                int n = Math.max(u.get("testCount").getAsInt(), (int) num(p.get("count")));
                u.addProperty("testCount", n);
                return res(200, "data", n);
            }
            case "course/purchase": {
                // Unlocks only for a paid order of that course; the payment stand-in pays none.
                JsonObject o = obj("orders").getAsJsonObject(p.getOrDefault("orderId", ""));
                if (u == null || o == null || !o.get("paid").getAsBoolean()) return res(402);
                arr(u, "courses").add(o.get("goodsId"));
                return res(200);
            }
            case "quality/showState": {
                JsonObject s = data("quality_state.json").getAsJsonObject();
                return res(200, "data", s);
            }
            case "quality/homework": {
                if (u == null) return res(404);
                JsonObject h = copy(p, "courseNum", "number", "index", "recordUrl");
                h.addProperty("time", now());
                arr(u, "homework").add(h);
                return res(200);
            }

            // ----- pages -----
            case "page/banners":
                return res(200, "data", data("banners.json"));
            case "time":
                return res(200, "data", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

            // ----- stars and songs (SupportSingerService) -----
            case "star/userTopStar": {
                String top = u == null ? "" : str(u, "topStar");
                JsonObject s = top.isEmpty() ? null : singer(top);
                return s == null ? res(404) : res(200, "star", s);
            }
            case "star/userFanClubs": {
                if (u == null) return res(404);
                JsonArray a = new JsonArray();
                for (JsonElement id : arr(u, "fanClubs")) {
                    JsonObject f = new JsonObject();
                    f.add("starId", id);
                    f.add("koreanStar", singer(id.getAsString()));
                    a.add(f);
                }
                return res(200, "fanClubs", a);
            }
            case "star/userSupportRecords": {
                JsonArray a = new JsonArray();
                for (JsonElement e : list("supports"))
                    if (uid.equals(str(e.getAsJsonObject(), "userId"))) a.add(e.getAsJsonObject().get("date"));
                return res(200, "dates", a);
            }
            case "star/commend":
            case "star/popularFanClubs":
                return res(200, "stars", rank("singers.json", "supports", "starId", null, false));
            case "star/popularityRank":
                return res(200, "stars", rank("singers.json", "supports", "starId", periodOf(day(0)), false));
            case "star/specificPopularityRank":
                return res(200, "stars", rank("singers.json", "supports", "starId", periodOf(p.get("periodStart")), false));
            case "star/totalPopularityRank":
                return res(200, "stars", rank("singers.json", "supports", "starId", null, true));
            case "star/periods":
                return res(200, "periods", periods());
            case "star/fansAchievement": {
                JsonArray a = new JsonArray();
                for (JsonElement e : periods()) {
                    JsonObject per = e.getAsJsonObject();
                    JsonObject star = null;
                    for (JsonElement s : rank("singers.json", "supports", "starId", per, false))
                        if (str(s.getAsJsonObject(), "id").equals(p.get("starId"))) star = s.getAsJsonObject();
                    per.add("koreanStar", star);
                    JsonArray songs = new JsonArray();
                    for (JsonElement s : rank("songs.json", "songSupports", "songId", per, false))
                        if (s.getAsJsonObject().getAsJsonObject("koreanStar").get("id").getAsString().equals(p.get("starId"))) songs.add(s);
                    per.add("koreanStarSongs", songs);
                    a.add(per);
                }
                return res(200, "periods", a);
            }
            case "star/songPopularityRank":
                return res(200, "songs", rank("songs.json", "songSupports", "songId", periodOf(day(0)), false));
            case "star/songSpecificPopularityRank":
                return res(200, "songs", rank("songs.json", "songSupports", "songId", periodOf(p.get("periodStart")), false));
            case "star/songTotalPopularityRank":
                return res(200, "songs", rank("songs.json", "songSupports", "songId", null, true));
            case "star/newSongs": {
                JsonArray a = rank("songs.json", "songSupports", "songId", null, true);
                List<JsonElement> l = new ArrayList<>();
                a.forEach(l::add);
                l.sort((x, y) -> str(y.getAsJsonObject(), "publishDate").compareTo(str(x.getAsJsonObject(), "publishDate")));
                JsonArray r = new JsonArray();
                l.forEach(r::add);
                return res(200, "data", r);
            }
            case "star/song": {
                for (JsonElement s : data("songs.json").getAsJsonArray())
                    if (str(s.getAsJsonObject(), "id").equals(p.get("songId"))) return res(200, "data", withStar(s.getAsJsonObject()));
                return res(404);
            }
            case "star/starSongs": {
                JsonArray a = new JsonArray();
                for (JsonElement s : data("songs.json").getAsJsonArray())
                    if (str(s.getAsJsonObject(), "starId").equals(p.get("starId"))) a.add(withStar(s.getAsJsonObject()));
                return res(200, "data", a);
            }
            case "star/starInfo": {
                JsonObject s = null;
                for (JsonElement e : rank("singers.json", "supports", "starId", null, true))
                    if (str(e.getAsJsonObject(), "id").equals(p.get("starId"))) s = e.getAsJsonObject();
                if (s == null) return res(413);
                int fans = 0;
                for (JsonElement e : users())
                    if (arr(e.getAsJsonObject(), "fanClubs").contains(new com.google.gson.JsonPrimitive(p.get("starId")))) fans++;
                s.addProperty("fanCount", fans);
                s.addProperty("joinClub", u != null && arr(u, "fanClubs").contains(new com.google.gson.JsonPrimitive(p.get("starId"))));
                s.addProperty("topStar", u != null && p.get("starId").equals(str(u, "topStar")));
                s.addProperty("checkedIn", supportedToday(uid, p.get("starId"), "1"));
                s.addProperty("vipCheckedIn", supportedToday(uid, p.get("starId"), "2"));
                boolean hasSong = false;
                for (JsonElement e : data("songs.json").getAsJsonArray()) hasSong |= str(e.getAsJsonObject(), "starId").equals(p.get("starId"));
                s.addProperty("hasSong", hasSong ? 1 : 0);
                return res(200, "star", s);
            }
            case "star/joinFanClubs": {
                if (u == null) return res(404);
                int fans = 0;
                for (String id : p.getOrDefault("starIds", "").split(",")) {
                    if (id.isEmpty() || singer(id) == null) return res(404);
                    if (!arr(u, "fanClubs").contains(new com.google.gson.JsonPrimitive(id))) arr(u, "fanClubs").add(id);
                }
                for (JsonElement e : users())
                    if (arr(e.getAsJsonObject(), "fanClubs").contains(new com.google.gson.JsonPrimitive(p.get("starIds")))) fans++;
                return res(200, "fanCount", String.valueOf(fans));
            }
            case "star/quitFanClub": {
                if (u == null) return res(404);
                arr(u, "fanClubs").remove(new com.google.gson.JsonPrimitive(p.getOrDefault("starId", "")));
                if (p.getOrDefault("starId", "").equals(str(u, "topStar"))) u.addProperty("topStar", "");
                return res(200);
            }
            case "star/support": {
                if (u == null) return res(404);
                if (singer(p.getOrDefault("starId", "")) == null) return res(404);
                if ("2".equals(p.get("type")) && !paidOrder(uid, "vip")) return res(403);
                if (supportedToday(uid, p.get("starId"), p.get("type"))) return res(414);
                JsonObject s = copy(p, "userId", "starId", "type");
                s.addProperty("date", day(0));
                list("supports").add(s);
                return res(200);
            }
            case "star/topStar":
            case "star/unTopStar": {
                if (u == null) return res(404);
                if (path.equals("star/topStar") && !arr(u, "fanClubs").contains(new com.google.gson.JsonPrimitive(p.getOrDefault("starId", ""))))
                    return res(410);
                u.addProperty("topStar", path.equals("star/topStar") ? p.getOrDefault("starId", "") : "");
                return res(200);
            }
            case "star/songSupport": {
                if (u == null) return res(404);
                if ("2".equals(p.get("type")) && !paidOrder(uid, "vip")) return res(403);
                JsonObject s = copy(p, "userId", "songId", "type");
                s.addProperty("date", day(0));
                list("songSupports").add(s);
                return res(200);
            }

            // ----- dubbing (DubServer, DubApi) -----
            case "dub/videos": {
                JsonArray a = new JsonArray();
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : data("dub_videos.json").getAsJsonArray()) {
                    JsonObject v = e.getAsJsonObject();
                    if (p.containsKey("singerId") && !str(v, "singerId").equals(p.get("singerId"))) continue;
                    int level = (int) num(p.getOrDefault("levelId", "-1"));
                    if (level > 0 && v.get("levelId").getAsInt() != level) continue; // 0: every difficulty
                    int dubs = 0;
                    for (JsonElement d : list("dubs")) if (str(d.getAsJsonObject(), "videoId").equals(str(v, "id"))) dubs++;
                    v.addProperty("userDubCount", v.get("userDubCount").getAsInt() + dubs);
                    l.add(v);
                }
                if ("hot".equals(p.get("sortType"))) l.sort((x, y) -> y.getAsJsonObject().get("userDubCount").getAsInt() - x.getAsJsonObject().get("userDubCount").getAsInt());
                int page = Math.max(1, (int) num(p.getOrDefault("page", "1"))), size = 10;
                for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++) a.add(l.get(i));
                return res(200, "data", a);
            }
            case "dub/upload": {
                if (u == null) return res(404);
                if (!paidOrder(uid, "vip") && freeUploadsLeft(uid) <= 0) return res(403);
                JsonObject d = copy(p, "userId", "videoId", "videoName", "coverUrl", "dubVideoUrl", "role");
                int id = 1000;
                for (JsonElement e : list("dubs")) id = Math.max(id, e.getAsJsonObject().get("dubId").getAsInt());
                d.addProperty("dubId", id + 1);
                d.addProperty("time", now());
                d.addProperty("playCount", 0);
                d.add("likes", new JsonArray());
                d.addProperty("likeCount", 0);
                list("dubs").add(d);
                return res(200, "data", d);
            }
            case "dub/userDubs": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement d : list("dubs")) if (str(d.getAsJsonObject(), "userId").equals(p.getOrDefault("dubUserId", uid))) l.add(0, d);
                return res(200, "data", page(l, p));
            }
            case "dub/uploadCount":
                return res(200, "data", freeUploadsLeft(uid));
            case "dub/videoDetail": {
                JsonObject v = dubVideo(p.get("videoId"));
                if (v == null) return res(404);
                JsonObject d = new JsonObject();
                d.add("video", v);
                for (String k : new String[]{"userInfo", "stars", "roles", "lineRoles", "lrcUrl", "bgmUrl"}) d.add(k, v.get(k));
                JsonObject album = new JsonObject();
                album.addProperty("name", str(v, "album"));
                JsonArray videos = new JsonArray();
                for (JsonElement e : data("dub_videos.json").getAsJsonArray())
                    if (str(e.getAsJsonObject(), "album").equals(str(v, "album"))) videos.add(dubVideo(str(e.getAsJsonObject(), "id")));
                album.add("koreanVideoList", videos);
                JsonArray albums = new JsonArray();
                albums.add(album);
                d.add("albums", albums);
                return res(200, "data", d);
            }
            case "dub/videoDubs": {
                List<JsonElement> l = new ArrayList<>();
                for (JsonElement e : list("dubs")) {
                    JsonObject d = e.getAsJsonObject();
                    if (!str(d, "videoId").equals(p.get("videoId"))) continue;
                    JsonObject o = new JsonObject();
                    o.add("id", d.get("dubId"));
                    o.add("likeCount", d.get("likeCount"));
                    o.add("koreanUserInfo", dubUser(str(d, "userId")));
                    if (paidOrder(str(d, "userId"), "vip")) o.addProperty("userVip", "vip");
                    l.add(0, o);
                }
                if ("hot".equals(p.get("sortType"))) l.sort((x, y) -> y.getAsJsonObject().get("likeCount").getAsInt() - x.getAsJsonObject().get("likeCount").getAsInt());
                return res(200, "data", page(l, p));
            }
            case "dub/dubDetail": {
                JsonObject d = dub(p.get("dubId"));
                if (d == null) return res(404);
                JsonObject v = dubVideo(str(d, "videoId"));
                JsonObject author = dubUser(str(d, "userId"));
                JsonObject o = new JsonObject();
                o.add("videoUserDubId", d.get("dubId"));
                o.addProperty("videoId", (int) num(str(d, "videoId")));
                for (String k : new String[]{"videoName", "coverUrl", "dubVideoUrl", "userId"}) o.add(k, d.get(k));
                o.add("nickName", author.get("nickname"));
                o.add("avatarUrl", author.get("avatar"));
                o.addProperty("vip", paidOrder(str(d, "userId"), "vip"));
                o.add("createTime", d.get("time"));
                o.add("userDubCount", v == null ? null : v.get("userDubCount"));
                o.add("likeCount", d.get("likeCount"));
                o.addProperty("likeStatus", arr(d, "likes").contains(new com.google.gson.JsonPrimitive(uid)));
                o.addProperty("complainStatus", arr(d, "complaints").contains(new com.google.gson.JsonPrimitive(uid)));
                o.add("roles", v == null ? null : v.get("roles"));
                o.add("lrcUrl", v == null ? null : v.get("lrcUrl"));
                return res(200, "data", o);
            }
            case "dub/like": {
                JsonObject d = dub(p.get("dubId"));
                if (d == null || u == null) return res(404);
                JsonArray likes = arr(d, "likes");
                likes.remove(new com.google.gson.JsonPrimitive(uid));
                if ("true".equals(p.get("like"))) likes.add(uid);
                d.addProperty("likeCount", likes.size());
                return res(200, "likeCount", likes.size());
            }
            case "dub/complain": {
                JsonObject d = dub(p.get("dubId"));
                if (d == null || u == null) return res(404);
                if (!arr(d, "complaints").contains(new com.google.gson.JsonPrimitive(uid))) arr(d, "complaints").add(uid);
                return res(200);
            }
            case "dub/delete": {
                JsonObject d = dub(p.get("dubId"));
                if (d == null || !str(d, "userId").equals(uid)) return res(404);
                list("dubs").remove(d);
                return res(200);
            }
            case "dub/share":
                for (JsonElement d : list("dubs"))
                    if (str(d.getAsJsonObject(), "dubId").equals(p.get("id")))
                        return "<html><body><h3>" + str(d.getAsJsonObject(), "videoName") + "</h3></body></html>";
                return null;

            // ----- comments (VideoCommentModel) -----
            case "comment/list": {
                String course = p.getOrDefault("courseId", "");
                List<JsonObject> l = new ArrayList<>();
                int sum = 0;
                for (JsonElement e : list("comments")) {
                    JsonObject c = e.getAsJsonObject();
                    if (course.equals(str(c, "courseId"))) {
                        l.add(0, c);
                        sum += c.get("rank").getAsInt();
                    }
                }
                int off = (int) num(p.getOrDefault("offset", "0")), rows = (int) num(p.getOrDefault("rows", "10"));
                JsonArray a = new JsonArray();
                for (int i = off; i < Math.min(l.size(), off + rows); i++) a.add(l.get(i));
                JsonObject d = res(200, "data", a);
                d.addProperty("level", l.isEmpty() ? 5 : Math.round((float) sum / l.size()));
                d.addProperty("total", l.size());
                return d;
            }
            case "comment/add": {
                if (u == null) return res(404);
                JsonObject c = copy(p, "userId", "courseId", "content");
                c.addProperty("rank", (int) num(p.get("rank")));
                c.addProperty("commentId", list("comments").size() + 1);
                c.addProperty("nickname", str(u, "nickname"));
                c.addProperty("time", now());
                list("comments").add(c);
                return res(200);
            }

            // ----- word-error reports (ReportErrorActivity) -----
            case "word/reportError": {
                JsonObject r = copy(p, "userId", "wordId", "content");
                r.addProperty("time", now());
                list("wordErrors").add(r);
                return res(200);
            }

            // ----- learning-data sync (DataSyncModel, SyncUserData) -----
            case "sync/upload": {
                if (uid.isEmpty()) return res(501);
                if (u == null) u = newUser(uid);
                JsonObject sync = u.has("sync") ? u.getAsJsonObject("sync") : new JsonObject();
                u.add("sync", sync);
                sync.add(p.getOrDefault("type", "data"), JsonParser.parseString(p.getOrDefault("data", "null")));
                return res(200);
            }
            case "sync/download": {
                if (u == null) return res(404);
                JsonObject sync = u.has("sync") ? u.getAsJsonObject("sync") : new JsonObject();
                JsonElement d = sync.get(p.getOrDefault("type", "data"));
                return res(200, "data", d == null ? new JsonArray() : d);
            }

            // ----- older generation's point server (PointServerUtils) -----
            case "wapsPay/queryPthUser.do":
                return u == null ? "{}" : GSON.toJson(pub(u));
            case "wapsPay/queryPthUserByCoupon.do": {
                JsonObject cu = byField("coupon", p.get("coupon"));
                return cu == null ? "{}" : GSON.toJson(pub(cu));
            }
            case "wapsPay/updatePthUserNew.do": {
                if (uid.isEmpty()) return "fail";
                if (u == null) u = newUser(uid);
                update(u, p);
                return "success";
            }
            case "wapsPay/userCoupon.do":
                return u != null && useCoupon(u, uid, p.get("coupon")) == 200 ? "success" : "fail";
            case "wapsPay/updatePthGoodsOrder.do": {
                list("goodsOrders").add(copy(p, "userId", "goodsId", "goodsName", "goodsPoints", "orderTime", "receiverAddress",
                        "receiverName", "status", "receiverMobile", "receiverQQ", "receiverMail", "orderId"));
                return "success";
            }
            case "wapsPay/query.do": {
                JsonObject o = obj("orders").getAsJsonObject(p.getOrDefault("order_id", ""));
                JsonObject r = new JsonObject();
                r.addProperty("orderId", p.getOrDefault("order_id", ""));
                r.addProperty("resultCode", o != null && o.get("paid").getAsBoolean() ? "0" : "-1");
                return r;
            }
            case "wapsPay/queryProUser.do": {
                JsonArray a = new JsonArray();
                for (Map.Entry<String, JsonElement> e : obj("orders").entrySet()) {
                    JsonObject o = e.getValue().getAsJsonObject();
                    if (str(o, "userId").equals(p.getOrDefault("user_id", "")) && o.get("paid").getAsBoolean()) {
                        JsonObject r = new JsonObject();
                        r.addProperty("orderId", e.getKey());
                        r.addProperty("resultCode", "0");
                        a.add(r);
                    }
                }
                return a;
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    /** What the app may write into its user record (the coupon code and its users stay the server's). */
    private static void update(JsonObject u, Map<String, String> p) {
        for (String k : new String[]{"point", "starNum", "couponUsedTimes", "resetPoint", "signNum", "installAppNum", "averageScore"})
            if (p.containsKey(k)) u.addProperty(k, (int) num(p.get(k)));
        for (String k : new String[]{"signDate", "activedModules", "buyOrderIds", "gender"})
            if (p.containsKey(k)) u.addProperty(k, p.get(k));
        if (p.containsKey("usedCoupon")) u.addProperty("usedCoupon", Boolean.parseBoolean(p.get("usedCoupon")));
        if (p.containsKey("isUsedCoupon")) u.addProperty("usedCoupon", Boolean.parseBoolean(p.get("isUsedCoupon")));
    }

    /** One user's use of another user's coupon code: the owner's useMycouponUsers gets this user. */
    private int useCoupon(JsonObject u, String uid, String coupon) {
        JsonObject owner = null;
        for (Map.Entry<String, JsonElement> e : obj("users").entrySet())
            if (coupon != null && coupon.equalsIgnoreCase(str(e.getValue().getAsJsonObject(), "coupon")))
                owner = e.getValue().getAsJsonObject();
        if (owner == null) return 404;
        if (owner == u || u.get("usedCoupon").getAsBoolean()) return 405;
        String used = str(owner, "useMycouponUsers");
        owner.addProperty("useMycouponUsers", used.isEmpty() ? uid : used + "&" + uid);
        u.addProperty("usedCoupon", true);
        return 200;
    }

    private JsonObject session(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString());
        JsonObject r = res(200, "user", pub(u));
        r.addProperty("signedByPhone", has(u, "phone"));
        r.addProperty("token", str(u, "token"));
        return r;
    }

    private int checkCode(String phone, String code) {
        JsonObject sms = obj("sms").getAsJsonObject(phone == null ? "" : phone);
        if (sms == null || System.currentTimeMillis() - sms.get("time").getAsLong() > 10 * 60_000) return 407;
        if (!sms.get("code").getAsString().equals(code)) return 408;
        obj("sms").remove(phone);
        return 200;
    }

    /** type 1 the daily support, 2 the VIP support: once a day each */
    private boolean supportedToday(String uid, String starId, String type) {
        for (JsonElement e : list("supports")) {
            JsonObject s = e.getAsJsonObject();
            if (uid.equals(str(s, "userId")) && str(s, "starId").equals(starId) && str(s, "type").equals(type) && day(0).equals(str(s, "date")))
                return true;
        }
        return false;
    }

    private boolean paidOrder(String uid, String goodsPrefix) {
        for (Map.Entry<String, JsonElement> e : obj("orders").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            if (str(o, "userId").equals(uid) && str(o, "goodsId").startsWith(goodsPrefix) && o.get("paid").getAsBoolean()) return true;
        }
        return false;
    }

    private JsonObject newUser(String uid) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", uid);
        u.addProperty("point", 0);
        u.addProperty("starNum", 0);
        u.addProperty("coupon", Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase() + (obj("users").size() + 10));
        u.addProperty("couponUsedTimes", 0);
        u.addProperty("useMycouponUsers", "");
        u.addProperty("usedCoupon", false);
        u.addProperty("resetPoint", 0);
        u.addProperty("signNum", 0);
        u.addProperty("signDate", "");
        u.addProperty("testCount", 0);
        u.addProperty("topStar", "");
        u.addProperty("buyOrderIds", "");
        u.addProperty("nickname", "");
        u.addProperty("createDate", day(0));
        obj("users").add(uid, u);
        return u;
    }

    /** The user as the app sees it: no secrets, no server-side lists. */
    private static JsonObject pub(JsonObject u) {
        JsonObject c = u.deepCopy();
        for (String k : SECRET) c.remove(k);
        for (String k : new String[]{"sync", "homework", "signDates", "fanClubs", "courses", "stages"}) c.remove(k);
        c.addProperty("hasPassword", u.has("password"));
        return c;
    }

    private JsonObject user(String uid) {
        return uid == null || uid.isEmpty() ? null : obj("users").getAsJsonObject(uid);
    }

    private JsonArray users() {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj("users").entrySet()) a.add(e.getValue());
        return a;
    }

    private JsonObject byField(String k, String v) {
        if (v == null || v.isEmpty()) return null;
        for (Map.Entry<String, JsonElement> e : obj("users").entrySet())
            if (v.equals(str(e.getValue().getAsJsonObject(), k))) return e.getValue().getAsJsonObject();
        return null;
    }

    private JsonObject singer(String id) {
        for (JsonElement e : data("singers.json").getAsJsonArray())
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject withStar(JsonObject song) {
        song.add("koreanStar", singer(str(song, "starId")));
        return song;
    }

    /**
     * Items of a data file ranked by their base popularity plus the support records of the period
     * (or of all time; a support counts 1, a VIP support 2), with rank and rank change against the
     * period before.
     */
    private JsonArray rank(String file, String records, String key, JsonObject period, boolean total) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data(file).getAsJsonArray()) items.add(e.getAsJsonObject());
        Map<String, Integer> now = count(records, key, period), before = count(records, key, period == null ? null : periodOf(shift(str(period, "periodStart"), -7)));
        List<JsonObject> prev = new ArrayList<>(items);
        prev.sort((x, y) -> before.getOrDefault(str(y, "id"), 0) - before.getOrDefault(str(x, "id"), 0));
        for (JsonObject it : items) {
            int base = it.has("popularity") ? it.get("popularity").getAsInt() : 0;
            it.addProperty(total ? "totalPopularity" : "currentWeekPopularity", base + now.getOrDefault(str(it, "id"), 0));
            if (file.equals("songs.json")) withStar(it);
        }
        String f = total ? "totalPopularity" : "currentWeekPopularity";
        items.sort((x, y) -> Double.compare(y.get(f).getAsDouble(), x.get(f).getAsDouble()));
        JsonArray a = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject it = items.get(i);
            it.addProperty(total ? "totalPopularityRank" : "currentWeekPopularityRank", i + 1);
            it.addProperty("rankChange", prev.indexOf(it) - i);
            a.add(it);
        }
        return a;
    }

    private Map<String, Integer> count(String records, String key, JsonObject period) {
        Map<String, Integer> m = new HashMap<>();
        for (JsonElement e : list(records)) {
            JsonObject r = e.getAsJsonObject();
            String d = str(r, "date");
            if (period != null && (d.compareTo(str(period, "periodStart")) < 0 || d.compareTo(str(period, "periodEnd")) > 0)) continue;
            m.merge(str(r, key), "2".equals(str(r, "type")) ? 2 : 1, Integer::sum);
        }
        return m;
    }

    /** Weekly periods from the first period start in periods.json up to today, newest first. */
    private JsonArray periods() {
        JsonObject cfg = data("periods.json").getAsJsonObject();
        String start = str(cfg, "firstPeriodStart");
        JsonArray a = new JsonArray();
        int n = 1;
        for (String s = start; s.compareTo(day(0)) <= 0; s = shift(s, 7), n++) {
            JsonObject per = new JsonObject();
            per.addProperty("id", n);
            per.addProperty("periodStart", s);
            per.addProperty("periodEnd", shift(s, 6));
            JsonArray tmp = new JsonArray();
            tmp.add(per);
            tmp.addAll(a);
            a = tmp;
        }
        return a;
    }

    private JsonObject periodOf(String date) {
        if (date == null) return null;
        for (JsonElement e : periods()) {
            JsonObject per = e.getAsJsonObject();
            if (date.compareTo(str(per, "periodStart")) >= 0 && date.compareTo(str(per, "periodEnd")) <= 0) return per;
        }
        JsonObject per = new JsonObject();
        per.addProperty("periodStart", date);
        per.addProperty("periodEnd", shift(date, 6));
        return per;
    }

    private JsonElement data(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{base}", "http://127.0.0.1:" + http.getAddress().getPort() + "/"));
        } catch (Exception e) {
            throw new IllegalStateException("data file " + name + ": " + e);
        }
    }

    /** Free cloud uploads a user without VIP has: FREE_DUB_UPLOADS minus the dubs uploaded. */
    private int freeUploadsLeft(String uid) {
        int used = 0;
        for (JsonElement d : list("dubs")) if (str(d.getAsJsonObject(), "userId").equals(uid)) used++;
        return Math.max(0, FREE_DUB_UPLOADS - used);
    }

    /** A dub video of the data file, with its dub count (base plus the dubs made of it). */
    private JsonObject dubVideo(String id) {
        for (JsonElement e : data("dub_videos.json").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (!str(v, "id").equals(id)) continue;
            int dubs = 0;
            for (JsonElement d : list("dubs")) if (str(d.getAsJsonObject(), "videoId").equals(id)) dubs++;
            v.addProperty("userDubCount", v.get("userDubCount").getAsInt() + dubs);
            return v;
        }
        return null;
    }

    private JsonObject dub(String dubId) {
        for (JsonElement d : list("dubs")) if (str(d.getAsJsonObject(), "dubId").equals(dubId)) return d.getAsJsonObject();
        return null;
    }

    private JsonObject dubUser(String uid) {
        JsonObject a = user(uid), o = new JsonObject();
        o.addProperty("nickname", str(a, "nickname"));
        o.addProperty("avatar", str(a, "avatar"));
        return o;
    }

    /** Page p.page (from 1) of 10 items. */
    private static JsonArray page(List<JsonElement> l, Map<String, String> p) {
        JsonArray a = new JsonArray();
        int page = Math.max(1, (int) num(p.getOrDefault("page", "1"))), size = 10;
        for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++) a.add(l.get(i));
        return a;
    }

    private JsonObject obj(String k) {
        if (!store.has(k)) store.add(k, new JsonObject());
        return store.getAsJsonObject(k);
    }

    private JsonArray list(String k) {
        if (!store.has(k)) store.add(k, new JsonArray());
        return store.getAsJsonArray(k);
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static JsonObject copy(Map<String, String> p, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, p.getOrDefault(k, ""));
        return o;
    }

    private static JsonObject bind(String title, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("info", info);
        return o;
    }

    private static JsonObject res(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static JsonObject res(int code, String k, Object v) {
        JsonObject o = res(code);
        o.add(k, v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        return o;
    }

    private static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && !o.get(k).getAsString().isEmpty();
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String shift(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (Exception e) {
            return date;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
