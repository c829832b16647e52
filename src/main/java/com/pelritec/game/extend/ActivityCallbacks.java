/*
 * Declares the hooks a host forwards from application and activity lifecycle events.
 * applicationInit and applicationDestroy receive the main activity, the per-activity hooks receive
 * the current activity, and onNewIntent receives only the intent.
 */
package com.pelritec.game.extend;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity 及应用生命周期的回调接口。
 */
public interface ActivityCallbacks {

	void applicationInit(Activity mainActivity);

	void onCreate(Activity activity);

	void applicationDestroy(Activity mainActivity);

	void onDestroy(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onActivityResult(final Activity activity, final int requestCode, final int resultCode, Intent data);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onNewIntent(Intent intent);
}
