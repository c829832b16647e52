/*
 * Sends GET and POST requests through the shared client from PelriTecOkHttpClient and turns each
 * outcome into a PelriTecResponse. The blocking get and executePost methods do the work. They
 * attach headers through withHeaders and execute the call. A non-200 status or any exception
 * becomes a status code plus a JSON body built by PelriTecResult.jsonFormat, and the OkHttp
 * response is closed in finally. The async variants run those blocking calls on an executor from
 * PelriTecThreadUtils and give the result to the delegate on the main thread. Bundle parameters
 * become a query string in encodeUrl, form-data text in encodePostBody, or a JSON object in the
 * post helpers.
 */
package com.pelritec.sdk.engine;

import android.os.Build;
import android.os.Bundle;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.okhttp.PelriTecOkHttpClient;
import com.pelritec.sdk.engine.okhttp.request.PelriTecRequest;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps OkHttp calls. Every outcome, including network failures, comes back as a PelriTecResponse
 * whose body is JSON from PelriTecResult.jsonFormat, so callers never see an exception.
 */
public class PelriTecHttpClient {
    public PelriTecHttpClient() {
        // Build.VERSION.SDK holds the API level as a string. Below Froyo the constructor turns
        // HTTP keep-alive off for the whole process through a system property, so creating an
        // instance has a global side effect.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public void getAsync(String url, Bundle params,
                                final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        getAsync(url, null, params, delegate);
    }

