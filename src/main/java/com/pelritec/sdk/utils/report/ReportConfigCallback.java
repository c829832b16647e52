package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * Reply of GET reportConfig: data.open true opens reporting; anything else, a failed request included, is onConfigFailed.
 */
public class ReportConfigCallback extends ReportReplyCallback {

    public ReportConfigCallback(ReportListener listener) {
        super(listener);
    }

    @Override
    protected void onData(JSONObject data) {
        if (data.optBoolean("open", false)) {
            listener.onConfigSuccess();
        } else {
            listener.onConfigFailed();
        }
    }
}
