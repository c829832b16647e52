package com.pelritec.sdk.engine.okhttp;

import com.pelritec.sdk.engine.PelriTecUCInterceptor;
import com.pelritec.sdk.engine.PelriTecUPInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class PelriTecOkHttpClient {

    private static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.addInterceptor(new PelriTecUCInterceptor());
        builder.addInterceptor(new PelriTecUPInterceptor());
        client = builder.build();


    }


    public static OkHttpClient getOkHttpClient() {
        return client;
    }


}