    public void getAsync(final String url, final Map<String, List<String>> headers, final Bundle params,
                                final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        // The task runs the blocking get off the calling thread and then shuts this executor down.
        // Shutdown lets tasks already queued finish but rejects new ones.
        ExecutorService executorService = PelriTecThreadUtils.getInstance().getSingleThreadExecutor();
        executorService.execute(() -> {
            final PelriTecResponse response = get(url, headers, params);
            if (delegate != null) {
                // The response reaches the delegate on the main thread. With a null delegate the
                // request still runs and its result is dropped.
                PelriTecThreadUtils.getInstance().excuteInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.response(response);
                    }
                });
            }
            executorService.shutdown();
        });
    }

    public void getAsyncSign(String url, Bundle params,
                                    final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        JSONObject json = new JSONObject();
        // params must be non-null, since keySet is called on it. Each value is wrapped for JSON
        // first. On a JSONException the delegate is called at once on the caller's thread with
        // CODE_NET_UNKNOWN_ERR and the exception message, and no request is sent.
        for (String key : params.keySet()) {
            try {
                json.put(key, JSONObject.wrap(params.get(key)));
            } catch (JSONException e) {
                PelriTecResponse response = new PelriTecResponse(
                        PelriTecConstant.CODE_NET_UNKNOWN_ERR,
                        null,
                        PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR, e.getMessage(), null).getBytes());
                delegate.response(response);
                return;
            }
        }
        // The request is a plain GET with the original Bundle encoded into the query string by
        // get.
        getAsync(url, null, params, delegate);
    }

    /**
     * Only String values are included and other types are skipped. The first flag puts "&" between
     * pairs only. Keys and values go through the one-argument URLEncoder.encode, so {a="x y", n=5}
     * gives "a=x+y". A null Bundle, or one with no String values, gives an empty string.
     */
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (parameters.get(key) instanceof String) {
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }
                sb.append(
                        URLEncoder.encode(key) + "=" + URLEncoder.encode(parameters.getString(key)));
            }
        }
        return sb.toString();
    }

    public PelriTecResponse get(String url, Bundle params) {
        return get(url, null, params);
    }

    public PelriTecResponse get(String url,
                              final Map<String, List<String>> headers, final Bundle params) {
        // The "?" is appended even when encodeUrl returns an empty string, so a call with no
        // params requests url followed by "?".
        final String strUrl = url + "?" + encodeUrl(params);
        Response response = null;
        PelriTecResponse pelriTecResponse = null;
        try {
            Request request = withHeaders(PelriTecRequest.createGetRequest(strUrl), headers);
            response = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();
            int status = response.code();
            // Any status other than 200, including other 2xx codes, is reported with the HTTP
            // reason phrase wrapped in JSON, and the body is not read.
            if (status != 200) {
                pelriTecResponse = new PelriTecResponse(status, null,
                        PelriTecResult.jsonFormat(status, response.message(), null).getBytes());
            }
            if (pelriTecResponse == null) {
                // The body is copied fully into memory here because finally closes the response
                // before the caller can use it.
                BufferedInputStream in =new BufferedInputStream(response.body().byteStream());
                return new PelriTecResponse(status, null, readStream(in));
            }
            return pelriTecResponse;
        } catch (UnknownHostException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_UNKNOWN_HOST, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_UNKNOWN_HOST, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", null).getBytes());
            return pelriTecResponse;
        } catch (SocketTimeoutException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_TIMEOUT, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_TIMEOUT, "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u91cd\u8bd5", null).getBytes());
            return pelriTecResponse;
        } catch (IOException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_IO_ERR, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_IO_ERR, "\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null).getBytes());
            return pelriTecResponse;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR, "\u672a\u77e5\u9519\u8bef,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null).getBytes());
            return pelriTecResponse;
        } finally {
            // response stays null if building or executing the request threw, so the close is
            // guarded.
            if (null != response) {
                response.close();
            }
        }
    }

    public PelriTecResponse post(String url, Bundle params) {
        // The Bundle is encoded as form-data text with a fixed boundary and no parent key, then
        // sent with no extra headers.
        String postBody = encodePostBody(params, "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f", "");
        byte[] body = postBody.getBytes();
        return executePost(url, null, body);
    }

    public PelriTecResponse post(String url, Map<String, List<String>> headers, byte[] data) {
        return executePost(url, headers, data);
    }

    /** Adds every value of each header to the request; null headers leave it as it is. */
    private static Request withHeaders(Request request, Map<String, List<String>> headers) {
        if (headers == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // addHeader keeps duplicates, so a key with two values yields two header lines.
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        return builder.build();
    }

    /**
     * Each entry becomes a Content-Disposition section followed by a boundary line. With boundary
     * B, {a="1"} gives "--B\r\nContent-Disposition: form-data;
     * name=\"a\"\r\n\r\n1\r\n--B\r\n\r\n--B\r\n". A nested Bundle is encoded recursively and
     * inserted before an empty-valued section for its own key.
     */
    public static String encodePostBody(Bundle parameters, String myBoundary,
                                                  String parentKey) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("--" + myBoundary + "\r\n");
        for (String key : parameters.keySet()) {
            Object parameter = parameters.get(key);
            String value;
            // With a parentKey p, key k is named p[k]. The recursive call passes key, so a child
            // is named after its immediate parent only.
            String name =
                    (PelriTecUtils.isNullOrEmpty(parentKey) ? key : (parentKey + "[" + key + "]"));

            if (parameter instanceof Bundle) {
                sb.append(encodePostBody((Bundle) parameter, myBoundary, key));
                value = "";
            } else if (parameter instanceof String) {
                value = (String) parameter;
            } else if (parameter instanceof Integer || parameter instanceof Float
                    || parameter instanceof Double || parameter instanceof Boolean) {
                // Integers, floats, doubles and booleans become their plain text form, other
                // objects use toString, and null becomes an empty value.
                value = "" + parameter;
            } else if (null != parameter) {
                value = parameter.toString();
            } else {
                value = "";
            }

            sb.append("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value);
            sb.append("\r\n--" + myBoundary + "\r\n");
        }
        sb.append("\r\n--" + myBoundary + "\r\n");
        return sb.toString();
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns every byte. An empty
     * stream gives an empty array, and the stream is left open.
     */
    public static byte[] readStream(BufferedInputStream in) throws IOException {
        byte[] data = new byte[1024];
        int read = 0;
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream(1024);
        while ((read = in.read(data)) != -1) {
            dataStream.write(data, 0, read);
        }
        return dataStream.toByteArray();
    }

    public void postAsync(final String url, final Bundle params,
                                 final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        postAsync(url, null, params, delegate);
    }

    public void postAsync(final String url, Map<String, List<String>> headers, final Bundle params,
                                 final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        // Values are wrapped with JSONObject.wrap and the object's text is sent through the byte[]
        // overload. On a JSONException the delegate is called at once on the caller's thread and
        // nothing is sent.
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                json.put(key, JSONObject.wrap(params.get(key)));
            } catch (JSONException e) {
                PelriTecResponse response = new PelriTecResponse(
                        PelriTecConstant.CODE_NET_UNKNOWN_ERR,
                        null,
                        PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR, e.getMessage(), null).getBytes());
                delegate.response(response);
                return;
            }
        }
        postAsync(url, headers, json.toString().getBytes(), delegate);
    }

    public void postAsyncSign(String url, Bundle params, final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        // Uses the same JSON conversion as postAsync, always with no extra headers.
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                json.put(key, JSONObject.wrap(params.get(key)));
            } catch (JSONException e) {
                PelriTecResponse response = new PelriTecResponse(
                        PelriTecConstant.CODE_NET_UNKNOWN_ERR,
                        null,
                        PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR, e.getMessage(), null).getBytes());
                delegate.response(response);
                return;
            }
        }
        postAsync(url, null, json.toString().getBytes(), delegate);
    }

    /**
     * Joins the values in keySet order with no keys or separators. {a="x", b=1} gives "x1" or "1x"
     * depending on iteration order, and a null value adds the text null.
     */
    public void postAsyncString(String url, Bundle params, final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        StringBuilder builder = new StringBuilder();
        for (String key : params.keySet()) {
            builder.append(params.get(key));
        }
        postAsync(url, null, builder.toString().getBytes(), delegate);
    }

    public void postAsync(final String url, final Map<String, List<String>> headers, final byte[] data,
                                 final PelriTecDelegateNetwork.HttpRequestDelegate delegate) {
        // Uses the same pattern as getAsync: a blocking post on an executor from
        // PelriTecThreadUtils, the result on the main thread, then shutdown.
        ExecutorService executorService = PelriTecThreadUtils.getInstance().getSingleThreadExecutor();
        executorService.execute(() -> {
            final PelriTecResponse response = post(url, headers, data);
            if (delegate != null) {
                PelriTecThreadUtils.getInstance().excuteInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.response(response);
                    }
                });
            }
            executorService.shutdown();
        });
    }

    /**
     * Mirrors get but sends postData as the body. The error mapping and the close in finally are
     * the same.
     */
    private static PelriTecResponse executePost(String url, Map<String, List<String>> headers, byte[] postData) {
        Response response = null;
        PelriTecResponse pelriTecResponse = null;
        try {
            Request request = withHeaders(PelriTecRequest.createPostRequest(url, postData), headers);
            response = PelriTecOkHttpClient.getOkHttpClient().newCall(request).execute();
            int status = response.code();
            if (status != 200) {
                pelriTecResponse = new PelriTecResponse(status, null,
                        PelriTecResult.jsonFormat(status, response.message(), null).getBytes());
            }
            if (pelriTecResponse == null) {
                // bytes() loads the whole body, which must happen before finally closes the
                // response.
                pelriTecResponse = new PelriTecResponse(status, null, response.body().bytes());
            }
            return pelriTecResponse;
        } catch (UnknownHostException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_UNKNOWN_HOST, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_UNKNOWN_HOST, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc", null).getBytes());
            return pelriTecResponse;
        } catch (SocketTimeoutException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_TIMEOUT, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_TIMEOUT, "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u91cd\u8bd5", null).getBytes());
            return pelriTecResponse;
        } catch (IOException e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_IO_ERR, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_IO_ERR, "\u6570\u636e\u83b7\u53d6\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null).getBytes());
            return pelriTecResponse;
        } catch (Exception e) {
            e.printStackTrace(System.err);
            pelriTecResponse = new PelriTecResponse(PelriTecConstant.CODE_NET_UNKNOWN_ERR, null,
                    PelriTecResult.jsonFormat(PelriTecConstant.CODE_NET_UNKNOWN_ERR, "\u672a\u77e5\u9519\u8bef,\u8bf7\u7a0d\u540e\u91cd\u8bd5", null).getBytes());
            return pelriTecResponse;
        } finally {
            if (null != response) {
                response.close();
            }
        }
    }
}
