package com.pelritec.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.unity3d.platform.CXSDK;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test helper: launches the game's Unity activity the way the game's own activity does (it hands
 * itself to CXSDK and forwards onCreate/onStart/onResume), against the server stand-in, and logs a
 * player in through the SDK's login screen callback.
 */
public final class GameLaunch {
    public final StubServer server;
    public final ActivityController<UnityPlayerActivity> controller;
    public final UnityPlayerActivity activity;

    private GameLaunch(StubServer server) {
        this.server = server;
        // SGGameProxy is one per process and runs its onCreate once; a test is a fresh launch.
        setField(SGGameProxy.instance(), "created", false);
        PelriTecConfig.isInit = false;
        PelriTecConfig.isLogin = false;
        PelriTecConfig.pelriTecUser.logout();
        SGGameProxy.instance().mProperties.setProperty("server", server.baseUrl());
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        activity = controller.get();
        CXSDK.mActivity = activity;
        CXSDK.onCreate(null);
        controller.start();
        CXSDK.onStart();
        controller.resume();
        CXSDK.onResume();
        waitFor("init", () -> UnityPlayerActivity.mUnityPlayer != null);
    }

    /** A stand-in server with the app of the SDK's properties file, and the game launched on it. */
    public static GameLaunch start() {
        return launch(newServer());
    }

    public static StubServer newServer() {
        StubServer server = StubServer.start(0);
        server.registerApp("stub-app", "stub-game", "stub-secret-id", "stub-secret-key");
        return server;
    }

    /** Launches the game on this server; returns once the SDK's init let CXSDK create the player. */
    public static GameLaunch launch(StubServer server) {
        return new GameLaunch(server);
    }

    /** CXSDK.login, then the login screen succeeds for a new account; returns the game's uid. */
    public String login() {
        StubServer.Account account = server.addAccount("player" + System.nanoTime() % 100000, "pw", null);
        account.identify = 1;
        CXSDK.login();
        waitFor("login screen", () -> PelriTecMainActivity.callBack != null && PelriTecConfig.isInit
                && shadowOf(activity).peekNextStartedActivity() != null);
        PelriTecUser user = PelriTecConfig.pelriTecUser;
        user.setToken(account.token);
        PelriTecMainActivity.callBack.callBack(2, user);
        waitFor("uid", () -> account.uid.equals(user.getUid()));
        return account.uid;
    }

    public void stop() {
        CXSDK.onPause();
        CXSDK.onStop();
        CXSDK.onDestroy();
        controller.pause().stop().destroy();
        server.stop();
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 5000, condition);
    }

    public static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets running requests and timers play out for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setField(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
