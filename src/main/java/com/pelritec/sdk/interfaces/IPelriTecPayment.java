/*
 * Declares the single call each payment channel implements; PelriTecAlipayPayment implements it,
 * reading "channel" from the bundle.
 */
package com.pelritec.sdk.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.sdk.model.PelriTecPayInfo;

/**
 * 支付渠道实现，bundle 中带有 "channel"(PelriTecPayChannel) 与 "payChannelType"。
 */
public interface IPelriTecPayment {
    void pay(Activity activity, PelriTecPayInfo payInfo, Bundle bundle, IPelriTecCallBack callBack);
}
