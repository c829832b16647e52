package com.pelritec.game.config;

import com.pelritec.game.model.SGUpdateInfo;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.engine.PelriTecConstantHost;

/**
 * 游戏SDK核心配置类
 * */
public class SGConfig {
	//1 登录接口地址
	public static String FRAME_LOGIN_URL;
	/**
	 * These stay null until updateProductLocation has succeeded once. If the host update fails,
	 * they keep their previous values.
	 */
	public static String CHECK_UPDATE;
	//2 支付接口地址
	public static String PAY_CHECK_SWITCH;
	public static String PAY_CREARE_ORDER;


	public static String GET_USER_INFO;
	
	// 热更新信息
	public static SGUpdateInfo updateInfo = new SGUpdateInfo();

	/**
	 * 获取日志上传API
	 */
	public static String getUploadLogURL(){
		// Only an exact, case-sensitive "cn" picks the first host. A null location, or any other
		// value, falls through to the second host.
		String gameLocation = SGVar.sgGameConfig.getLocation();
		// A location that is a base URL (the configured "server") serves the log too.
		if(gameLocation != null && gameLocation.startsWith("http"))
			return gameLocation + "/v1/log/log";
		if("cn".equals(gameLocation))
			return "https://api-log.game-sdk.example/v1/log/log";
		return "https://demo-log.game-sdk.example/v1/log/log";

	}
	
	/**
	 * 根据地区设置使用的服务器，地址未更新时保留原值
	 * */
	public static boolean updateProductLocation(String location){
		// Returns false when the host update fails; the URLs then keep their previous values.
		if(PelriTecConstantHost.updateProductLocation(location)){
			// This is built after the host update so it reads the new base. Example: the login URL
			// becomes base + "/v1/" + "api/index".
			String frameHost_V1 = PelriTecConstantHost.CX_GC_BASE_URL + "/v1/";
			/*
			 * 1 通用接口
			 * * */
			//注册登录
			FRAME_LOGIN_URL = frameHost_V1 + "api/index";
			//热更新
			CHECK_UPDATE = frameHost_V1 + "sdk/update";
			//支付相关接口
			PAY_CHECK_SWITCH = frameHost_V1 + "sdk/switch";
			PAY_CREARE_ORDER = frameHost_V1 + "order/create";

			GET_USER_INFO = frameHost_V1 + "sdk/getUserInfo";
			return true;
		}
		return false;
	}
}
