/*
 * Sends game events to the AppLog SDK and then passes each report on to SGReportCommon.
 * extendMethodInit reads the HumeSDK channel into the SGVar ad channel fields, or sends an event
 * log when no channel is found. initOtherSDK builds the AppLog InitConfig from aid and channel, so
 * setAid and setChannel must be called before it. upRegister, upPay and onLevel send AppLog
 * events. The lifecycle overrides do nothing.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.utils.PelriTecUtils;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecReportAD extends SGReportCommon {

	/**
	 * Matches only a full string of upper-case letters followed by optional digits. For example
	 * "AB12" gives group 1 "AB", and "Ab12" does not match.
	 */
	private final Pattern upperCase = Pattern.compile("^([A-Z]+)([0-9]*)$");

	private String channel;
	private int aid;

	private PelriTecReportAD() {
	}

	public static PelriTecReportAD getInstance() {
		return PelriTecReportADHolder.INSTANCE;
	}

	private static final class PelriTecReportADHolder {
		private static final PelriTecReportAD INSTANCE = new PelriTecReportAD();
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	@Override
	public void extendMethodInit(Activity activity) {
		//HumeSDK才能获取渠道号
		String channel = HumeSDK.getChannel(activity.getApplicationContext());
		String version = HumeSDK.getVersion();
		if (!PelriTecUtils.isNullOrEmpty(channel)) {
			Matcher matcher = upperCase.matcher(channel);
			// A channel that does not match, e.g. "a001", leaves both SGVar fields unchanged and
			// sends no event log.
			if (matcher.find()) {
				SGVar.ad_channel_id = matcher.group(1);//A
				SGVar.ad_channel_child_id = channel;//A001
			}
		} else {
			HashMap data = new HashMap<>(3);
			data.put("event_type", "log");
			data.put("event_name", "logTouTiaoFenBao");
			data.put("event_params", "humeSDK版本号" + version);
			SGGameProxy.instance().upEventLog(activity, data);
		}
	}

	// 角色升级事件(仅上报6-25级)
	@Override
	public void onLevel(int level) {
		// Both SGReportCommon state checks must also return true, so a level in range is still
		// dropped when either check fails.
		if (readAndroidManifestState() && redServerReportState() && level >= 6 && level <= 25) {
			JSONObject json = new JSONObject();
			try {
				json.put("num", level);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AppLog.onEventV3("cx_level", json);
		}
	}

	@Override
	public void initOtherSDK() {
		// An answer that comes after the game's activity is gone (the game closed) starts nothing.
		if (PelriTecConfig.s_Activity == null) {
			return;
		}
		// aid is sent as a decimal string. If setAid was never called it is "0", and an unset
		// channel is null.
		InitConfig initConfig = new InitConfig(Integer.toString(aid), channel);
		initConfig.setUriConfig(0); //是否是海外发布
		initConfig.setImeiEnable(false);
		initConfig.setAutoTrackEnabled(true);
		initConfig.setLogEnable(false);
		initConfig.setEnablePlay(true);
		// Encryption and compression are set before AppLog.init, so they are in place when AppLog
		// starts.
		AppLog.setEncryptAndCompress(true);
		// BDConvert is given the AppLog instance before AppLog.init runs.
		BDConvert.getInstance().init(PelriTecConfig.s_Activity.getApplicationContext(), AppLog.getInstance());
		AppLog.init(PelriTecConfig.s_Activity, initConfig);
		super.initOtherSDK();

	}

	@Override
	public void upRegister() {
		ScheduledExecutorService scheduledExecutorService = PelriTecThreadUtils.getInstance().getScheduledExecutorService();
		scheduledExecutorService.schedule(() -> {
			// 用户注册事件上报
			AppLog.setUserUniqueID(PelriTecConfig.pelriTecUser.getUid());
			GameReportHelper.onEventRegister("pelritec", true);
			PelriTecReportAD.super.upRegister();
			scheduledExecutorService.shutdown();
		}, 5000, TimeUnit.MILLISECONDS);
	}

	@Override
	public void upPay(HashMap<String, Object> order, int payType) {
		// These casts throw ClassCastException when the values are not Strings. pay_money must be
		// an Integer: a missing pay_money fails on unboxing below.
		String product_name = (String) order.get("content_name");
		String product_id = (String) order.get("content_id");
		Object contentNum = order.get("content_num");
		int product_num = 0;
		// content_num of any other type, e.g. a Long or a String, is reported as 0.
		if (contentNum instanceof Integer) {
			product_num = (int) contentNum;
		}

		String currency = "RMB";
		// payType is the server's pay_type, not a price: the amount is pay_money (fen),
		// divided by 100 with integer division, e.g. 650 reports 6.
		GameReportHelper.onEventPurchase("coin", product_name, product_id, product_num, "platform_pay", currency, true, ((int) order.get("pay_money") / 100));
		super.upPay(order, payType);
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getChannel() {
		// Returns a fixed name, whatever value was passed to setChannel.
		return "toutiao";
	}

}
