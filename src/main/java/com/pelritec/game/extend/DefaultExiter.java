/*
 * A holder-based singleton exit handler that offers no exit screen of its own and reports this
 * through both of its methods.
 */
package com.pelritec.game.extend;

import android.app.Activity;

import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;

public final class DefaultExiter implements SGExiterInf {

	public static DefaultExiter getInstance() {
		// The holder class loads on the first call, so the instance is built lazily and only once
		// without explicit locking.
		return DefaultExiterHolder.INSTANCE;
	}

	// 单例模式 - holder
	private static final class DefaultExiterHolder {
		private static final DefaultExiter INSTANCE = new DefaultExiter();
	}

	private DefaultExiter(){}

	/**
	 * 没有第三方的退出界面，直接通知回调 onNo3rdExiterProvide。
	 */
	@Override
	public final void exit(Activity activity, SGExitCallbackInf callback) {
		// A null callback makes exit do nothing, and the activity argument is never read.
		if (callback != null)
			callback.onNo3rdExiterProvide();
	}

	@Override
	public final boolean has3rdExitView(Activity activity){
		return false;
	}
}
