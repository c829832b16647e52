package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * Reply of GET reportPayInfo: data.act, data.reg, data.pay and data.pay_type; a failed request reads as false and 0.
 */
public class ReportPayCallback extends PelriTecDelegateNetwork.HttpRequestDelegate {
    private final ReportListener listener;

    public ReportPayCallback(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(PelriTecResponseJson result) {
        PelriTecDataJson dataJson = new PelriTecDataJson().init_code(result.bodyString());
        JSONObject data = dataJson.getResult().isOK() && dataJson.getJsonObject() != null
                ? dataJson.getJsonObject() : new JSONObject();
        listener.onPayReported(data.optBoolean("act", false), data.optBoolean("reg", false),
                data.optBoolean("pay", false), data.optInt("pay_type", 0));
    }
}
