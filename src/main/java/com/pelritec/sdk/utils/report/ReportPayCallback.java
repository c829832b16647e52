package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * Reply of GET reportPayInfo: data.act, data.reg, data.pay and data.pay_type; a failed request reads as false and 0.
 */
public class ReportPayCallback extends ReportReplyCallback {

    public ReportPayCallback(ReportListener listener) {
        super(listener);
    }

    @Override
    protected void onData(JSONObject data) {
        listener.onPayReported(data.optBoolean("act", false), data.optBoolean("reg", false),
                data.optBoolean("pay", false), data.optInt("pay_type", 0));
    }
}
