/*
 * Exit contract: has3rdExitView tells whether a third-party view exists, and exit reports through
 * SGExitCallbackInf.
 */
package com.pelritec.game.interf;

import android.app.Activity;

/**
 * 退出游戏接口
 */
public interface SGExiterInf {

	public void exit(Activity act, SGExitCallbackInf callback);

	/**
	 * 是否有第三方退出界面
	 */
	public boolean has3rdExitView(Activity act);
}
