package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.game.extend.ActivityCallbacks;

/**
 * Base of each channel's activity stub: every lifecycle callback does nothing here, so a channel
 * overrides only the ones it needs and calls super first.
 */
public class SGActivityStubBase implements ActivityCallbacks {

	@Override
	public void applicationInit(Activity mainActivity) {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void applicationDestroy(Activity mainActivity) {
	}

	@Override
	public void onDestroy(Activity activity) {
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
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
