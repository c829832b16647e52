/*
 * Wraps PelriTecHttpClient so that each GET and POST shows a progress dialog just before the
 * request goes to the base client.
 */
package com.pelritec.sdk.login;

import android.os.Bundle;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.weight.PelriTecProgressDialog;

import java.util.List;
import java.util.Map;

/**
 * 带加载框的 PelriTecHttpClient：发出请求时显示 dialog，由调用方在回调中关闭。
 */
public class PelriTecRequestBuilder extends PelriTecHttpClient {
    private final PelriTecProgressDialog dialog;

    /**
     * Private, so instances come only from withDialog with the dialog to show.
     */
    private PelriTecRequestBuilder(PelriTecProgressDialog dialog) {
        this.dialog = dialog;
    }

    public static PelriTecRequestBuilder withDialog(PelriTecProgressDialog dialog) {
        return new PelriTecRequestBuilder(dialog);
    }

    @Override
    public void getAsync(String url, Map<String, List<String>> headers, Bundle params,
                         PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        // Shown on the calling thread before the request starts; this class never dismisses it.
        dialog.show();
        super.getAsync(url, headers, params, delegate);
    }

    @Override
    public void postAsync(String url, Map<String, List<String>> headers, byte[] data,
                          PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        dialog.show();
        super.postAsync(url, headers, data, delegate);
    }
}
