package stubserver;

import static stubserver.StubServer.*;

/**
 * The log server (POST /v1/log/log, JSON body; the game layer ignores the reply) and the
 * ad-report server (GET /v1/api/reportConfig|reportActInfo|reportRegInfo, /v2/api/reportPayInfo,
 * with an accumulating query). Neither checks a signature. Everything received is kept for
 * {@link StubServer#requests(String)}.
 *
 * <p>Report replies: act = first activation of this device_id, reg = first report of this uid,
 * pay = first report of this order_id, pay_type 1 = the uid's first reported pay, else 2.
 */
final class LogAndReportApi {
    private final StubServer s;

    LogAndReportApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("/v1/log/log", this::log);
        s.route("/v1/api/reportConfig", r -> Json.obj("open", open()));
        s.route("/v1/api/reportActInfo", r -> {
            open();
            return Json.obj("act", s.activated.add(r.str("device_id")));
        });
        s.route("/v1/api/reportRegInfo", r -> {
            open();
            return Json.obj("act", s.activated.add(r.str("device_id")), "reg", s.registered.add(r.str("uid")));
        });
        s.route("/v2/api/reportPayInfo", this::reportPay);
    }

    private Object log(Req r) {
        try {
            Json.parseObject(r.body);
        } catch (IllegalArgumentException e) {
            throw new ApiError(E_PARAM, "log body is not a JSON object");
        }
        return Json.obj("received", true);
    }

    private Object reportPay(Req r) {
        open();
        String uid = r.str("uid"), order = r.opt("order_id", "");
        r.str("pay_money");
        boolean pay = !order.isEmpty() && !order.equals("0") && !order.equals("null") && s.reportedOrders.add(order);
        int payType = pay && s.payers.add(uid) ? 1 : 2;
        return Json.obj("act", s.activated.add(r.str("device_id")), "reg", s.registered.add(uid),
                "pay", pay, "pay_type", payType);
    }

    private boolean open() {
        if (!s.reportEnabled) throw new ApiError(E_REPORT_OFF, "report closed");
        return true;
    }
}
