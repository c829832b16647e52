/*
 * Checks that a finished update download leads DownloadCompleteReceiver to start an APK installer
 * whose data is a content URI. downApk queues the request, the test marks it successful in
 * Robolectric's DownloadManager, and it delivers the completion broadcast itself with that
 * request's id.
 */
package com.pelritec.game.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import com.pelritec.sdk.SdkTestSupport;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadCompleteReceiverTest {

    /** FileProvider keeps an authority's folders for the process; this test's temporary ones go with it. */
    @After
    public void forgetTheProvidersFolders() {
        SdkTestSupport.set(FileProvider.class, null, "sCache", new HashMap<>());
    }

    @Test
    public void aFinishedUpdateDownloadOpensTheInstallerOnAndroid7AndLater() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadCompleteReceiver.getInstance().downApk(app, "http://127.0.0.1/download/game.apk");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        long id = downloads.getRequestCount() - 1; // Robolectric numbers downloads from 0
        // Without the successful status, the receiver would see the download as not finished.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // what Android 7 and later do for an app that targets them
        StrictMode.enableDeathOnFileUriExposure();
        try {
            DownloadCompleteReceiver.getInstance().onReceive(app,
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        } finally {
            // Turned off in finally so that the setting cannot outlast this test even if onReceive
            // throws.
            StrictMode.disableDeathOnFileUriExposure();
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install data must be a content URI, served through FileProvider, not a file URI,
        // once file URI exposure is set to be fatal.
        assertEquals("content", install.getData().getScheme());
    }
}
