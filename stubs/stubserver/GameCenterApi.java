package stubserver;

import static stubserver.StubServer.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The game center: /v1/sdk/*, /v1/order/create and /v1/api/index, all signed (CX-MD5). Messages,
 * activities, pay channels, VIP (from paid orders), switch-account ("turnop") and binding, login
 * config, update info, the pay switch and game-side order creation.
 */
final class GameCenterApi {
    /** VIP level n needs VIP_YUAN[n-1] yuan paid in total. */
    private static final int[] VIP_YUAN = {100, 500, 1000, 2000, 5000, 10000, 20000, 30000, 50000,
            80000, 100000, 150000, 200000, 300000, 500000};

    private final StubServer s;

    GameCenterApi(StubServer s) {
        this.s = s;
    }

    void register() {
        signed("/v1/sdk/messages", this::messages);
        signed("/v1/sdk/read_msg", r -> changeMessage(r, false));
        signed("/v1/sdk/delete_msg", r -> changeMessage(r, true));
        signed("/v1/sdk/activity", r -> Json.obj("activities", new ArrayList<>(s.activities)));
        signed("/v1/sdk/game_pays", this::gamePays);
        signed("/v1/sdk/vip", this::vip);
        signed("/v1/sdk/getTurnop", this::turnop);
        signed("/v1/sdk/userBind", this::userBind);
        signed("/v1/sdk/getLoginConfig", r -> Json.obj("login_type", new ArrayList<>(s.loginTypes)));
        signed("/v1/sdk/update", this::update);
        signed("/v1/sdk/switch", this::paySwitch);
        signed("/v1/sdk/getUserInfo", this::userInfo);
        signed("/v1/api/index", this::userInfo);
        signed("/v1/order/create", this::createOrder);
    }

    private void signed(String path, Handler h) {
        s.route(path, s.signed(h));
    }

    /** The uid's messages, newest first, without deleted ones. */
    private Object messages(Req r) {
        String uid = r.str("uid");
        List<Map<String, Object>> list = new ArrayList<>();
        s.messages.stream().filter(m -> m.uid.equals(uid))
                .sorted(Comparator.comparingLong((Message m) -> m.sentTime).thenComparingInt(m -> m.id).reversed())
                .forEach(m -> list.add(Json.obj("id", m.id, "title", m.title, "content", m.content,
                        "status", m.status, "sent_time", m.sentTime)));
        return Json.obj("messages", list, "unread_count", unread(uid));
    }

    private Object changeMessage(Req r, boolean delete) {
        String uid = r.str("uid");
        int id = r.integer("message_id");
        Message m = s.messages.stream().filter(x -> x.id == id && x.uid.equals(uid)).findFirst()
                .orElseThrow(() -> new ApiError(E_NOT_FOUND, "消息不存在"));
        if (delete) s.messages.remove(m);
        else m.status = 2;
        return Json.obj("message_id", id, "unread_count", unread(uid));
    }

    private long unread(String uid) {
        return s.messages.stream().filter(m -> m.uid.equals(uid) && m.status == 1).count();
    }

    /** data is an array of channels (PelriTecPayChannel.format reads it). */
    private Object gamePays(Req r) {
        if (r.integer("order_amount") <= 0) throw new ApiError(E_PARAM, "order_amount 必须大于0");
        s.requireUid(r.str("uid"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : s.payChannels) {
            list.add(Json.obj("account", "stub-" + c[0] + "-" + c[1], "account_name", c[2], "config_type", 1,
                    "pay_channel", c[0], "pay_child_channel", c[1]));
        }
        return list;
    }

    /** amount = fen paid in total (paid orders only); vip level from that. */
    private Object vip(Req r) {
        Account a = s.requireUid(r.str("uid"));
        int fen = s.orders.values().stream().distinct().filter(o -> o.uid.equals(a.uid) && o.payStatus == 2)
                .mapToInt(o -> o.amount).sum();
        int vip = 0;
        while (vip < VIP_YUAN.length && fen >= VIP_YUAN[vip] * 100) vip++;
        return Json.obj("amount", fen, "vip", vip, "phone", nz(a.phone), "account_id", a.userId);
    }

    private Object turnop(Req r) {
        String uid = r.str("uid");
        return Json.obj("status", s.turnopStatus, "is_bind", s.turnopBind || s.binds.containsKey(uid),
                "mandatory", s.turnopMandatory,
                "page_url", s.turnopUrl != null ? s.turnopUrl : s.baseUrl() + "/download/client.apk");
    }

    /** Binds uid to the account owning token (the new platform's login from phonelogin). */
    private Object userBind(Req r) {
        Account a = s.requireUid(r.str("uid"));
        Account other = s.tokens.get(r.str("token"));
        if (other == null) throw new ApiError(E_TOKEN, "token invalid");
        if (!s.apps.containsKey(r.str("app_id"))) throw new ApiError(E_APPID, "app_id invalid");
        s.binds.put(a.uid, other.uid);
        return Json.obj("uid", a.uid, "bind_uid", other.uid, "is_bind", true);
    }

    /** An update is offered while the game's version is older than the one a test set. */
    private Object update(Req r) {
        boolean older = s.updateVersion != null && older(r.str("version"), s.updateVersion);
        return Json.obj("status", older ? 1 : 0, "content", older ? "发现新版本，请更新" : "",
                "url", s.updateUrl != null ? s.updateUrl : s.baseUrl() + "/download/game.apk",
                "client_ip", r.ip, "mandatory", s.updateMandatory);
    }

    /** Dotted versions compared number by number ("1.0.9" is older than "1.0.10"). */
    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    /** is_ok is text: the game layer compares it with "false". */
    private Object paySwitch(Req r) {
        s.requireUid(r.str("uid"));
        return Json.obj("is_ok", String.valueOf(s.paySwitch));
    }

    /** The user by token (or session_key), else by uid. */
    private Object userInfo(Req r) {
        String token = r.opt("token", r.opt("session_key", ""));
        if (token.isEmpty()) return s.requireUid(r.str("uid")).toJson();
        Account a = s.tokens.get(token);
        if (a == null) throw new ApiError(E_TOKEN, "token invalid");
        return a.toJson();
    }

    /** Game-side order; prepare_order.identify false (with msg) blocks payment for unverified users. */
    private Object createOrder(Req r) {
        Account a = s.requireUid(r.str("uid"));
        if (s.tokens.get(r.str("session_key")) != a) throw new ApiError(E_TOKEN, "token invalid");
        Order o = new Order();
        o.uid = a.uid;
        o.goodsId = r.str("goods_id");
        o.amount = r.integer("amount");
        if (o.amount <= 0) throw new ApiError(E_PARAM, "amount 必须大于0");
        o.id = s.nextId("G");
        s.orders.put(o.id, o);
        boolean verified = a.identify == 1;
        return Json.obj("order_id", o.id, "deliver_url", s.baseUrl() + "/deliver/" + o.id,
                "prepare_order", Json.obj("identify", verified,
                        "msg", verified ? "" : "根据国家规定，未实名认证的用户无法充值，请先完成实名认证"));
    }
}
