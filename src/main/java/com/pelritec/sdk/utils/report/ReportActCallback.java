package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * Reply of GET reportActInfo: data.act; a failed request reads as false.
 */
public class ReportActCallback extends ReportReplyCallback {

    public ReportActCallback(ReportListener listener) {
        super(listener);
    }

    @Override
    protected void onData(JSONObject data) {
        listener.onActReported(data.optBoolean("act", false));
    }
}
