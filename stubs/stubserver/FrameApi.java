package stubserver;

import static stubserver.StubServer.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GARTEVIA frame's servers (com.gartevia GameCenterEngine /cf/game/, GBoxEngine /cf/box/,
 * PayCenterEngine /cf/pay/). Bodies and replies use the frame's camelCase field names; the user is
 * the one whose token is in the "token" header (the forgotten password goes by phone, its SMS code
 * printed as StubServer.sendSms does). Defaults (tests replace a route with s.route to
 * change them): customer service "zhichi", all three welfare kinds, two vouchers (the welfare dot
 * shows while the voucher route holds any for the user), a 90% discount, no platform coins until a
 * test calls {@link StubServer#setCoins}, pay methods platform coins + three v2 channels. Frame orders are
 * game orders (StubServer.Order) that the pay center also knows by its own id, so markPaid takes
 * either id.
 */
final class FrameApi {
    /** VIP level n needs VIP_YUAN[n-1] yuan paid in total (as the game center's sdk/vip). */
    private static final int[] VIP_YUAN = {100, 500, 1000, 2000, 5000, 10000, 20000, 30000, 50000,
            80000, 100000, 150000, 200000, 300000, 500000};

    private final StubServer s;
    private final Map<String, Integer> prices = new HashMap<>();     // pay-center order id -> price in fen

    FrameApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("/cf/game/init", r -> Json.obj("serviceName", "zhichi"));
        s.route("/cf/game/order/create", this::createGameOrder);
        s.route("/cf/game/role/*", r -> Json.obj("event", r.path.substring("/cf/game/role/".length())));
        s.route("/cf/box/login/tel", this::telLogin);
        s.route("/cf/box/pwd/code", r -> {
            s.sendSms(phoneUser(r).phone, "passwd");
            return Json.obj("phone", r.str("phone"));
        });
        s.route("/cf/box/pwd/reset", this::resetPwd);
        s.route("/cf/box/vip/fy", r -> Json.obj("vipLevel", vip(user(r))));
        s.route("/cf/box/vip/info", r -> {
            Account a = user(r);
            return Json.obj("amount", paid(a), "vip", vip(a), "phone", nz(a.phone), "accountId", a.userId);
        });
        s.route("/cf/box/welfare/type", r -> Json.obj("hasGift", true, "hasRebate", true, "hasVoucher", true));
        s.route("/cf/box/welfare/dot", r -> Json.obj("gift", false, "voucher", !vouchers(r).isEmpty(), "rebate", false));
        s.route("/cf/box/voucher/list", r -> {
            user(r);
            return Json.obj("total", 2, "list", List.of(
                    Json.obj("voucherId", "V1", "requireAmount", 1000, "reduceAmount", 100),
                    Json.obj("voucherId", "V2", "requireAmount", 100000, "reduceAmount", 5000)));
        });
        s.route("/cf/pay/discount", r -> Json.obj("discountType", 1, "discountValue", 90));
        s.route("/cf/pay/balance", r -> balance(user(r)));
        s.route("/cf/pay/methods", r -> List.of(
                Json.obj("payChannel", "ptc", "payChildChannel", "ptc", "name", "平台币"),
                Json.obj("payChannel", "nowpay_v2", "payChildChannel", "wechat_qrcode", "name", "微信扫码"),
                Json.obj("payChannel", "nowpay_v2", "payChildChannel", "alipay_wap", "name", "支付宝"),
                Json.obj("payChannel", "nowpay_v2", "payChildChannel", "unionpay_h5", "name", "云闪付")));
        s.route("/cf/pay/order/create", this::createPayOrder);
        s.route("/cf/pay/order/free", r -> pay(r, 0));
        s.route("/cf/pay/order/ptc", r -> pay(r, -1));
        s.route("/cf/pay/order/pay", this::startPay);
        s.route("/cf/pay/order/query", r -> Json.obj("payStatus", order(r, user(r)).payStatus));
        s.route("/cf/pay/h5/*", r -> new Raw(200, "text/html; charset=utf-8",
                "<html><body>stub pay page</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private Account user(Req r) {
        Account a = s.tokens.get(nz(r.header("token")));
        if (a == null) throw new ApiError(E_TOKEN, "token invalid");
        return a;
    }

    /** The carrier token of the RichAuth stand-in: "ologin-" + phone. A new phone gets a new user. */
    private Object telLogin(Req r) {
        String token = r.str("token");
        if (!token.startsWith("ologin-")) throw new ApiError(E_TOKEN, "token invalid");
        String phone = token.substring("ologin-".length());
        Account a = s.byPhone(phone);
        if (a == null) {
            a = s.newAccount();
            a.phone = phone;
        }
        s.issueToken(a);
        return Json.obj("uid", a.uid, "userId", a.userId, "userName", a.name(), "token", a.token, "guid", "g" + a.uid);
    }

    private Account phoneUser(Req r) {
        Account a = s.byPhone(r.str("phone"));
        if (a == null) throw new ApiError(E_PHONE, "该手机号未注册");
        return a;
    }

    /** The forgotten password: the SMS code of pwd/code sets the phone's password (an MD5, as sent). */
    private Object resetPwd(Req r) {
        Account a = phoneUser(r);
        s.useSms(a.phone, r.str("code"), "passwd");
        a.phonePasswd = r.str("passwd");
        return Json.obj("phone", a.phone);
    }

    private Object createGameOrder(Req r) {
        Account a = user(r);
        Order o = new Order();
        o.uid = a.uid;
        o.thirdOrderId = r.str("thirdOrderId");
        o.goodsId = r.opt("goodsId", "");
        o.amount = r.integer("amount");
        if (o.amount <= 0) throw new ApiError(E_PARAM, "amount 必须大于0");
        o.id = s.nextId("F");
        s.orders.put(o.id, o);
        return Json.obj("orderId", o.id, "amount", o.amount, "deliverUrl", s.baseUrl() + "/deliver/" + o.id);
    }

    private Object createPayOrder(Req r) {
        Account a = user(r);
        Order o = s.order(r.str("gameOrderId"));
        if (!o.uid.equals(a.uid)) throw new ApiError(E_NOT_FOUND, "订单不存在");
        if (o.payStatus == 2) throw new ApiError(E_STATE, "订单已支付");
        int price = r.integer("price");
        if (price < 0 || price > o.amount) throw new ApiError(E_PARAM, "price 不正确");
        o.payId = s.nextId("P");
        s.orders.put(o.payId, o);
        prices.put(o.payId, price);
        return Json.obj("orderId", o.payId);
    }

    private Order order(Req r, Account a) {
        Order o = s.order(r.str("orderId"));
        if (!o.uid.equals(a.uid)) throw new ApiError(E_NOT_FOUND, "订单不存在");
        return o;
    }

    /** price 0: a free order; -1: paid by platform coins at the order's price. */
    private Object pay(Req r, int expect) {
        Account a = user(r);
        Order o = order(r, a);
        int price = prices.getOrDefault(o.payId, o.amount);
        if (expect == 0 && price != 0) throw new ApiError(E_STATE, "订单不是0元订单");
        if (expect < 0) {
            if (balance(a) < price) throw new ApiError(E_STATE, "平台币不足");
            s.coins.put(a.uid, balance(a) - price);
        }
        o.payChannel = expect < 0 ? "ptc" : "free";
        o.payStatus = 2;
        return Json.obj("orderId", r.str("orderId"));
    }

    /** A v2 payment: a QR code image for *qrcode* children, else the pay page (tn) with a Referer. */
    private Object startPay(Req r) {
        Order o = order(r, user(r));
        o.payChannel = r.str("payChannel");
        o.payChildChannel = r.str("payChildChannel");
        if (!o.payChannel.contains("v2")) throw new ApiError(E_CHANNEL, "支付方式不可用");
        Map<String, Object> params = o.payChildChannel.contains("qrcode")
                ? Json.obj("imgSrc", s.baseUrl() + "/cf/pay/h5/" + o.payId + ".png")
                : Json.obj("tn", s.baseUrl() + "/cf/pay/h5/" + o.payId, "referer", s.baseUrl());
        return Json.obj("order", Json.obj("orderId", r.str("orderId")), "params", params);
    }

    private int balance(Account a) {
        return s.coins.getOrDefault(a.uid, 0);
    }

    /** The vouchers the voucher route (the default or a test's) holds for the request's user. */
    private List<?> vouchers(Req r) {
        return (List<?>) ((Map<?, ?>) s.routes.get("/cf/box/voucher/list").handle(r)).get("list");
    }

    private int paid(Account a) {
        List<Order> mine = new ArrayList<>();
        s.orders.values().stream().distinct().filter(o -> o.uid.equals(a.uid) && o.payStatus == 2).forEach(mine::add);
        return mine.stream().mapToInt(o -> o.amount).sum();
    }

    private int vip(Account a) {
        int fen = paid(a), vip = 0;
        while (vip < VIP_YUAN.length && fen >= VIP_YUAN[vip] * 100) vip++;
        return vip;
    }
}
