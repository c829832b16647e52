/*
 * Defines the callback shape through which request code hands back a parsed response, with a
 * default error handler that shows the server code and message as a toast.
 */
package com.pelritec.sdk.engine;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecDelegateCallBack {

    /**
     * 通用请求结果回调 
     */
    public static abstract class CommonResult {
        /**
         * Forwards with a new empty Bundle, so implementers only write the two-argument form;
         * being final, this entry cannot be overridden.
         */
        public final void onComplete(final PelriTecDataJson dataJson){
            onComplete(dataJson, new Bundle());
        }

        /**
         * 请求发生错误
         */
        public void onError(Context context,int errno,String errorMsg){

            String toastMessage;
            // With errno 1001 and an empty message the toast reads "1001:" followed by the
            // localized "cx_server_error" string, looked up by resource name.
            if(PelriTecUtils.isNullOrEmpty(errorMsg)){
                toastMessage = errno +":"+ context.getString(PelriTecResourceUtil.getString(context, "cx_server_error"));
            }else{
                toastMessage = errno +":"+ errorMsg;
            }
            PelriTecToast.showMessage(context, toastMessage);
        }

        /**
         * 请求完成，请求状态见 dataJson.getResult()
         */
        public abstract void onComplete(PelriTecDataJson dataJson, Bundle bundle);
    }

}
