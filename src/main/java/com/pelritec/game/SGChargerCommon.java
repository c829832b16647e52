package com.pelritec.game;

import android.content.Context;

import com.pelritec.game.extend.PaymentProvider;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGPayParam;

/**
 * Base of each channel's charger: fixed and unfixed amounts, and the channel's own pay
 * parameters sent with the order (none by default).
 */
public abstract class SGChargerCommon implements PaymentProvider {

	/**
	 * 非固定金额支付
	 */
	public abstract void payUnFixed(Context context, SGPayParam payParam);

	@Override
	public String getChannelPayParams(SGPayParam payParam) {
		return SGConst.S_EMPTY_JSON_DICT;
	}
}
