/*
 * Signs requests bound for the game-center and pay-center hosts, which are the hosts the
 * user-header interceptor skips; other requests pass through untouched. The signature is the MD5
 * of the request body text (POST only), followed by secretId, the algorithm name, a timestamp and
 * secretKey. It is sent along with secretId, algorithm and timestamp headers. secretKey itself is
 * only hashed and never sent.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class PelriTecUPInterceptor implements Interceptor {

    private final String METHOD_POST = "POST";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origin = chain.request();
        String host = origin.url().host();
        // The same timestamp goes into both the hash and the timestamp header, so the receiver can
        // rebuild the hashed input.
        String timestamp = PelriTecUtils.timestamp();
        if (!PelriTecConstantHost.CX_GC_BASE_URL.contains(host) && !PelriTecConstantHost.paycenterBaseUrl.contains(host)) {
            return chain.proceed(origin);
        }
        String signature;
        String signature_alg = "CX-MD5";
        RequestBody requestBody = origin.body();
        Request.Builder requestBuilder = origin.newBuilder();
        requestBuilder.header("secretId", PelriTecConfig.pelriTecGameSetting.getSecretId());
        requestBuilder.header("algorithm", signature_alg);
        if (METHOD_POST.equals(origin.method())) {
            // Body text is read only when a content type is present. With no content type, or if
            // writing the body throws (a null body included), the string stays empty and the hash
            // covers only the credentials and the timestamp.
            String postBodyString = "";
            Buffer buffer = new Buffer();
            try {
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                    if (charset != null) {
                        postBodyString = buffer.readString(charset);
                    }
                }
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: body "a=1", secretId "S", timestamp "T" and secretKey "K" give
            // md5("a=1SCX-MD5TK").
            postBodyString += PelriTecConfig.pelriTecGameSetting.getSecretId() + signature_alg + timestamp + PelriTecConfig.pelriTecGameSetting.getSecretKey();
            signature = PelriTecUtils.md5(postBodyString);
        } else {
            signature = PelriTecUtils.md5(PelriTecConfig.pelriTecGameSetting.getSecretId() + signature_alg + timestamp + PelriTecConfig.pelriTecGameSetting.getSecretKey());
        }
        requestBuilder.header("signature", signature);
        requestBuilder.header("timestamp", timestamp);
        requestBuilder.method(origin.method(), requestBody);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Used as the charset when the body's content type names none.
     */
    private static final Charset UTF8 = StandardCharsets.UTF_8;
}
