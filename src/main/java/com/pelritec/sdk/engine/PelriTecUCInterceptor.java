/*
 * Adds caller identity headers to outgoing OkHttp requests, reading shared static state from
 * PelriTecConfig. Requests whose host appears inside the game-center or pay-center base URL
 * strings are left unchanged. Every other request gets appid, devicetype, deviceid and token
 * headers.
 */
package com.pelritec.sdk.engine;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PelriTecUCInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origin = chain.request();
        // The host is matched as a substring of each base URL string, not compared for equality.
        String host = origin.url().host();
        // Game-center and pay-center hosts pass through without the user headers
        if (PelriTecConstantHost.CX_GC_BASE_URL.contains(host) || PelriTecConstantHost.paycenterBaseUrl.contains(host)) {
            return chain.proceed(origin);
        }
        String token = PelriTecConfig.pelriTecUser.getToken();
        // The switch-client token replaces the user token only when all three conditions hold:
        // switch mode is on, the URL contains the user-info or identify path, and the per-request
        // switch flag is set.
        if (PelriTecConfig.switchClient.isStatus() && ((origin.url().toString().contains(PelriTecConstantHost.userInfoUrl)) || (origin.url().toString().contains(PelriTecConstantHost.identifyUrl))) && PelriTecConfig.isSwitchClientRequest) {
            token = PelriTecConfig.switchClient.getToken();
        }
        // OkHttp rejects null header values, so appid, the device id and the token must all be set
        // before any such request.
        Request.Builder requestBuilder = origin.newBuilder()
                .header("appid", PelriTecConfig.pelriTecGameSetting.getAppid())
                .header("devicetype", "1")
                .header("deviceid", PelriTecDeviceUtils.getOpenUDID(PelriTecConfig.s_Activity))
                .header("token", token);
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

}
