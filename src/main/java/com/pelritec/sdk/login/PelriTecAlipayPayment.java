/*
 * Pays through Alipay. It asks PelriTecCore for order parameters for the chosen channel and keeps
 * the order id in PelriTecCore.s_order. It then hands the order string to the Alipay PayTask and
 * lets PelriTecAlipayResult turn the raw answer into a callback. A failed parameter request
 * reports -4 with the server message.
 */
package com.pelritec.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecAlipayResult;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.utils.PelriTecThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付方式
 */
public final class PelriTecAlipayPayment implements IPelriTecPayment {

    @Override
    public final void pay(Activity activity, PelriTecPayInfo payInfo, Bundle bundle, IPelriTecCallBack callBack) {
        // The caller must put a PelriTecPayChannel under "channel"; it is passed unchanged to
        // getPayParams.
        PelriTecPayChannel payChannel = bundle.getParcelable("channel");

        PelriTecCore.getInstance().getPayParams(activity, payInfo, payChannel,
                new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson data, Bundle valuePackage) {
                        String orderInfo = "";
                        try {
                            JSONObject paramsJSON = data.getJsonObject();
                            // A missing order_id stores "0". A missing "order" object, "params"
                            // object or post_str throws, and orderInfo keeps its empty value.
                            PelriTecCore.s_order = paramsJSON.getJSONObject("order").optString("order_id", "0");
                            orderInfo = paramsJSON.getJSONObject("params").getString("post_str");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A final copy is needed because orderInfo is reassigned above and so
                        // cannot be captured by the lambda.
                        final String payString = orderInfo;
                        // 支付宝 SDK 不能在主线程调用，结果回到主线程处理
                        PelriTecThreadUtils.getInstance().singleThreadPool(() -> {
                            // 结果串格式：resultStatus={..};memo={..};result={..}
                            String raw = new PayTask(activity).pay(payString, true);
                            PelriTecThreadUtils.getInstance().excuteInMainThread(
                                    () -> new PelriTecAlipayResult(raw).parseResult(callBack));
                        });
                    }

                    @Override
                    public void onError(Context ctx, int code, String msg) {
                        // -4 is the payment failure code listed by IPelriTecCallBack.
                        callBack.callBack(-4, msg);
                    }
                });
    }
}
