/*
 * Exit callback with two outcomes: no third-party exit view is provided, or onExit.
 */
package com.pelritec.game.interf;

/**
 * 退出回调
 */
public interface SGExitCallbackInf {

	/**
	 * 没有第三方退出界面，由游戏自己退出
	 */
	public void onNo3rdExiterProvide();

	public void onExit();
}
