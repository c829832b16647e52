/*
 * Holds one process-wide OkHttpClient, built once in the static initializer, with the same timeout
 * in seconds for connect, read and write. The user-header interceptor runs before the signing
 * interceptor. Because they act on disjoint host sets, each request gets only one of the two
 * header sets.
 */
package com.pelritec.sdk.engine.okhttp;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.engine.PelriTecUCInterceptor;
import com.pelritec.sdk.engine.PelriTecUPInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class PelriTecOkHttpClient {

    private static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS);
        builder.addInterceptor(new PelriTecUCInterceptor());
        builder.addInterceptor(new PelriTecUPInterceptor());
        client = builder.build();


    }


    /**
     * Every caller gets the same instance, so they share its interceptors and connection pool.
     */
    public static OkHttpClient getOkHttpClient() {
        return client;
    }


}
