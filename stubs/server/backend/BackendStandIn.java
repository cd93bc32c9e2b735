/*
 * Serves the app's calls from memory on local ports 443, with TLS from a PKCS12 keystore, and 80.
 * handle parses each exchange into a Request (query, lower-cased headers, and a form, JSON or
 * multipart body), then logs it and routes it under one lock. route picks an answer by host and
 * path, and the answer's type chooses the reply: bytes go out as PNG, a string as text, null as
 * 404, and anything else as JSON. Paths past route's first switch need a token from a login or
 * from issueToken. A header sign, when one is sent, must equal an MD5 over the headers and carry a
 * timestamp within 300 seconds of now. reset rebuilds state from the seed resource, and the public
 * synchronized methods let a test read and steer that state.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's back end (https://apiv2-app.server.example,
 * https://apiv1-app2018.server.example, https://open-apis.server.example and the ad callback URL it
 * hands out) and for the IP lookup (http://pv.sohu.com/cityjson), none of which can be had here.
 * It answers every call ApiClientNew makes, in the shapes that code parses, with state: users by
 * phone, the SMS codes it sends (it plays the SMS gateway), login tokens, profiles, notices and
 * announcements paged by p with unread counts, uploads served back, orders with their payment
 * data, chat records and chat tokens, the latest app version, server time and the signed ad
 * chain. It checks the request-header sign of the app's API client and the MD5 sign of the
 * open-apis calls. Seed users, notices and announcements come from stubs/data/backend-seed.json.
 * HTTPS on 127.0.0.1:443 with the certificate scripts/test-keystore.sh makes; HTTP on 127.0.0.1:80.
 */
public final class BackendStandIn {
    public static final String TOKEN_EXPIRED = "您的用户信息已经过期，请重新登录";
    /** Shared with the app's request-header signing (LogUtils.SIGN_KEY). */
    static final String SIGN_KEY = "YOUR_API_SIGN_KEY";
    /** The open-apis key the app signs with. */
    static final String APP_KEY = "YOUR_APP_KEY";
    /** Shared with the chat cloud stand-in (io.rong.imlib.RongIMClient.TOKEN_SECRET). */
    static final String CHAT_TOKEN_SECRET = "chat-cloud-stand-in";
    static final String API = "https://apiv2-app.server.example";
    private static final int PAGE_SIZE = 10;

    private static BackendStandIn instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer https;
    private HttpServer http;

    // state
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final List<Map<String, Object>> announcements = new ArrayList<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> chatRecords = new ArrayList<>();
    private final List<Map<String, String>> recycleRequests = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private Map<String, Object> welcomeNotice;
    private String latestVersion = "3.3.3";
    private int versionStatus = 2;
    private boolean openPlatform = false;
    private List<String> changeLog = new ArrayList<>();
    private int nextUserId = 20001;
    private int nextOrderId = 1;
    private int nextMsgId = 1;

    /** One user of the service. */
    public static final class User {
        public String id;
        public String phone;
        public String nickname;
        public String sex;
        public String hx_user;
        public String is_shop;
        public String role;
        public String headurl;
        public String password;
        public boolean expertFinished;
        public List<Map<String, Object>> notices = new ArrayList<>();
    }

    /** One order and how it is to be paid. */
    public static final class Order {
        public String oid;
        public String userId;
        public String kind;
        public String payType;
        public Map<String, String> fields;
    }

    /** One request as the stand-in received it. */
    public static final class Request {
        public String method;
        public String host;
        public String path;
        public Map<String, String> query;
        public Map<String, String> headers;
        public Map<String, String> params;
        public Map<String, byte[]> files;
    }

    private BackendStandIn() {
    }

    /** Starts the stand-in once per JVM and returns it. */
    public static synchronized BackendStandIn start() throws Exception {
        if (instance == null) {
            BackendStandIn s = new BackendStandIn();
            s.reset();
            s.listen();
            instance = s;
        }
        return instance;
    }

