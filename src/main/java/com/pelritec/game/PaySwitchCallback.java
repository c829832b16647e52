package com.pelritec.game;

import com.pelritec.sdk.PelriTecDelegateNetwork;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.engine.PelriTecResponseJson;

/**
 * Turns a raw HTTP reply into PelriTecDataJson for a CommonResult callback. The callback runs for
 * every reply, OK or not.
 */
final class PaySwitchCallback extends PelriTecDelegateNetwork.HttpRequestDelegate {
	final PelriTecDelegateCallBack.CommonResult callback;

	PaySwitchCallback(PelriTecDelegateCallBack.CommonResult callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onComplete(PelriTecResponseJson rsp) {
		PelriTecDataJson dataJson = new PelriTecDataJson().init_code(rsp.bodyString());
		this.callback.onComplete(dataJson);
	}
}
