package com.pelritec.game;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelritec.game.interf.SGReportMethodInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.utils.report.PelriTecBaseReportMethod;

import java.util.HashMap;

/**
 * Base of the optional ad-report module (PelriTecReportAD, loaded by SGGameProxy by reflection):
 * the report engine of PelriTecBaseReportMethod behind the game layer's SGReportMethodInf.
 * At init the module reads its attribution app id and channel from the manifest's meta-data
 * "report_aid" and "report_channel"; without "report_aid" nothing is reported. Then the report
 * server's config decides whether reporting opens.
 */
public abstract class SGReportCommon extends PelriTecBaseReportMethod implements SGReportMethodInf {

	/**
	 * The module's own setup at init (e.g. reading its channel), before the report config is asked.
	 */
	public void extendMethodInit(Activity activity) {
	}

	/** The attribution service's app id (meta-data "report_aid"). */
	public void setAid(int aid) {
	}

	/** The channel given to the attribution service (meta-data "report_channel"). */
	public void setChannel(String channel) {
	}

	@Override
	public void onInitWithConfig(final Activity act) {
		// Runs once the game's start-up on the main thread is over: the requests' headers need the
		// SDK's settings, which SGGameProxy.onCreate gives the SDK after this init.
		new Handler(Looper.getMainLooper()).post(() -> startReport(act));
	}

	private void startReport(Activity act) {
		extendMethodInit(act);
		Bundle metaData = null;
		try {
			ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			metaData = appInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (metaData != null && metaData.containsKey("report_aid")) {
			setAid(metaData.getInt("report_aid"));
			setChannel(metaData.getString("report_channel", SGVar.ad_channel_child_id));
			setReadAMData(true);
		}
		// A location that is a base URL (the configured "server") serves the reports too.
		String location = SGVar.sgGameConfig.getLocation();
		if (location != null && location.startsWith("http")) {
			reportHost = location;
		}
		Bundle bundle = new Bundle();
		bundle.putString("game", SGVar.sgGameConfig.getGame());
		bundle.putString("platform", SGVar.platform);
		bundle.putString("ad_channel_id", SGVar.ad_channel_id);
		bundle.putString("ad_channel_child_id", SGVar.ad_channel_child_id);
		getReportConfig(bundle);
	}

	@Override
	public void onSetUID(String uId) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("uid", uId);
		upRegister(map);
	}

	/**
	 * pay_money is in fen; oder_id is the order the server created for this payment.
	 */
	@Override
	public void onPaySuccess(SGPayParam param) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("content_name", param.getGoods_name());
		map.put("content_id", param.getGoods_id());
		map.put("content_num", param.getQuantity());
		map.put("oder_id", param.getOrderId());
		map.put("pay_money", param.getAmount().valueOfRMBFen().intValue());
		upMoney(map);
	}
}
