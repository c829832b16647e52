/*
 * Listener told of login and logout outcomes, each as an SGResult.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * 登录、登出回调监听
 */
public interface SGUserListenerInf {

	public void onLogin(SGResult result);

	public void onLogout(SGResult result);
}
