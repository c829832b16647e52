/*
 * Callback that gets an SGResult plus a Bundle of extra data; the one-argument onComplete forwards
 * with a new empty Bundle.
 */
package com.pelritec.game.interf;

import android.os.Bundle;

import com.pelritec.game.model.SGResult;

/**
 * 通用结果回调：结果及附带的数据。
 */
public abstract class SGCommonResult {

	public abstract void onComplete(SGResult result, Bundle data);

	/**
	 * 无附带数据时，以空 Bundle 回调。
	 */
	public final void onComplete(SGResult result) {
		onComplete(result, new Bundle());
	}
}
