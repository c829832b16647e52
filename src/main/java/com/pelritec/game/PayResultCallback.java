/*
 * Stores every argument of a pending pay call so the arguments can be given unchanged to
 * SGGameProxy.doPay once the check reply arrives. From an OK reply, onComplete derives the
 * already-paid flag from is_ok and always goes on to doPay, even when is_ok cannot be read. Only a
 * non-OK reply ends the flow at payCallback, and then doPay is not called.
 */
package com.pelritec.game;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to a paid-order check, then continues to SGGameProxy.doPay with the
 * original pay arguments.
 */
final class PayResultCallback extends PelriTecDelegateCallBack.CommonResult {
	final SGGameProxy owner;
	final Context context;
	final String productName;
	final String productId;
	final String productDesc;
	final int amount;
	final int coinAmount;
	final String notifyUrl;
	final String extraData;
	final boolean useCharger;
	final SGPayCallBackInf payCallback;

	PayResultCallback(SGGameProxy owner, Context context, String productName, String productId, String productDesc, int amount, int coinAmount, String notifyUrl, String extraData, boolean useCharger, SGPayCallBackInf payCallback) {
		super();
		this.owner = owner;
		this.context = context;
		this.productName = productName;
		this.productId = productId;
		this.productDesc = productDesc;
		this.amount = amount;
		this.coinAmount = coinAmount;
		this.notifyUrl = notifyUrl;
		this.extraData = extraData;
		this.useCharger = useCharger;
		this.payCallback = payCallback;
	}

	@Override
	public final void onComplete(PelriTecDataJson rsp, Bundle bundle) {
		// A non-OK reply passes the server's failure message to payCallback with code -991018.
		if (rsp.getResult().isOK()) {
			JSONObject jo = rsp.getJsonObject();
			try {
				// Every is_ok except the exact string "false" gives true. For example "true", "1",
				// "False" and "" all count as paid. A JSON boolean false is read by getString as
				// "false".
				boolean findIdHasPay = !"false".equals(jo.getString("is_ok"));
				SGGameProxy.doPay(this.owner, context, findIdHasPay, productName, productId, productDesc, amount, coinAmount, notifyUrl, extraData, useCharger, payCallback);
			} catch (JSONException e) {
				// A missing is_ok key throws here, and doPay still runs with the flag false, so a
				// malformed reply does not stop the payment.
				SGGameProxy.doPay(this.owner, context, false, productName, productId, productDesc, amount, coinAmount, notifyUrl, extraData, useCharger, payCallback);
				e.printStackTrace();
			}
		} else {
			payCallback.onPay(SGResult.withCodeMsg(-991018, rsp.getResult().getMsg()));
		}
	}
}
