/*
 * Parses the reply to an order-creation request and hands the result and a Bundle of order fields
 * to an SGCommonResult callback. onComplete reads the body into PelriTecDataJson. On an OK result
 * it copies order_id, deliver_url and the prepare_order object as a string into the bundle. It
 * adds msg only when prepare_order holds both an identify that reads as false and a msg field.
 */
package com.pelritec.game;

import android.os.Bundle;

import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecResponseJson;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateOrderCallback extends PelriTecDelegateNetwork.HttpRequestDelegate {
	final SGCommonResult callback;

	CreateOrderCallback(SGCommonResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onComplete(PelriTecResponseJson rsp) {
		PelriTecDataJson json = new PelriTecDataJson().init_code(rsp.bodyString());
		Bundle bundle = new Bundle();
		// An OK reply that lacks order_id or deliver_url, or whose prepare_order is not an object,
		// gives a failure result (CODE_DATA_LOST_INFO) with a partly filled bundle.
		SGResult result = null;

		if (json.getResult().isOK()) {
			JSONObject jo = json.getJsonObject();
			try {
				bundle.putString("order_id", jo.getString("order_id"));
				bundle.putString("deliver_url", jo.getString("deliver_url"));
				// isNull is true both for a missing key and for JSON null, so either case leaves
				// prepare_order and msg out of the bundle without failing.
				if (!jo.isNull("prepare_order")) {
					JSONObject prepare_order = jo.getJSONObject("prepare_order");
					bundle.putString("prepare_order", prepare_order.toString());
					if (prepare_order.has("identify")) {
						// optBoolean falls back to true when identify cannot be read as a boolean,
						// which keeps msg out of the bundle.
						boolean identify = prepare_order.optBoolean("identify", true);
						if (prepare_order.has("msg")) {
							if (!identify) {
								bundle.putString("msg", prepare_order.optString("msg", ""));
							}
						}
					}
				}
				result = new SGResult(SGConst.CODE_SUCC, "success");//成功校验
			} catch (JSONException e) {
				e.printStackTrace();
				result = new SGResult(SGConst.CODE_DATA_LOST_INFO, e.getMessage());
			}
		} else {
			// The server's failure message is passed on with CODE_STORE_FAIL.
			result = new SGResult(SGConst.CODE_STORE_FAIL, json.getResult().getMsg());
		}
		// With a null callback the result and bundle are dropped.
		if (callback != null) {
			callback.onComplete(result, bundle);
		}
	}
}
