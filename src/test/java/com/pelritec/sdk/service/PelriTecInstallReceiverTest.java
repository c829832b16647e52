/*
 * Sends package broadcasts while a game launched through GameLaunch is running. It writes a fake
 * update APK where the SDK's downloader keeps updates. A removed-package event must leave the APK
 * in place, while an added-package event must delete it.
 */
package com.pelritec.sdk.service;

import static com.pelritec.sdk.SdkTestSupport.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.pelritec.game.GameLaunch;
import com.pelritec.sdk.SdkTestSupport;
import com.pelritec.sdk.login.ApkDownloader;
import com.pelritec.sdk.login.ApkStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Package events while the game runs. */
@RunWith(RobolectricTestRunner.class)
public class PelriTecInstallReceiverTest {
    /**
     * Started inside the test and stopped in tearDown, so each run leaves no game activity behind.
     */
    private GameLaunch game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void installingTheDownloadedUpdateReachesTheReceiverAndRemovesTheApk() throws IOException {
        game = GameLaunch.start();
        // Takes the game activity through pause and resume before any broadcast is sent.
        game.controller.pause().resume();

        // where the SDK's downloader saves the update (it is one per process: point it at this test's)
        SdkTestSupport.set(ApkDownloader.class, ApkDownloader.getInstance(), "apkDirectory", ApkStorage.getDownloadDirectory(game.activity));
        // The file name and the four zip-header bytes are enough for the receiver to find an
        // update APK in that directory.
        File apk = new File(ApkStorage.getDownloadDirectory(game.activity), "1.apk");
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        game.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));
        // Broadcasts are delivered through the looper, so it is run before the file is checked.
        idle();
        // A removal does not count as installing the update, so the APK stays.
        assertTrue(apk.exists());
        game.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.client")));
        idle();
        // Once a package is added, the downloaded APK is expected to be deleted.
        assertFalse(apk.exists());
    }
}
