/*
 * Turns each report-server reply into a JSONObject for a subclass: onComplete parses the body with
 * PelriTecDataJson.init_code and passes the result to onData, and subclasses report through the
 * stored listener.
 */
package com.pelritec.sdk.utils.report;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.login.ReportListener;

import org.json.JSONObject;

/**
 * A report server reply handed to a ReportListener; a failed request reads as empty data.
 */
abstract class ReportReplyCallback extends PelriTecDelegateNetwork.HttpRequestDelegate {
    protected final ReportListener listener;

    ReportReplyCallback(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(PelriTecResponseJson result) {
        PelriTecDataJson dataJson = new PelriTecDataJson().init_code(result.bodyString());
        // Both a non-OK result and a missing object become a fresh empty JSONObject, so onData
        // never receives null.
        onData(dataJson.getResult().isOK() && dataJson.getJsonObject() != null
                ? dataJson.getJsonObject() : new JSONObject());
    }

    protected abstract void onData(JSONObject data);
}
