package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * Reply of GET reportRegInfo: data.act and data.reg; a failed request reads as false.
 */
public class ReportRegCallback extends ReportReplyCallback {

    public ReportRegCallback(ReportListener listener) {
        super(listener);
    }

    @Override
    protected void onData(JSONObject data) {
        listener.onRegReported(data.optBoolean("act", false), data.optBoolean("reg", false));
    }
}
