/*
 * Creates OkHttp GET and POST requests that all carry the SDK's User-Agent; POST bodies are raw
 * bytes sent as UTF-8 JSON.
 */
package com.pelritec.sdk.engine.okhttp.request;

import com.pelritec.sdk.utils.PelriTecDeviceUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 构造 SDK 请求。POST 请求体带 JSON 类型，PelriTecUPInterceptor 只在请求体有类型时把它计入签名。
 */
public class PelriTecRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static Request createGetRequest(String url) {
        return builder(url).get().build();
    }

    public static Request createPostRequest(String url, byte[] body) {
        return builder(url).post(RequestBody.create(JSON, body)).build();
    }

    private static Request.Builder builder(String url) {
        // Removing before adding leaves exactly one User-Agent header; its value is the device
        // agent with "CXOkHttp" appended directly, with no separator.
        return new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", PelriTecDeviceUtils.getUserAgent() + "CXOkHttp");
    }
}
