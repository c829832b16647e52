package com.pelritec.example;

import static com.pelritec.sdk.SdkTestSupport.idle;
import static com.pelritec.sdk.SdkTestSupport.startStubAppServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelritec.game.SGGameProxy;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.view.activity.PelriTecSplashActivity;
import com.unity3d.platform.CXSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the game here, under Robolectric, with the server stand-in up: `mvn -q -B test -Dtest=StartGame`.
 * A returning player (past the splash guide, a login token kept on the device) starts the app: the
 * splash screen (the launcher) starts the activity the meta-data gameStartActivity names,
 * GameActivity, which inits the SDK through CXSDK; then Unity's calls follow. Each screen opened and each UnitySendMessage is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    private Activity top;

    @Test
    public void start() {
        StubServer server = startStubAppServer();
        SGGameProxy.instance().mProperties.setProperty("server", server.baseUrl());
        say("server stand-in at " + server.baseUrl());
        StubServer.Account player = server.addAccount("player1", null, "13800000000");
        player.identify = 1;
        RuntimeEnvironment.getApplication().getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).edit()
                .putBoolean("firstLogin", false).putString("user_token", player.token).commit();

        top = Robolectric.buildActivity(PelriTecSplashActivity.class).setup().get();
        say("screen: PelriTecSplashActivity (the launcher)");
        GameActivity game = (GameActivity) open();
        say("init: " + (UnityPlayerActivity.mUnityPlayer != null ? "ok, the UnityPlayer is the content view"
                : "failed, toast " + ShadowToast.getTextOfLatestToast()));
        say("CXSDK.getProductID() = " + CXSDK.getProductID() + ", getPlatform() = " + CXSDK.getPlatform());

        say("CXSDK.login() = " + CXSDK.login());
        open();
        top = game;
        waitFor("login result", 10000, () -> UnityPlayer.sentMessages().stream().anyMatch(m -> m.contains("LoginResultCallback")));

        CXSDK.initServiceLog("role1", "Hero", 1, "s1", "Server 1");
        say("CXSDK.initServiceLog: role reported, heartbeat started");
        CXSDK.payFixed("game-order-1", "gem60", "60 Gems", 1, 600, "CNY", "", false);
        PelriTecPayInfo info = open().getIntent().getExtras().getParcelable("info");
        say("pay sheet for order " + info.getOrderId() + ", " + info.getAmount() + " fen");
        top = game;

        say("CXSDK.showVideo(false) = " + CXSDK.showVideo(false));
        idle();
        CXSDK.logoutServer();
        CXSDK.exitGame();
        idle();
        say("CXSDK.exitGame(): game finishing = " + game.isFinishing());
        waitFor("log requests", 10000, () -> server.requests("/v1/log/log").size() >= 3); // enter server, heartbeat, logout server
        server.stop();
    }

    /** Follows the screen the top one starts. */
    private Activity open() {
        Intent[] next = new Intent[1];
        waitFor("next screen", 10000, () -> (next[0] = shadowOf(top).getNextStartedActivity()) != null);
        String name = next[0].getComponent().getClassName();
        say("screen: " + name.substring(name.lastIndexOf('.') + 1));
        try {
            top = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return top;
    }

    private static void say(String s) {
        System.out.println("[start] " + s);
    }
}
