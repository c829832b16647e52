/*
 * Sends form or JSON POST requests, each on a new OkHttpClient with N_HTTP_TIME_OUT-second
 * timeouts and a User-Agent of the string from PelriTecDeviceUtils followed by "CXOkHttp".
 * postAsync runs the blocking post inside a runnable given to
 * PelriTecThreadUtils.singleThreadPool. post builds a multipart form body and maps every status
 * and failure to a PelriTecResponse with a JSON body from PelriTecResult.jsonFormat. postClient
 * sends a JSON string and ignores the reply.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecThreadUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Each call builds its own OkHttpClient with 20-second connect, read and write timeouts, apart
 * from the shared client used by PelriTecHttpClient.
 */
public class PelriTecHttpClientGolang {

    public void postAsync(final String url, final Map<String, String> params,
                          final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        // post runs inside this runnable, so postAsync returns without waiting for the request.
        Runnable mRun = new Runnable() {
            @Override
            public void run() {

                final PelriTecResponse response = post(url, params);
                if (delegate != null) {
                    // Unlike PelriTecHttpClient, the delegate is called on the pool thread, not the
                    // main thread.
                    delegate.response(response);
                }
            }
        };
        PelriTecThreadUtils.getInstance().singleThreadPool(mRun);
    }

    public PelriTecResponse post(String url, Map<String, String> params) {

        PelriTecResponse pelriTecResponse = null;
        try {
            // Null params give an empty form, and entries whose value is null are skipped rather
            // than sent as empty fields.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (String key : params.keySet()) {
                    if (params.get(key) != null)
                        builder.addFormDataPart(key, params.get(key));
                }
            }
            // removeHeader then addHeader leaves exactly one User-Agent on this request.
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent",
                            PelriTecDeviceUtils.getUserAgent() + "CXOkHttp")
                    .post(builder.build())
                    .build();
            // A client is built for each call, so no connection pool is shared between calls. The
            // timeout constant is read as seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                    .build();
            // execute blocks. A failure here or while reading lands in the catch blocks below,
            // which catch the two IOException subclasses first so they keep their own codes.
            Response response = client.newCall(request).execute();
            int status = response.code();
            // A non-200 status falls through to the final return with the reason-phrase JSON body.
            // The body is not read; the response is closed to release the connection.
            if (status != 200) {
                pelriTecResponse = new PelriTecResponse(status, null,
                        PelriTecResult.jsonFormat(status, response.message(), null).getBytes());
                response.close();
            }
            if (pelriTecResponse == null) {
                // On 200 the body is copied into memory with readStream and returned at once.
                BufferedInputStream in =new BufferedInputStream(response.body().byteStream());
                return new PelriTecResponse(status, null, readStream(in));
            }
        } catch (UnknownHostException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_UNKNOWN_HOST, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_UNKNOWN_HOST, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", null).getBytes());
        } catch (SocketTimeoutException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_TIMEOUT, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_TIMEOUT, "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u91cd\u8bd5", null).getBytes());
        } catch (IOException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_IO_ERR, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_IO_ERR, "\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null).getBytes());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR, "\u672a\u77e5\u9519\u8bef,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null).getBytes());
        }
        // This is reached only for a non-200 status or a caught exception, so pelriTecResponse is
        // never null here.
        return pelriTecResponse;
    }

    /**
     * Fire-and-forget: the response is closed unread, and failures are only printed.
     */
    public void postClient(final String url, final String json) {
        Runnable mRun = new Runnable() {
            @Override
            public void run() {
                try {
                    // RequestBody.create encodes json in the charset named by the media type, here
                    // UTF-8.
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Request request = new Request.Builder()
                            .url(url)
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent",
                                    PelriTecDeviceUtils.getUserAgent() + "CXOkHttp")
                            .post(RequestBody.create(JSON, json))
                            .build();
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                            .build();
                    // execute blocks until the server answers. Closing at once frees the
                    // connection without reading the body.
                    client.newCall(request).execute().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        PelriTecThreadUtils.getInstance().singleThreadPool(mRun);
    }

    /**
     * Uses the same chunked copy as PelriTecHttpClient.readStream.
     */
    private static byte[] readStream(BufferedInputStream in) throws IOException {
        byte[] data = new byte[1024];
        int read = 0;
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream(1024);
        while ((read = in.read(data)) != -1) {
            dataStream.write(data, 0, read);
        }
        return dataStream.toByteArray();
    }
}
