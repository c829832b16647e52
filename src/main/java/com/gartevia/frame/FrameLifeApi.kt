/*
 * The game's activity forwards its lifecycle here; only create, resume and destroy act, keeping
 * SdkRuntimeParams.gameMainActivity on the current game activity.
 */
package com.gartevia.frame

import android.app.Activity
import android.content.Intent
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.weight.menu.FloatMenuManager

/** The game activity's life as the frame hears it: it keeps the activity and drops its menu. */
class FrameLifeApi internal constructor() {
    fun applicationInit(activity: Activity) {
    }

    fun onCreate(activity: Activity) {
        SdkRuntimeParams.gameMainActivity = activity
    }

    fun onStart(activity: Activity) {
    }

    fun onResume(activity: Activity) {
        SdkRuntimeParams.gameMainActivity = activity
    }

    fun onPause(activity: Activity) {
    }

    fun onStop(activity: Activity) {
    }

    fun onRestart(activity: Activity) {
    }

    fun onDestroy(activity: Activity) {
        FloatMenuManager.hide(activity)
        // The identity check stops a destroyed old activity from clearing a newer one set by
        // onCreate or onResume.
        if (SdkRuntimeParams.gameMainActivity === activity) SdkRuntimeParams.gameMainActivity = null
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
