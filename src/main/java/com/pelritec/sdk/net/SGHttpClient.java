/*
 * Adapts the base client's signed asynchronous POST to an UpdateCallback. Whatever
 * PelriTecResponseJson the delegate delivers is wrapped in an SGResponseJson and passed to
 * onResponse.
 */
package com.pelritec.sdk.net;

import android.os.Bundle;

import com.pelritec.game.extend.UpdateCallback;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.engine.PelriTecResponseJson;

/**
 * 游戏层使用的 PelriTecHttpClient：以 JSON 发送 POST，成功与失败都回调 onResponse。
 */
public class SGHttpClient extends PelriTecHttpClient {

    public void postAsyncJson(String url, Bundle params, final UpdateCallback callback) {
        postAsyncSign(url, params, new PelriTecDelegateNetwork.HttpRequestDelegate() {
            @Override
            public void onComplete(PelriTecResponseJson result) {
                // Runs for each result the delegate delivers. The callback is dereferenced only
                // here, so a null callback fails when the reply arrives, not at the call.
                callback.onResponse(new SGResponseJson(result));
            }
        });
    }
}
