/*
 * Connects the game SDK to the frame library. init copies the SGVar settings into a
 * PelriTecGameSetting stored in PelriTecConfig, and reads cfFlag and cfGame from the SGGameProxy
 * properties. It then starts the frame and registers a user listener that relays frame login and
 * logout results to GARTEVIAUserManagerImpl.userListener. init also stores the activity that
 * showCFMenu later uses, so init has to run before the menu is shown. A successful login sets
 * PelriTecConfig.isLogin and builds the game's login string through
 * SGGameProxy.getLoginSuccString.
 */
package com.pelritec.game;

import android.app.Activity;
import android.os.Bundle;

import com.gartevia.frame.FrameApiProxy;
import com.gartevia.frame.config.InitConfig;
import com.gartevia.game.inf.IFrameUserListener;
import com.pelritec.game.model.SGConst;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class GARTEVIAWrapper {

	private Activity mActivity;

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile GARTEVIAWrapper INSTANCE;

	private GARTEVIAWrapper() {
	}

	public static GARTEVIAWrapper getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both passed the outer check from each creating one.
		if (INSTANCE == null) {
			synchronized (GARTEVIAWrapper.class) {
				if (INSTANCE == null) {
					INSTANCE = new GARTEVIAWrapper();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * The init result always goes through SGGameProxy.initCallBack. Success gives CODE_SUCC; a
	 * frame failure or any exception thrown during setup gives CODE_UNKNOWN_ERR.
	 */
	void init(Activity activity) {
		mActivity = activity;
		try {
			PelriTecGameSetting pelriTecGameSetting = new PelriTecGameSetting();

			pelriTecGameSetting.setGame(SGVar.sgGameConfig.getGame());
			pelriTecGameSetting.setSecretId(SGVar.secretId);
			pelriTecGameSetting.setSecretKey(SGVar.secretKey);
			// Landscape is sent as 1, and every other orientation value is sent as 2.
			if (SGVar.sgGameConfig.getOrientation() == SGConst.ORIENTATION_LANDSCAPE) {
				pelriTecGameSetting.setOrientation(1);
			} else {
				pelriTecGameSetting.setOrientation(2);
			}
			pelriTecGameSetting.setPlatform(SGVar.platform);
			pelriTecGameSetting.setAd_channel_id(SGVar.ad_channel_id);
			pelriTecGameSetting.setAd_channel_child_id(SGVar.ad_channel_child_id);
			pelriTecGameSetting.setAppid(SGVar.appid);

			PelriTecConfig.pelriTecGameSetting = pelriTecGameSetting;

			String cfFlag = SGGameProxy.instance().mProperties.getProperty("cfFlag");
			String cfGame = SGGameProxy.instance().mProperties.getProperty("cfGame");
			// The frame receives the activity's current Android configuration orientation, not the
			// 1 or 2 value given to PelriTecGameSetting.
			int orientation = activity.getResources().getConfiguration().orientation;
			InitConfig initConfig = new InitConfig(cfGame, false, cfFlag, orientation);
			FrameApiProxy.getInstance().init(activity, initConfig, (success, msg) -> {
				if (success) {
					SGGameProxy.instance().initCallBack(SGResult.withCode(SGConst.CODE_SUCC));
				} else {
					SGGameProxy.instance().initCallBack(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, msg));
				}
			});
			// Frame login and logout events reach the game only while
			// GARTEVIAUserManagerImpl.userListener is set.
			FrameApiProxy.getInstance().accountApi().setUserListener(userListener);

			//Application 生命周期函数
			FrameApiProxy.getInstance().onLife().applicationInit(activity);

			//Activity 生命周期函数
			FrameApiProxy.getInstance().onLife().onCreate(activity);
		} catch (Exception e) {
			SGGameProxy.instance().initCallBack(SGResult.withCode(SGConst.CODE_UNKNOWN_ERR));
		}
	}

	// 设置悬浮窗口
	public void showCFMenu() {
		// mActivity is only set by init, so before init this passes null.
		FrameApiProxy.getInstance().accountApi().showFloatMenu(mActivity);
	}

	/**
	 * The listener is created with the singleton, so it already exists when init registers it.
	 */
	private final IFrameUserListener userListener = new IFrameUserListener() {
		@Override
		public void onLogin(boolean success, String msg) {
			if (success) {
				Bundle bundle = new Bundle();
				try {
					//登录成功后返回用户信息嵌入
					JSONObject jsonObject = new JSONObject(msg);
					// A missing field takes its own key name as the value, e.g. no platform key
					// gives "platform".
					bundle.putString("game", jsonObject.optString("game", "game"));
					bundle.putString("platform", jsonObject.optString("platform", "platform"));
					bundle.putString("channel_param", jsonObject.optString("channel_param", "channel_param"));
				} catch (JSONException e) {
					// A msg that is not valid JSON throws out of the listener instead of reaching
					// the game as a login failure.
					throw new RuntimeException(e);
				}

				// The same login string is passed as both the message and the data of the success
				// result.
				String json = SGGameProxy.instance().getLoginSuccString(bundle);
				PelriTecConfig.isLogin = true;
				if (GARTEVIAUserManagerImpl.userListener != null) {
					GARTEVIAUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(SGConst.CODE_SUCC, json, json));
				}
			} else {
				if (GARTEVIAUserManagerImpl.userListener != null) {
					GARTEVIAUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, "登录失败"));
				}
			}
		}

		@Override
		public void onLogout(boolean success, String message) {
			if (success) {
				// Login state is cleared only when a game listener is set; with none, isLogin
				// stays true and the user is not logged out.
				if (GARTEVIAUserManagerImpl.userListener != null) {
					PelriTecConfig.isLogin = false;
					PelriTecConfig.pelriTecUser.logout();
					GARTEVIAUserManagerImpl.userListener.onLogout(SGResult.succ);
				}
			} else {
				if (GARTEVIAUserManagerImpl.userListener != null) {
					GARTEVIAUserManagerImpl.userListener.onLogout(SGResult.withCodeMsg(SGConst.CODE_UNKNOWN_ERR, "注销失败"));
				}
			}
		}
	};

}
