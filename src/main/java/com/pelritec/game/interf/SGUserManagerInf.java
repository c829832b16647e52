/*
 * Declares the user-manager operations: account login, logout and switching, server and role
 * reporting, customer service, APK download and the floating menu. Most methods take the current
 * Activity, and many take a Bundle of parameters read by key. Results come back through the
 * SGUserListenerInf registered with setUserListener or the SGRoleOptCallBackInf passed to role
 * calls. Only isHasUserCenter, isSupportChangeAccount and postZCUnReadMessage return values
 * directly.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.os.Bundle;

public interface SGUserManagerInf {	
	
	/**
	 * 游戏的登录,注册接口调用
	 * */
	public void login(Activity act, Bundle extData);
	/**
	 * Takes a Bundle as login does, so callers pass extra data by key rather than through fixed
	 * parameters.
	 */
	public void logout(Activity act, Bundle info);
	/**
	 * Paired with isHasUserCenter, which reports whether a user center exists; nothing in the
	 * interface forces callers to check it first.
	 */
	public void userCenter(Activity act);
	
	/**
	 * 是否有用户中心 true 有 false 没有
	 * */
	public boolean isHasUserCenter();
	/**
	 * 是否支持切换账号 true 支持 false 不支持
	 * */
	public boolean isSupportChangeAccount();

	/**
	 * 未读信息--主客服
	 * */
	public int postZCUnReadMessage(Activity act);

	/**
	 * 主客服打开
	 * **/
	public void openZcChat(Activity act);

	/////////////////////////////////////////////////////////////////////////////
	////////////////////////////账号登录退出,切换/////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * 登录回调监听
	 * @param listener 登录回调监听
	 **/
	public void setUserListener (Activity act, SGUserListenerInf listener);
	
	/**
	 * 切换帐号
	 * */
	public void changeAccount(Activity act, Bundle params);
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////服务器相关接口//////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 接口说明: 初始化服务器
	 * */
    public void initServer(Activity act, Bundle info);
    /**
     * 接口说明: 登出服务器
     * */
    public void logoutServer(Activity act);
	/**
	 * 接口说明: 进入游戏成功后调用
	 * */
	public void gateReport(Activity act, Bundle info);
	/**
	 * 接口说明: 创建角色调用
	 * */
	public void roleCreate(Activity act, Bundle info, SGRoleOptCallBackInf cb);
	/**
	 * 接口说明: 角色升级调用
	 * */
	public void roleUpgrade(Activity act, Bundle info, SGRoleOptCallBackInf cb);
	/**
	 * 接口说明: VIP升级调用
	 * */
	public void upRoleVipLevel(Activity act, Bundle info);
	/**
	 * 接口说明: 事件调用
	 * */
	public void upEventLog(Activity act, Bundle info);
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////辅助接口//////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * updateUrl ：更新URL地址
	 * */
	public void downloadApk(Activity act, String updateUrl);


	/////////////////////////////////////////////////////////////////////////////
	////////////////////////////悬浮窗/////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	/**
	 * 显示悬浮菜单
	 */
	public void showFloatMenu(Activity act);

	/**
	 * 隐藏悬浮菜单
	 */
	public void hideFloatMenu(Activity act);

    /**
     * Declared without public, but interface methods are implicitly public, so implementing
     * classes must still declare it public.
     */
    void setUid(String userId);
}
