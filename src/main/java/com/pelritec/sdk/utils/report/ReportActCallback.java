package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * Reply of GET reportActInfo: data.act; a failed request reads as false.
 */
public class ReportActCallback extends PelriTecDelegateNetwork.HttpRequestDelegate {
    private final ReportListener listener;

    public ReportActCallback(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(PelriTecResponseJson result) {
        PelriTecDataJson dataJson = new PelriTecDataJson().init_code(result.bodyString());
        JSONObject data = dataJson.getResult().isOK() && dataJson.getJsonObject() != null
                ? dataJson.getJsonObject() : new JSONObject();
        listener.onActReported(data.optBoolean("act", false));
    }
}
