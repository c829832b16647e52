package com.pelritec.game;

import static com.pelritec.sdk.SdkTestSupport.freshProcess;
import static com.pelritec.sdk.SdkTestSupport.startStubAppServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelritec.example.GameActivity;
import com.pelritec.sdk.login.PelriTecTokenRouter;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.unity3d.platform.CXSDK;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Test helper for the ad-report, chat and install tests: a fresh game process (the statics of CXSDK,
 * the game layer and the report module as at start), the game's activity launched against the
 * server stand-in, and a player logged in through the SDK's login screen.
 */
public final class GameLaunch {
    public final StubServer server;
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;

    private GameLaunch(StubServer server) {
        this.server = server;
        freshProcess(server);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        waitFor("init", () -> UnityPlayerActivity.mUnityPlayer != null);
    }

    /** Launches the game on this server; returns once the SDK's init let CXSDK create the player. */
    public static GameLaunch launch(StubServer server) {
        return new GameLaunch(server);
    }

    public static GameLaunch start() {
        return launch(startStubAppServer());
    }

    /** Unity asks for login, the login screen finds a verified player's token; returns the game's uid. */
    public String login() {
        StubServer.Account account = server.addAccount("player" + System.nanoTime(), null, null);
        account.identify = 1;
        PelriTecTokenRouter.handleLoginToken(activity, account.token);
        CXSDK.login();
        Intent[] screen = new Intent[1];
        waitFor("login screen", () -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && PelriTecMainActivity.class.getName().equals(started.getComponent().getClassName())) {
                screen[0] = started;
            }
            return screen[0] != null;
        });
        Robolectric.buildActivity(PelriTecMainActivity.class, screen[0]).setup();
        waitFor("uid", () -> account.uid.equals(PelriTecConfig.pelriTecUser.getUid()));
        assertNotNull(PelriTecConfig.pelriTecUser.getUid());
        return account.uid;
    }

    public void stop() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }
}
