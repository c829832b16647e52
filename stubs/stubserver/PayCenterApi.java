package stubserver;

import static stubserver.StubServer.*;

import com.pelritec.sdk.PelriTecConstant;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * The pay center: /v1/order/pay and /v1/order/query (signed), plus the unsigned /pay/page that
 * web and QR channels point at. A billing stand-in: no money moves and orders stay unpaid
 * (pay_status 1) until a test calls {@link StubServer#markPaid(String)}.
 */
final class PayCenterApi {
    private final StubServer s;

    PayCenterApi(StubServer s) {
        this.s = s;
    }

    void register() {
        signed("/v1/order/pay", this::pay);
        signed("/v1/order/query", this::query);
        s.route("/pay/page", this::page);
    }

    private void signed(String path, Handler h) {
        s.route(path, s.signed(h));
    }

    /**
     * Opens payment for the game order the SDK names (under its PelriTecConstant.PAY_THIRD_ORDER_ID
     * key, as PelriTecCore sends it) or a new one; params depend on the channel.
     */
    private Object pay(Req r) {
        Account a = s.requireUid(r.str("user_id"));
        String channel = r.str("pay_channel"), child = r.str("pay_child_channel");
        if (s.payChannels.stream().noneMatch(c -> c[0].equals(channel) && c[1].equals(child))) {
            throw new ApiError(E_CHANNEL, "支付渠道不可用: " + channel + "/" + child);
        }
        int amount = r.integer("amount");
        if (amount <= 0) throw new ApiError(E_PARAM, "amount 必须大于0");
        String gameOrderId = r.str(new String(PelriTecConstant.PAY_THIRD_ORDER_ID));
        Order o = s.orders.get(gameOrderId);
        if (o == null || !o.uid.equals(a.uid)) {
            o = new Order();
            o.uid = a.uid;
            o.id = s.nextId("G");
            o.thirdOrderId = gameOrderId;
            o.goodsId = r.opt("goods_id", "");
            o.amount = amount;
            s.orders.put(o.id, o);
        } else if (o.amount != amount) {
            throw new ApiError(E_PARAM, "金额与订单不一致");
        }
        if (o.payStatus == 2) throw new ApiError(E_STATE, "订单已支付");
        o.payChannel = channel;
        o.payChildChannel = child;
        o.payId = s.nextId("P");
        s.orders.put(o.payId, o);

        String page = s.baseUrl() + "/pay/page?order_id=" + o.payId;
        Map<String, Object> params;
        if (child.contains("qrcode")) {
            params = Json.obj("img_src", URLEncoder.encode(page, StandardCharsets.UTF_8));
        } else if (child.contains("wap")) {
            params = Json.obj("tn", page);
        } else if (channel.contains("v2")) {
            params = Json.obj("tn", page, "referer", s.baseUrl());
        } else if (channel.replace("_", "").toUpperCase(Locale.ENGLISH).contains("ALIPAY")) {
            params = Json.obj("post_str", "app_id=" + r.opt("pay_account", "") + "&out_trade_no=" + o.payId
                    + "&total_amount=" + String.format("%.2f", amount / 100.0));
        } else {
            params = Json.obj("post_str", "mhtOrderNo=" + o.payId + "&mhtOrderAmt=" + amount
                    + "&payChannelType=" + child);
        }
        return Json.obj("order", Json.obj("order_id", o.payId,
                "amount", amount, "pay_channel", channel, "pay_child_channel", child, "pay_status", o.payStatus),
                "params", params);
    }

    private Object query(Req r) {
        Order o = s.order(r.str("order_id"));
        return Json.obj("order_id", r.str("order_id"), "pay_status", o.payStatus);
    }

    private Object page(Req r) {
        Order o = s.order(r.str("order_id"));
        String html = "<html><body><h3>Stub pay page</h3><p>Order " + o.payId + ", " + o.amount
                + " fen, status " + o.payStatus + ".</p><p>No payment happens here; tests call markPaid().</p>"
                + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
