/*
 * Receives the outcome of one payment as an SGResult.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * 支付结果回调
 */
public interface SGPayCallBackInf {

	public void onPay(SGResult result);
}
