/*
 * Static helper that posts Toast.makeText with LENGTH_SHORT to the main thread.
 */
package com.pelritec.sdk.weight;

import android.content.Context;
import android.widget.Toast;

import com.pelritec.sdk.utils.PelriTecThreadUtils;

/**
 * 短提示，任意线程调用，在主线程显示。
 */
public class PelriTecToast {

    public static void showMessage(Context context, String message) {
        if (context == null) {
            return;
        }
        // The posted task holds only the application context, not the one passed in, and a null
        // context returns before anything is posted.
        final Context appContext = context.getApplicationContext();
        PelriTecThreadUtils.getInstance().excuteInMainThread(
                () -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
    }
}
