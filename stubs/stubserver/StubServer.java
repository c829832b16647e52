package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the SDK maker's servers, which can't be had here: the account server "ucenter",
 * the game center, the pay center, the log server and the ad-report server, plus the game's own
 * user-id server. Started in-process by tests ({@link #start(int)}) and by the start command
 * ({@link #main(String[])}). Uses only the JDK and, for the pay keys the SDK hides, the SDK's
 * PelriTecConstant; no Android class.
 *
 * <p>One HTTP server on 127.0.0.1 serves every area; paths tell the areas apart (see the area
 * classes UcenterApi, GameCenterApi, PayCenterApi, LogAndReportApi, GameServerApi). Replies are
 * {"code":1000,"msg":"ok","data":...}, errors {"code":other,"msg":"..."}. State lives in memory
 * and is guarded by this object's lock: handlers run one at a time.
 */
public final class StubServer {

    // ---- error codes (1000 = success) ----
    public static final int OK = 1000;
    public static final int E_PARAM = 1001;       // missing or malformed parameter
    public static final int E_APPID = 1002;       // unknown appid header / app_id
    public static final int E_SIGN = 1003;        // signature error
    public static final int E_TOKEN = 1004;       // token invalid
    public static final int E_ACCOUNT = 1005;     // account missing or wrong password
    public static final int E_SMS = 1006;         // SMS code wrong or used
    public static final int E_PHONE = 1007;       // phone taken / not bound / not matching
    public static final int E_IDCARD = 1008;      // ID number invalid
    public static final int E_MINOR = 1009;       // under 18
    public static final int E_NOT_FOUND = 1010;   // order or message not found
    public static final int E_NAME_TAKEN = 1011;  // account name exists (checkname relies on it)
    public static final int E_CHANNEL = 1012;     // pay channel not offered
    public static final int E_STATE = 1013;       // already done (verified, bound, paid)
    public static final int E_REPORT_OFF = 1014;  // ad reporting switched off

    /** Handles one request. Return a Map/List (sent as data), a {@link Raw}, or throw ApiError. */
    public interface Handler {
        Object handle(Req r);
    }

    /** A failure reply {"code":code,"msg":msg} with HTTP 200. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply sent as is, outside the code/msg/data envelope. */
    public record Raw(int status, String type, byte[] body) {
        public static Raw json(int status, Object o) {
            return new Raw(status, JSON, Json.write(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    public record App(String appid, String game, String secretId, String secretKey) {
    }

    /** One user. Passwords are kept as sent (the client already md5s them). */
    public static final class Account {
        public String uid, userId, account, passwd, phone, spPhone, phonePasswd, token;
        public String cardName, cardNum;
        public int identify;
        public boolean visitor;
        public long lastLogin;

        public String name() {
            return account != null ? account : phone != null ? phone : "游客" + uid;
        }

        /** The user object as login flows and auth/userinfo return it. */
        public Map<String, Object> toJson() {
            String card = cardNum == null ? "" : cardNum.substring(0, 4) + "**********" + cardNum.substring(14);
            return Json.obj("uid", uid, "user_id", userId, "name", name(), "phone", nz(phone),
                    "sp_phone", nz(spPhone), "token", nz(token), "identify", identify,
                    "card_name", nz(cardName), "card_num", card,
                    "flag", account != null && passwd != null,
                    "phone_passwd_flag", phonePasswd != null, "visitor", visitor);
        }
    }

    /** A game order (order/create), later also known by its pay-center id (order/pay). */
    public static final class Order {
        public String id, payId, uid, thirdOrderId, goodsId, payChannel, payChildChannel;
        public int amount;
        public int payStatus = 1;
    }

    public static final class Message {
        public int id, status = 1;
        public String uid, title, content;
        public long sentTime;
    }

    /** One parsed request; params merges the query string and a JSON object body. */
    public static final class Req {
        public final String method, path, query, body, ip;
        public final boolean hasContentType;
        public final Map<String, Object> params = new LinkedHashMap<>();
        final HttpExchange ex;
        public App app;
        public Account user;

        Req(HttpExchange ex, String body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            this.body = body;
            this.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            this.hasContentType = type != null;
            params.putAll(parseQuery(query));
            if (body.trim().startsWith("{")) {
                try {
                    params.putAll(Json.parseObject(body));
                } catch (IllegalArgumentException ignored) {
                    // handlers that need the body report it
                }
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A required, non-empty parameter; numbers are given as text. */
        public String str(String name) {
            String v = opt(name, "");
            if (v.isEmpty()) throw new ApiError(E_PARAM, "缺少参数 " + name);
            return v;
        }

        public String opt(String name, String def) {
            Object v = params.get(name);
            return v == null ? def : v.toString();
        }

        /** A required integer, sent either as a JSON number or as text. */
        public int integer(String name) {
            String v = str(name);
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(E_PARAM, "参数 " + name + " 不是整数");
            }
        }
    }

    static final String JSON = "application/json; charset=utf-8";
    static final SecureRandom RANDOM = new SecureRandom();

    private HttpServer http;
    private ExecutorService pool;
    final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, List<String>> records = new HashMap<>();
    private final Map<String, Integer> failing = new LinkedHashMap<>();

    // ---- shared state (guarded by this) ----
    final Map<String, App> apps = new HashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();   // phone|type -> code
    final Map<String, String> lastSms = new HashMap<>();    // phone -> code
    final Map<String, Order> orders = new HashMap<>();      // game id and pay id -> order
    final List<Message> messages = new ArrayList<>();
    final List<Map<String, Object>> activities = new ArrayList<>();
    final Map<String, String> binds = new HashMap<>();      // uid -> uid bound by sdk/userBind
    final Map<String, Integer> coins = new HashMap<>();     // uid -> the frame's platform coins
    final Set<String> activated = new HashSet<>(), registered = new HashSet<>();
    final Set<String> reportedOrders = new HashSet<>(), payers = new HashSet<>();
    List<Integer> loginTypes;
    List<String[]> payChannels;                              // {pay_channel, child, account_name}
    boolean updateMandatory, turnopStatus, turnopBind, turnopMandatory;
    boolean paySwitch, reportEnabled;
    String updateVersion, updateUrl, turnopUrl;
    byte[] apk;
    private int seq;

    private StubServer() {
        reset();
        new UcenterApi(this).register();
        new GameCenterApi(this).register();
        new PayCenterApi(this).register();
        new LogAndReportApi(this).register();
        new GameServerApi(this).register();
        new FrameApi(this).register();
    }

    // =============================== lifecycle ===============================

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind port " + port, e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        return s;
    }

    /** Start command: StubServer [port [appid game secretId secretKey]]. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        StubServer s = start(port);
        String[] app = args.length >= 5 ? new String[]{args[1], args[2], args[3], args[4]}
                : new String[]{"stub-app", "stub-game", "stub-secret-id", "stub-secret-key"};
        s.registerApp(app[0], app[1], app[2], app[3]);
        System.out.println("[stub-server] listening on " + s.baseUrl() + " (ucenter " + s.ucenterUrl() + ")");
        System.out.println("[stub-server] app: appid=" + app[0] + " game=" + app[1]
                + " secretId=" + app[2] + " secretKey=" + app[3]);
        Thread.currentThread().join();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Base of game center, pay center, log, report and the game's server. */
    public String baseUrl() {
        return "http://localhost:" + getPort();
    }

    /** Base of ucenter: another host name, so the SDK's interceptors treat it apart. */
    public String ucenterUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Adds or replaces a route; a path ending in "*" matches by prefix. */
    public synchronized void route(String path, Handler h) {
        routes.put(path, h);
    }

    // =============================== test hooks ===============================

    /** Forgets all users, orders, messages, records and settings; registered apps stay. */
    public synchronized void reset() {
        List.of(accounts, messages, activities, activated, registered, reportedOrders, payers)
                .forEach(Collection::clear);
        List.of(tokens, smsCodes, lastSms, orders, binds, coins, records, failing).forEach(Map::clear);
        loginTypes = List.of(2, 3, 4, 5);
        setPayChannels("alipay/alipay_app/支付宝", "nowpay/wechat_qrcode/微信扫码",
                "nowpay/wechat_wap/微信H5", "nowpay_v2/unionpay_h5/云闪付", "nowpay/unionpay_plugin/银联");
        updateMandatory = turnopStatus = turnopBind = turnopMandatory = false;
        paySwitch = true;
        reportEnabled = true;
        updateVersion = updateUrl = turnopUrl = null;
        apk = new byte[]{'P', 'K', 3, 4, 's', 't', 'u', 'b'};
    }

    public synchronized void registerApp(String appid, String game, String secretId, String secretKey) {
        apps.put(appid, new App(appid, game, secretId, secretKey));
    }

    /** The last code "texted" to this phone, any SMS type; null if none. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The billing stand-in: only this sets pay_status 2. Takes a game or pay-center order id. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) return false;
        o.payStatus = 2;
        return true;
    }

    /** The frame's platform coins of uid (/cf/pay/balance); users have none until a test gives them. */
    public synchronized void setCoins(String uid, int n) {
        coins.put(uid, n);
    }

    /** Adds a user and logs it in (account.token is set). Any argument may be null. */
    public synchronized Account addAccount(String account, String passwdMd5, String phone) {
        Account a = newAccount();
        a.account = account;
        a.passwd = passwdMd5;
        a.phone = phone;
        issueToken(a);
        return a;
    }

    /** Adds a logged-in visitor (no name, no phone), as visitorBind expects. */
    public synchronized Account addVisitor() {
        Account a = addAccount(null, null, null);
        a.visitor = true;
        return a;
    }

    /** Finds a user by account name, phone, uid or token; null if none. */
    public synchronized Account account(String key) {
        for (Account a : accounts) {
            if (key.equals(a.account) || key.equals(a.phone) || key.equals(a.uid)) return a;
        }
        return tokens.get(key);
    }

    /** Adds an unread message for uid; returns its id. */
    public synchronized int addMessage(String uid, String title, String content) {
        Message m = new Message();
        m.id = ++seq;
        m.uid = uid;
        m.title = title;
        m.content = content;
        m.sentTime = now();
        messages.add(m);
        return m.id;
    }

    /** Adds an entry to sdk/activity; returns its id. */
    public synchronized int addActivity(String title, String openUrl) {
        int id = ++seq;
        activities.add(Json.obj("id", id, "game", "", "platform", "", "icon_url", "", "title", title,
                "open_url", openUrl, "sort", activities.size() + 1, "create_time", now()));
        return id;
    }

    /** Login types for sdk/getLoginConfig: 1 forbid, 2 account, 3 one-tap, 4 SMS, 5 phone+password. */
    public synchronized void setLoginConfig(int... types) {
        loginTypes = Arrays.stream(types).boxed().toList();
    }

    /** sdk/update offers version to games older than it; url null means this server's /download/game.apk. */
    public synchronized void setUpdate(String version, boolean mandatory, String url) {
        updateVersion = version;
        updateMandatory = mandatory;
        updateUrl = url;
    }

    /** sdk/getTurnop; pageUrl null means this server's /download/client.apk. */
    public synchronized void setTurnop(boolean status, boolean isBind, boolean mandatory, String pageUrl) {
        turnopStatus = status;
        turnopBind = isBind;
        turnopMandatory = mandatory;
        turnopUrl = pageUrl;
    }

    /** sdk/switch is_ok: true sends payment through the SDK's pay sheet. */
    public synchronized void setPaySwitch(boolean on) {
        paySwitch = on;
    }

    /** Channels for sdk/game_pays, each "pay_channel/pay_child_channel[/account_name]". */
    public synchronized void setPayChannels(String... specs) {
        List<String[]> l = new ArrayList<>();
        for (String s : specs) {
            String[] p = s.split("/", 3);
            l.add(new String[]{p[0], p[1], p.length > 2 ? p[2] : p[0]});
        }
        payChannels = l;
    }

    public synchronized void setReportEnabled(boolean on) {
        reportEnabled = on;
    }

    /** Requests whose path starts with prefix get this HTTP status; -1 drops the connection, 0 clears. */
    public synchronized void setFailing(String pathPrefix, int httpStatus) {
        if (httpStatus == 0) failing.remove(pathPrefix);
        else failing.put(pathPrefix, httpStatus);
    }

    public synchronized void setApk(byte[] bytes) {
        apk = bytes.clone();
    }

    /** What came in for a path, in order: the raw query for GET, the raw body otherwise. */
    public synchronized List<String> requests(String path) {
        return new ArrayList<>(records.getOrDefault(path, List.of()));
    }

    /** The CX-MD5 signature the SDK sends; body is null when the request has no Content-Type. */
    public static String signature(String body, String secretId, String timestamp, String secretKey) {
        return md5((body == null ? "" : body) + secretId + "CX-MD5" + timestamp + secretKey);
    }

    // =============================== guards ===============================

    /** Game center / pay center: CX-MD5 signature by a registered app. */
    Handler signed(Handler h) {
        return r -> {
            String id = r.header("secretId"), ts = r.header("timestamp"), sig = r.header("signature");
            App app = null;
            for (App a : apps.values()) if (a.secretId().equals(id)) app = a;
            if (app == null || ts == null || sig == null || !"CX-MD5".equals(r.header("algorithm"))
                    || !signature(r.method.equals("POST") && r.hasContentType ? r.body : null, id, ts, app.secretKey())
                    .equalsIgnoreCase(sig)) {
                throw new ApiError(E_SIGN, "signature error");
            }
            r.app = app;
            checkGame(r);
            return h.handle(r);
        };
    }

    /** ucenter: header appid of a registered app. */
    Handler withApp(Handler h) {
        return r -> {
            App app = apps.get(nz(r.header("appid")));
            if (app == null) throw new ApiError(E_APPID, "appid invalid");
            r.app = app;
            checkGame(r);
            return h.handle(r);
        };
    }

    /** ucenter /v1/auth/*: appid plus a valid token header; sets r.user. */
    Handler withUser(Handler h) {
        return withApp(r -> {
            r.user = tokens.get(nz(r.header("token")));
            if (r.user == null) throw new ApiError(E_TOKEN, "token invalid");
            return h.handle(r);
        });
    }

    private static void checkGame(Req r) {
        String game = r.opt("game", "");
        if (!game.isEmpty() && !game.equals(r.app.game())) {
            throw new ApiError(E_PARAM, "game " + game + " does not belong to app " + r.app.appid());
        }
    }

    // =============================== shared helpers ===============================

    Account newAccount() {
        Account a = new Account();
        a.uid = String.valueOf(100000 + accounts.size() + 1);
        a.userId = "cx" + a.uid;
        accounts.add(a);
        return a;
    }

    /** Issues a fresh token (older ones stay valid until logout) and returns the user object. */
    Map<String, Object> issueToken(Account a) {
        a.token = randomHex(16);
        a.lastLogin = now();
        tokens.put(a.token, a);
        return a.toJson();
    }

    Account byName(String name) {
        for (Account a : accounts) if (name.equals(a.account)) return a;
        return null;
    }

    Account byPhone(String phone) {
        for (Account a : accounts) if (phone.equals(a.phone)) return a;
        return null;
    }

    /** The user with this uid, or error 1005. */
    Account requireUid(String uid) {
        for (Account a : accounts) if (uid.equals(a.uid)) return a;
        throw new ApiError(E_ACCOUNT, "用户不存在");
    }

    /** "Texts" a random 6-digit code; prints it so a person can type it. */
    String sendSms(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        smsCodes.put(phone + "|" + type, code);
        lastSms.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + " (" + type + "): " + code);
        return code;
    }

    /** Checks without using up; returns the matching type among types. */
    String checkSms(String phone, String code, String... types) {
        for (String t : types) {
            if (code.equals(smsCodes.get(phone + "|" + t))) return t;
        }
        throw new ApiError(E_SMS, "验证码错误或已失效");
    }

    /** Checks and uses up the code. */
    void useSms(String phone, String code, String... types) {
        smsCodes.remove(phone + "|" + checkSms(phone, code, types));
    }

    Order order(String id) {
        Order o = orders.get(id);
        if (o == null) throw new ApiError(E_NOT_FOUND, "订单不存在");
        return o;
    }

    String nextId(String prefix) {
        return prefix + (100000 + ++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> parseQuery(String q) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // =============================== transport ===============================

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req r = new Req(ex, body);
            Raw out;
            synchronized (this) {
                records.computeIfAbsent(r.path, k -> new ArrayList<>()).add(r.method.equals("GET") ? r.query : body);
                out = answer(r);
            }
            if (out == null) return; // dropped on purpose: the client sees a broken connection
            ex.getResponseHeaders().set("Content-Type", out.type());
            ex.sendResponseHeaders(out.status(), out.body().length == 0 ? -1 : out.body().length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body());
            }
        } finally {
            ex.close();
        }
    }

    private Raw answer(Req r) {
        for (Map.Entry<String, Integer> f : failing.entrySet()) {
            if (r.path.startsWith(f.getKey())) {
                int status = f.getValue();
                return status < 0 ? null : Raw.json(status, Json.obj("code", status, "msg", "stub failure"));
            }
        }
        Handler h = routes.get(r.path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String k = e.getKey();
                if (k.endsWith("*") && r.path.startsWith(k.substring(0, k.length() - 1))) h = e.getValue();
            }
        }
        if (h == null) return Raw.json(404, Json.obj("code", 404, "msg", "no route for " + r.path));
        try {
            Object data = h.handle(r);
            if (data instanceof Raw) return (Raw) data;
            return Raw.json(200, Json.obj("code", OK, "msg", "ok", "data", data == null ? Json.obj() : data));
        } catch (ApiError e) {
            return Raw.json(200, Json.obj("code", e.code, "msg", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Raw.json(500, Json.obj("code", 500, "msg", "stub server error: " + e));
        }
    }
}
