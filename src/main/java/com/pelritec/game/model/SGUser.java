package com.pelritec.game.model;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecRoleParam;

/**
 * 游戏层用户：uid 及角色信息。
 */
public class SGUser {
	private String uid = SGConst.S_EMPTY;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * The SDK's own role object, so what the game reports is what the SDK (e.g. the chat) reads.
	 */
	public PelriTecRoleParam getRoleParam() {
		return PelriTecConfig.pelriTecRoleParam;
	}
}
