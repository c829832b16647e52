/*
 * A payment channel contract whose two methods take the same SGPayParam: one pays a fixed amount,
 * the other yields the channel's parameter text.
 */
package com.pelritec.game.extend;

import android.content.Context;

import com.pelritec.game.model.SGPayParam;

public interface PaymentProvider {
	/**
	 * 固定金额支付渠道
	 *
	 * */
	void payFixed(Context act, SGPayParam payParam);

	/*
	 * 获取渠道的支付参数
	 *
	 */
	String getChannelPayParams(SGPayParam payParam);
}
