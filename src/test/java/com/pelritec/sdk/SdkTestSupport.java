package com.pelritec.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelritec.game.SGGameProxy;
import com.pelritec.game.extend.UpdateChecker;
import com.pelritec.sdk.engine.PelriTecConstantHost;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.utils.report.PelriTecBaseReportMethod;
import com.unity3d.platform.CXSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the tests: a fresh process, the server stand-in the SDK talks to, the game's setting, waiting on the main looper. */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /** The server stand-in with app1 (the app of setting()) registered, the SDK's base URL pointed at it. */
    public static StubServer startServer() {
        return pointSdkAt(startServer("app1", "game1", "sid1", "skey1"));
    }

    /** The server stand-in with the app the SDK's properties file (src/main/assets) names; the game layer finds it by its "server" property. */
    public static StubServer startStubAppServer() {
        return startServer("stub-app", "stub-game", "stub-secret-id", "stub-secret-key");
    }

    private static StubServer startServer(String appid, String game, String secretId, String secretKey) {
        StubServer server = StubServer.start(0);
        server.registerApp(appid, game, secretId, secretKey);
        return server;
    }

    /** Points the SDK's base URL (and so the frame's engines) at the server. */
    public static StubServer pointSdkAt(StubServer server) {
        PelriTecConstantHost.updateProductLocation(server.baseUrl());
        return server;
    }

    /**
     * A fresh game process: the statics of the SDK, CXSDK, the game layer and the report module as
     * at start; the game layer's properties hold only "server", the server's base URL.
     */
    public static void freshProcess(StubServer server) {
        for (String f : new String[]{"mInitSuccess", "mLoginSuccess", "mLogining", "mVideoInitSuccess", "mVideoShowing"}) {
            set(CXSDK.class, null, f, false);
        }
        set(CXSDK.class, null, "mRewardVideoAD", null);
        set(UpdateChecker.class, null, "instance", null);
        set(SGGameProxy.class, SGGameProxy.instance(), "created", false);
        set(SGGameProxy.class, SGGameProxy.instance(), "initDone", false);
        Object report = SGGameProxy.instance().getReportMethodInf();
        set(PelriTecBaseReportMethod.class, report, "mOpenReport", false);
        set(PelriTecBaseReportMethod.class, report, "mActReport", false);
        SGGameProxy.instance().mProperties = new Properties();
        SGGameProxy.instance().mProperties.setProperty("server", server.baseUrl());
        PelriTecConfig.isInit = true;
        PelriTecConfig.isLogin = false;
        PelriTecConfig.isShowFloat = false;
        PelriTecConfig.pelriTecUser = new PelriTecUser();
        UnityPlayerActivity.mUnityPlayer = null;
        UnityPlayer.clearMessages();
    }

    /** A fresh process whose game activity PelriTecGameSDK.onCreate was given. */
    public static Activity freshGame(StubServer server) {
        freshProcess(server);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PelriTecGameSDK.getInstance().onCreate(game);
        return game;
    }

    /** The game's setting for app1 on android. */
    public static PelriTecGameSetting setting() {
        PelriTecGameSetting setting = new PelriTecGameSetting();
        setting.setAppid("app1");
        setting.setGame("game1");
        setting.setSecretId("sid1");
        setting.setSecretKey("skey1");
        setting.setPlatform("android");
        return setting;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds or millis have passed; whether it holds. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() >= end) return false;
            sleep(5);
        }
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 5000, condition);
    }

    public static void waitFor(String what, long millis, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, idleUntil(condition, millis));
    }

    /** Lets running requests and timers play out for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep(10);
        }
        idle();
    }

    /** Sleeps on this thread; on the main thread nothing posted to the main looper runs meanwhile. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a private field, static when target is null. */
    public static void set(Class<?> c, Object target, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
