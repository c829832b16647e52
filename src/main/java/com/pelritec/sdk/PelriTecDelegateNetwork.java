/*
 * Groups two abstract callback adapters for network results.
 */
package com.pelritec.sdk;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecResponse;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecResult;

public class PelriTecDelegateNetwork {
    public static abstract class CommonResult {
        public final void onComplete(PelriTecResult result) {
            // Supplies an empty Bundle, so subclasses implement only the two-argument form.
            // Because it is final, this overload cannot be replaced.
            this.onComplete(result, new Bundle());
        }

        public abstract void onComplete(PelriTecResult result, Bundle extData);
    }


    public static abstract class HttpRequestDelegate {
        /**
         * 客户端与服务器交互结束。<br>
         *
         * @param result
         */
        public abstract void onComplete(PelriTecResponseJson result);
        public void response(PelriTecResponse response){
            // Wraps the raw response in PelriTecResponseJson before delivery. Subclasses may
            // override response to skip the wrapping.
            this.onComplete(new PelriTecResponseJson(response));
        }
    }
}
