package com.pelritec.game;

import android.app.Activity;

import com.pelritec.game.interf.SGReportMethodInf;
import com.pelritec.sdk.utils.report.PelriTecBaseReportMethod;

/**
 * Base of the optional ad-report module (PelriTecReportAD, loaded by SGGameProxy by reflection):
 * the report engine of PelriTecBaseReportMethod behind the game layer's SGReportMethodInf.
 * onSetUID, onInitWithConfig and onPaySuccess come with the ad-report work (issue 9).
 */
public abstract class SGReportCommon extends PelriTecBaseReportMethod implements SGReportMethodInf {

	/**
	 * The module's own setup at init (e.g. reading its channel), before the report config is asked.
	 */
	public void extendMethodInit(Activity activity) {
	}
}
