package com.pelritec.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears packages being added, replaced or removed (registered by the game layer on resume); what it
 * does with them comes with the app-install work (issue 9).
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
    }
}
