/*
 * Declares the callbacks an implementation receives. They cover a user ID, each Activity lifecycle
 * stage, activity results, successful payments and level changes. Every method returns void, so
 * nothing flows back to the caller through these calls.
 */
package com.pelritec.game.interf;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.game.model.SGPayParam;

/**
 * 生命周期及数据上报接口
 * 
 * */
public interface SGReportMethodInf {
	
	public void onSetUID(String uId);

	public void onInitWithConfig(Activity act);
	public void onStart(Activity act);	
	public void onResume(Activity act);
	public void onCreate(Activity act);
	public void onStop(Activity act);
	public void onPause(Activity act);
	public void onRestart(Activity act);
	public void onDestroy(Activity act);
	
	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);
	
	public void onPaySuccess(SGPayParam param);

	public void onLevel(int level);
}
