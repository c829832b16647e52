package com.pelritec.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelritec.sdk.login.ApkDownloader;

/**
 * Hears packages being added, replaced or removed (registered by the game layer while its activity
 * lives). A package added or replaced is the downloaded update (or client) being installed, so the
 * downloaded apk is deleted; a removal is only logged.
 */
public class PelriTecInstallReceiver extends BroadcastReceiver {

    private static final class Holder {
        private static final PelriTecInstallReceiver INSTANCE = new PelriTecInstallReceiver();
    }

    public static PelriTecInstallReceiver getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        Log.i("PelriTecInstallReceiver", intent.getAction() + " " + packageName);
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                || Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
            ApkDownloader.getInstance().deleteApk();
        }
    }
}
