package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * Reply of GET reportRegInfo: data.act and data.reg; a failed request reads as false.
 */
public class ReportRegCallback extends PelriTecDelegateNetwork.HttpRequestDelegate {
    private final ReportListener listener;

    public ReportRegCallback(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(PelriTecResponseJson result) {
        PelriTecDataJson dataJson = new PelriTecDataJson().init_code(result.bodyString());
        JSONObject data = dataJson.getResult().isOK() && dataJson.getJsonObject() != null
                ? dataJson.getJsonObject() : new JSONObject();
        listener.onRegReported(data.optBoolean("act", false), data.optBoolean("reg", false));
    }
}
