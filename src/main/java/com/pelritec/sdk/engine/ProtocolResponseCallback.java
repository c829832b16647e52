/*
 * Turns the outcome of a raw OkHttp call into the PelriTecResponseJson that HttpRequestDelegate
 * expects, so the protocol fetchers report the same way as other requests. Network failures and
 * non-200 statuses become a synthetic JSON body built by PelriTecResult.jsonFormat. A 200 body is
 * read in full and passed on.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.model.PelriTecResult;

import java.io.BufferedInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback of the policy and user protocol requests: every outcome reaches the delegate as a
 * PelriTecResponseJson.
 */
class ProtocolResponseCallback implements Callback {
    /**
     * Called once per call, from either onFailure or onResponse.
     */
    final PelriTecDelegateNetwork.HttpRequestDelegate delegate;

    ProtocolResponseCallback(PelriTecDelegateNetwork.HttpRequestDelegate httpRequestDelegate) {
        this.delegate = httpRequestDelegate;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        PelriTecResponseJson response = new PelriTecResponseJson(new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR, null, PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR, e.getMessage(), null).getBytes()));
        this.delegate.onComplete(response);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        PelriTecResponse resultObj = null;
        int httpStatus = response.code();
        // Any status other than exactly 200 counts as failure, including other 2xx codes. For
        // example, a 404 yields a response whose body is jsonFormat(404, message), and the real
        // body is never read.
        if (httpStatus != 200) {
            resultObj = new PelriTecResponse(httpStatus, null, PelriTecResult.jsonFormat(httpStatus, response.message(), null).getBytes());
        }
        if (resultObj == null) {
            byte[] data = PelriTecHttpClient.readStream(new BufferedInputStream(response.body().byteStream()));
            resultObj = new PelriTecResponse(httpStatus, null, data);
        }
        PelriTecResponseJson res = new PelriTecResponseJson(resultObj);
        this.delegate.onComplete(res);
        response.close();
    }
}
