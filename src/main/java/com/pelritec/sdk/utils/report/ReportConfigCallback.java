package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * Reply of GET reportConfig: data.open true opens reporting; anything else, a failed request included, is onConfigFailed.
 */
public class ReportConfigCallback extends PelriTecDelegateNetwork.HttpRequestDelegate {
    private final ReportListener listener;

    public ReportConfigCallback(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(PelriTecResponseJson result) {
        PelriTecDataJson dataJson = new PelriTecDataJson().init_code(result.bodyString());
        JSONObject data = dataJson.getResult().isOK() && dataJson.getJsonObject() != null
                ? dataJson.getJsonObject() : new JSONObject();
        if (data.optBoolean("open", false)) {
            listener.onConfigSuccess();
        } else {
            listener.onConfigFailed();
        }
    }
}
