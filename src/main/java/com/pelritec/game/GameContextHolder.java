/*
 * Keeps one Context in a lazily created singleton. Attaching a non-null context also sends the
 * configured product location to SGConfig, but only when a game id is set.
 */
package com.pelritec.game;

import android.content.Context;

import com.pelritec.game.config.SGConfig;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.utils.SGUtils;

public final class GameContextHolder {
	private Context context;

	static final class Holder {//这里使用了单例模式Holder的算法
		static final GameContextHolder INSTANCE = new GameContextHolder();
	}

	final Context getContext() {
		return this.context;
	}

	private GameContextHolder() {
	}

	public final void attachContext(Context context) {
		this.context = context;
		if (context != null) {
			if (!SGUtils.isNullOrEmpty(SGVar.sgGameConfig.getGame())) {
				SGConfig.updateProductLocation(SGVar.sgGameConfig.getLocation());
			}
		}
	}
}
