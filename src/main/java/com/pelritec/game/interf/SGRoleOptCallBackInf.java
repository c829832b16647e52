/*
 * Gets the results of role creation and role upgrade, one method for each.
 */
package com.pelritec.game.interf;

import com.pelritec.game.model.SGResult;

/**
 * 角色创建、升级结果回调
 */
public interface SGRoleOptCallBackInf {

	public void onCreate(SGResult result);

	public void onUpgrade(SGResult result);
}
