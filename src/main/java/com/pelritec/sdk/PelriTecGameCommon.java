/*
 * Base of the SDK entry: holds the game's callback and receives the game Activity's lifecycle,
 * with most hooks left empty for subclasses. onCreate stores the Activity in the shared
 * PelriTecConfig.s_Activity and onDestroy clears it only if it is still that Activity, so the
 * static field follows the most recently created one.
 */
package com.pelritec.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecConfig;

/**
 * PelriTecGameSDK 的基类：保存游戏的回调，接收游戏 Activity 的生命周期。
 */
public abstract class PelriTecGameCommon {
    /**
     * Not set in this class; subclasses assign it.
     */
    protected IPelriTecCallBack callBack;

    /**
     * 游戏 Activity 创建时记下它，SDK 以它打开页面、取设备号
     */
    public void onCreate(Activity activity) {
        // A later onCreate overwrites the earlier Activity; subclasses that override this must
        // call super to keep the field set.
        PelriTecConfig.s_Activity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Identity check: destroying an older Activity after a newer one was created leaves the
        // newer one in place.
        if (PelriTecConfig.s_Activity == activity) {
            PelriTecConfig.s_Activity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