    private void listen() throws Exception {
        String ksPath = System.getProperty("test.keystore", "target/test-keystore.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ksPath)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // One engine now, before Robolectric installs Conscrypt as the first provider.
        ctx.createSSLEngine();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Back to the seed data: the users, notices and announcements of the data file. */
    public synchronized void reset() {
        usersById.clear();
        smsCodes.clear();
        tokens.clear();
        announcements.clear();
        uploads.clear();
        orders.clear();
        chatRecords.clear();
        recycleRequests.clear();
        requests.clear();
        latestVersion = "3.3.3";
        versionStatus = 2;
        openPlatform = false;
        changeLog = new ArrayList<>();
        JsonObject seed = gson.fromJson(new InputStreamReader(
                BackendStandIn.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (User u : gson.<List<User>>fromJson(seed.get("users"), new TypeToken<List<User>>() { }.getType())) {
            u.headurl = API + "/uploads/avatar-" + u.id + ".png";
            uploads.put("avatar-" + u.id + ".png", png(Integer.parseInt(u.id) * 7919));
            for (Map<String, Object> n : u.notices) {
                n.put("msid", String.valueOf(nextMsgId++));
                n.put("read", false);
            }
            usersById.put(u.id, u);
        }
        for (Map<String, Object> a : gson.<List<Map<String, Object>>>fromJson(seed.get("announcements"),
                new TypeToken<List<Map<String, Object>>>() { }.getType())) {
            a.put("msid", String.valueOf(nextMsgId++));
            announcements.add(a);
        }
        welcomeNotice = gson.fromJson(seed.get("welcome"), new TypeToken<Map<String, Object>>() { }.getType());
    }

    // ------------------------------------------------------------------ a test's own calls

    /** The SMS gateway's part: the last code sent to a phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sets a user's password for User/login, creating the user when the phone is new. */
    public synchronized User setPassword(String phone, String password) {
        User u = userByPhone(phone);
        if (u == null) {
            u = register(phone);
        }
        u.password = password;
        return u;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : usersById.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(String id) {
        return usersById.get(id);
    }

    /** Logs a user in as the app would be after a login: returns a token the stand-in accepts. */
    public synchronized String issueToken(String userId) {
        String token = new BigInteger(130, random).toString(32);
        tokens.put(token, userId);
        return token;
    }

    /** The latest version the update check answers, with its status (1 = forced). */
    public synchronized void setLatestVersion(String version, int status, boolean openPlatform, List<String> changeLog) {
        this.latestVersion = version;
        this.versionStatus = status;
        this.openPlatform = openPlatform;
        this.changeLog = new ArrayList<>(changeLog);
    }

    public synchronized void setExpertFinished(String userId, boolean finished) {
        usersById.get(userId).expertFinished = finished;
    }

    /** A new personal notice for a user, unread. */
    public synchronized void addNotice(String userId, String title, String msg) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("title", title);
        n.put("msg", msg);
        n.put("datetime", now());
        n.put("msid", String.valueOf(nextMsgId++));
        n.put("read", false);
        usersById.get(userId).notices.add(0, n);
    }

    /** A new announcement, the newest. */
    public synchronized void addAnnouncement(String msg) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("msg", msg);
        a.put("datetime", now());
        a.put("msid", String.valueOf(nextMsgId++));
        announcements.add(0, a);
    }

    public synchronized void clearAnnouncements() {
        announcements.clear();
    }

    /** The requests received for a path, oldest first. */
    public synchronized List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized Map<String, Order> orders() {
        return new LinkedHashMap<>(orders);
    }

    public synchronized List<Map<String, String>> chatRecords() {
        return new ArrayList<>(chatRecords);
    }

    public synchronized List<Map<String, String>> recycleRequests() {
        return new ArrayList<>(recycleRequests);
    }

    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The chat token the back end issues for a user, in the form the chat cloud checks. */
    public static String chatToken(String userId) {
        return userId + "|" + md5(CHAT_TOKEN_SECRET + "|" + userId);
    }

    // ------------------------------------------------------------------ plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = parse(ex);
            Object answer;
            synchronized (this) {
                requests.add(r);
                answer = route(r);
            }
            if (answer instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
        r.path = ex.getRequestURI().getPath();
        r.query = form(ex.getRequestURI().getRawQuery());
        r.headers = new LinkedHashMap<>();
        for (String k : ex.getRequestHeaders().keySet()) {
            r.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(r.headers.get("content-type"));
        r.params = new LinkedHashMap<>();
        r.files = new LinkedHashMap<>();
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (type.startsWith("application/json")) {
            JsonObject json = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            for (String k : json.keySet()) {
                r.params.put(k, json.get(k).getAsString());
            }
        } else {
            r.params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        return r;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static void multipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int headStart = pos + delimiter.length() + 2;
            int next = text.indexOf(delimiter, headStart);
            if (next < 0) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            String head = text.substring(headStart, headEnd);
            int nameAt = head.indexOf("name=\"") + 6;
            String name = head.substring(nameAt, head.indexOf('"', nameAt));
            byte[] value = new byte[next - 2 - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, value, 0, value.length);
            if (head.contains("filename=\"")) {
                r.files.put(name, value);
            } else {
                r.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static byte[] png(int seed) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (seed & 0xBFBFBF);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> json(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return json("code", 101, "msg", msg);
    }

    // ------------------------------------------------------------------ routes

    private Object route(Request r) {
        if (r.host.equals("pv.sohu.com")) {
            // The IP lookup answers with a fixed local address and city whatever network the
            // caller is on, where the real service reports the caller's public address.
            return r.path.equals("/cityjson") ? "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"00\", \"cname\": \"本机\"};" : null;
        }
        if (r.host.equals("ad.toutiao.example")) {
            return r.path.equals("/track") ? json("code", 0, "msg", "success") : null;
        }
        if (r.path.startsWith("/uploads/")) {
            return uploads.get(r.path.substring(9));
        }
        if (r.host.equals("open-apis.server.example")) {
            return openApis(r);
        }
        if (r.headers.containsKey("sign") && !headerSignOk(r)) {
            return json("code", 102, "msg", "签名错误");
        }
        if (r.host.equals("apiv1-app2018.server.example")) {
            return r.path.equals("/Hxchat/getNicknameByhxuser") ? nicknames(r) : null;
        }
        switch (r.path) {
            case "/User/Sendcode":
                return sendCode(r);
            case "/User/quicklyLogin":
                return quicklyLogin(r);
            case "/User/login":
                return passwordLogin(r);
            case "/Index/newedition":
                return json("code", 200, "msg", "", "list", json("version", latestVersion, "main", changeLog,
                        "status", versionStatus, "openPlatform", openPlatform));
            case "/Rongcloud/getRongToken":
                return chatTokenFor(r);
            case "/Rongcloud/getUserinfo":
                return chatUserInfo(r);
            case "/Onlineexpert/jd_info":
                return expertInfo(r);
            case "/Onlineexpert/hx_message":
                chatRecords.add(r.params);
                return json("code", 200, "msg", "ok");
            default:
                break;
        }
        // everything below needs a logged-in user
        User u = usersById.get(tokens.get(r.headers.get("token")));
        if (u == null) {
            return json("code", 100, "msg", TOKEN_EXPIRED);
        }
        switch (r.path) {
            case "/User/logout":
                tokens.remove(r.headers.get("token"));
                return json("code", 200, "msg", "退出成功");
            case "/Myhome/getUserInfo":
                return profile(u, r.headers.get("token"));
            case "/Newhome/upload":
                return uploadImage(r);
            case "/Onlineexpert/Unread_message":
                return json("code", 200, "msg", "", "list", String.valueOf(unread(u)));
            case "/Onlineexpert/is_finish":
                return json("code", 200, "msg", "", "list", u.expertFinished ? "1" : "0");
            case "/Sysmsg/index":
                return messageHome(u);
            case "/Sysmsg/Usermsg":
                return notices(u, page(r));
            case "/Sysmsg/Noticemsg":
                return json("code", 200, "msg", "", "list", page(announcements, page(r)));
            case "/Hxchat/getNicknameByhxuser":
                return nicknames(r);
            case "/createimgorder/createOrder":
                return appraisalOrder(u, r);
            case "/createimgorder/nowGoPay":
                return payAppraisalOrder(u, r);
            case "/Createorder/createOrder":
                return shopOrder(u, r);
            case "/Sellquickly/uploadphoto":
                return recycle(u, r);
            default:
                return null;
        }
    }

    private boolean headerSignOk(Request r) {
        Map<String, String> h = r.headers;
        String expected = md5("timestamp=" + h.get("timestamp") + "&device=" + h.get("device") + "&UDID=" + h.get("udid")
                + "&version=" + h.get("version") + "&token=" + h.get("token") + "&agent=" + h.get("agent")
                + "&platform=" + h.get("platform") + "&language=" + h.get("language") + "&key=" + SIGN_KEY);
        return expected.equals(h.get("sign")) && fresh(h.get("timestamp"));
    }

    private static boolean fresh(String timestamp) {
        try {
            return Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) <= 300;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean openSignOk(Map<String, String> q) {
        return APP_KEY.equals(q.get("appkey")) && "md5".equals(q.get("sign_type")) && fresh(q.get("timestamp"))
                && md5(q.get("appkey") + "&" + q.get("sign_type") + "&" + q.get("timestamp")).equals(q.get("sign"));
    }

    private Object openApis(Request r) {
        if (r.path.equals("/ponhu/serverTime")) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
        if (!openSignOk(r.query)) {
            return json("errCode", 101, "errMessage", "签名错误");
        }
        switch (r.path) {
            case "/miniapps/winTradsure/getActStatus":
                return json("errCode", 200, "errMessage", "success", "resultData", json("id", r.params.get("id"), "status", 0));
            case "/headline/ad/callbackUrl":
                return json("errCode", 200, "errMessage", "success", "resultData", json("callback_url",
                        "https://ad.toutiao.example/track?action=" + r.query.get("action") + "&timestamp=" + r.query.get("timestamp")));
            case "/headline/ad/updateHeadlineAd":
                return json("errCode", 200, "errMessage", "success");
            default:
                return null;
        }
    }

    private User register(String phone) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.sex = "0";
        u.hx_user = "hx" + u.id;
        u.is_shop = "0";
        u.role = "buyer";
        u.headurl = API + "/uploads/avatar-" + u.id + ".png";
        uploads.put("avatar-" + u.id + ".png", png(Integer.parseInt(u.id) * 7919));
        Map<String, Object> n = new LinkedHashMap<>(welcomeNotice);
        n.put("datetime", now());
        n.put("msid", String.valueOf(nextMsgId++));
        n.put("read", false);
        u.notices.add(n);
        usersById.put(u.id, u);
        return u;
    }

    private Object sendCode(Request r) {
        String phone = r.params.get("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // No text message goes out: the code is only printed and kept for lastSmsCode, where a
        // real SMS gateway would deliver it to the phone.
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return json("code", 200, "msg", "发送成功");
    }

    private Map<String, Object> loginAnswer(User u, boolean newUser) {
        String token = issueToken(u.id);
        return json("code", 200, "msg", "登录成功", "list", json("token", token, "user_id", u.id, "hx_user", u.hx_user,
                "phone", u.phone, "new_register", newUser ? "1" : "0"));
    }

    private Object quicklyLogin(Request r) {
        String phone = String.valueOf(r.params.get("mobile"));
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(r.params.get("mobilecode"))) {
            return fail("验证码错误");
        }
        smsCodes.remove(phone);
        User u = userByPhone(phone);
        boolean newUser = u == null;
        return loginAnswer(newUser ? register(phone) : u, newUser);
    }

    private Object passwordLogin(Request r) {
        User u = userByPhone(String.valueOf(r.params.get("mobile")));
        if (u == null || u.password == null || !u.password.equals(r.params.get("password"))) {
            return fail("账号或密码错误");
        }
        return loginAnswer(u, false);
    }

    private Object profile(User u, String token) {
        return json("code", 200, "msg", "", "list", json("hx_user", u.hx_user, "headurl", u.headurl, "user_id", u.id,
                "nickname", u.nickname, "phone", u.phone, "sex", u.sex, "is_shop", u.is_shop, "token", token,
                "user_money", "0.00", "giftpurse", "0", "conpon", "0", "To_be_paid", "0",
                "To_be_stay", "0", "To_be_identified", "0", "To_be_received", "0", "noReady", "0"));
    }

    private Object uploadImage(Request r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return fail("请选择图片");
        }
        String name = "img-" + new BigInteger(64, random).toString(16) + ".jpg";
        uploads.put(name, file);
        return json("code", 200, "msg", "上传成功", "list", API + "/uploads/" + name);
    }

    private int unread(User u) {
        int n = 0;
        for (Map<String, Object> m : u.notices) {
            n += Boolean.TRUE.equals(m.get("read")) ? 0 : 1;
        }
        return n;
    }

    private static int page(Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.params.get("p")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) {
            Map<String, Object> m = new LinkedHashMap<>(all.get(i));
            m.remove("read");
            out.add(m);
        }
        return out;
    }

    /**
     * A page of the user's notices; the notices handed out count as read, and asking for the first
     * page marks them all read (the app's 一键已读 asks for it).
     */
    private Object notices(User u, int p) {
        List<Map<String, Object>> out = page(u.notices, p);
        for (int i = (p - 1) * PAGE_SIZE; i < (p == 1 ? u.notices.size() : Math.min(u.notices.size(), p * PAGE_SIZE)); i++) {
            u.notices.get(i).put("read", true);
        }
        return json("code", 200, "msg", "", "list", out);
    }

    private Object messageHome(User u) {
        List<Object> rows = new ArrayList<>();
        Map<String, Object> notice = u.notices.isEmpty() ? null : u.notices.get(0);
        rows.add(json("title", "我的通知", "msg", notice == null ? "暂无通知" : notice.get("msg"),
                "post_time", notice == null ? "" : notice.get("datetime"), "type", 1));
        Map<String, Object> latest = announcements.isEmpty() ? null : announcements.get(0);
        rows.add(json("title", "小象公告", "msg", latest == null ? "暂无公告" : latest.get("msg"),
                "post_time", latest == null ? "" : latest.get("datetime"), "type", 2));
        return json("code", 200, "msg", "", "list", rows);
    }

    private Object nicknames(Request r) {
        Map<String, Object> list = new LinkedHashMap<>();
        for (String name : String.valueOf(r.params.get("hxuserstr")).split(",")) {
            for (User u : usersById.values()) {
                if (u.hx_user.equals(name)) {
                    list.put(name, json("u_head", u.headurl, "user_id", u.id, "username", u.nickname));
                }
            }
        }
        return list.isEmpty() ? fail("用户不存在") : json("code", 200, "msg", "", "list", list);
    }

    /** The chat token of the logged-in user, or of the user the app names when it has no token yet. */
    private Object chatTokenFor(Request r) {
        String token = r.headers.get("token");
        User u = usersById.get(tokens.get(token));
        if (u == null && (token == null || token.isEmpty())) {
            u = usersById.get(r.params.get("user_id"));
        }
        if (u == null) {
            return json("code", 100, "message", TOKEN_EXPIRED);
        }
        return json("code", 200, "message", "", "list", json("token", chatToken(u.id), "userId", u.id,
                "user_name", u.nickname, "user_head", u.headurl));
    }

    private Object chatUserInfo(Request r) {
        String token = r.headers.get("token");
        if (token != null && !token.isEmpty() && !tokens.containsKey(token)) {
            return json("code", 100, "message", TOKEN_EXPIRED);
        }
        User peer = usersById.get(r.params.get("user_id"));
        if (peer == null) {
            return json("code", 101, "message", "用户不存在");
        }
        return json("code", 200, "message", "", "list", json("userid", peer.id, "user_name", peer.nickname, "user_head", peer.headurl));
    }

    private Object expertInfo(Request r) {
        for (User u : usersById.values()) {
            if (u.hx_user.equals(r.params.get("hx_user"))) {
                String type = "support".equals(u.role) ? "3" : "seller".equals(u.role) ? "2" : "1";
                return json("code", 200, "msg", "", "list", json("type", type, "id", u.id));
            }
        }
        return fail("用户不存在");
    }

    private Order newOrder(User u, String kind, String payType, Map<String, String> fields) {
        Order o = new Order();
        o.oid = "JD" + String.format("%08d", nextOrderId++);
        o.userId = u.id;
        o.kind = kind;
        o.payType = payType;
        o.fields = fields;
        orders.put(o.oid, o);
        return o;
    }

    private String alipayOrderInfo(Order o) {
        // Its sign is an MD5 of the order id and the sign key, and it has only a few fields, where
        // the payment service's real app-pay order strings carry an RSA signature and more
        // parameters.
        return "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + o.oid
                + "&subject=" + o.kind + "&sign=" + md5(o.oid + SIGN_KEY);
    }

    private Map<String, Object> wechatPrepay(Order o) {
        return json("prepay_id", "wx" + md5(o.oid).substring(0, 24), "appid", "YOUR_WECHAT_APP_ID",
                "nonce_str", md5(o.oid + "nonce").substring(0, 16), "sign", md5(o.oid + SIGN_KEY).toUpperCase());
    }

    private Object appraisalOrder(User u, Request r) {
        if (r.params.get("Photos") == null || r.params.get("Photos").isEmpty()) {
            return fail("请上传鉴定图片");
        }
        String privilege = r.params.get("PrivilegeId");
        String payType = privilege != null && !privilege.isEmpty() ? "3" : "1".equals(r.params.get("PaymentMethodCode")) ? "1" : "2";
        Order o = newOrder(u, "appraisal", payType, r.params);
        return payAnswer(o, payType);
    }

    private Map<String, Object> payAnswer(Order o, String payType) {
        Map<String, Object> m = json("code", 200, "msg", "下单成功", "pay_type", payType, "oid", o.oid);
        if (payType.equals("1")) {
            m.put("list", alipayOrderInfo(o));
        } else if (payType.equals("2")) {
            m.put("list", wechatPrepay(o));
        }
        return m;
    }

    private Object payAppraisalOrder(User u, Request r) {
        Order o = orders.get(r.params.get("order_id"));
        if (o == null || !o.userId.equals(u.id)) {
            return fail("订单不存在");
        }
        o.payType = "1".equals(r.params.get("PaymentMethodCode")) ? "1" : "2";
        return payAnswer(o, o.payType);
    }

    private Object shopOrder(User u, Request r) {
        if (r.params.get("goodsid_str") == null || r.params.get("goodsid_str").isEmpty()) {
            return fail("请选择商品");
        }
        String payId = String.valueOf(r.params.get("payid"));
        Order o = newOrder(u, "shop", payId, r.params);
        Map<String, Object> m = json("code", 200, "msg", "下单成功");
        switch (payId) {
            case "1":
            case "11":
            case "9":
            case "12":
                m.put("list", payId.equals("1") || payId.equals("11") ? alipayOrderInfo(o) : "订单已提交");
                break;
            case "2":
                m.put("list", wechatPrepay(o));
                break;
            case "3":
                m.put("list", o.oid);
                m.put("order_attr", Collections.singletonList(json("oid", o.oid, "total", String.valueOf(r.params.get("total")))));
                break;
            case "4":
            case "8":
                m.put("list", json("order_sn", o.oid, "total_fee", r.params.get("total")));
                break;
            case "5":
                m.put("order_id", o.oid);
                break;
            default:
                break;
        }
        return m;
    }

    private Object recycle(User u, Request r) {
        if (r.params.get("image") == null || r.params.get("image").isEmpty()) {
            return fail("请上传图片");
        }
        Map<String, String> req = new LinkedHashMap<>(r.params);
        req.put("user_id", u.id);
        recycleRequests.add(req);
        return json("code", 200, "msg", "提交成功", "list", json("id", String.valueOf(recycleRequests.size())));
    }
}
