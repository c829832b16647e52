package com.pelritec.game;

import static com.gartevia.CFTestSupport.view;
import static com.pelritec.sdk.SdkTestSupport.freshProcess;
import static com.pelritec.sdk.SdkTestSupport.startStubAppServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.sdk.adapters.PayMethodFoldAdapter;
import com.gartevia.sdk.config.SdkRuntimeParams;
import com.gartevia.sdk.view.activity.CFMainActivity;
import com.gartevia.sdk.weight.menu.FloatMenuManager;
import com.pelritec.example.GameActivity;
import com.pelritec.game.model.SGResult;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.rich.oauth.core.RichAuth;
import com.sobot.chat.ZCSobotApi;
import com.unity3d.platform.CXSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.Json;
import stubserver.StubServer;

/** The game's CXSDK calls with the GARTEVIA channel configured (channel=GARTEVIA), on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GARTEVIAChannelTest {
    /**
     * The phone the RichAuth stub's one-key page logs in with, so server.account(PHONE) finds the
     * account used by login.
     */
    private static final String PHONE = RichAuth.DEFAULT_SIM_PHONE;
    private StubServer server;
    private ActivityController<GameActivity> game;
    private GameActivity act;

    @Before
    public void fresh() throws Exception {
        server = startStubAppServer();
        freshProcess(server);
        // Set after freshProcess and before start, so the game reads GARTEVIA when it initialises.
        SGGameProxy.instance().mProperties.setProperty("channel", "GARTEVIA");
        SdkRuntimeParams.INSTANCE.setLoginUser(new SdkRuntimeParams.LoginUser());
    }

    @After
    public void close() {
        ZCSobotApi.openZCChat(RuntimeEnvironment.getApplication(), null); // forgets the chat opened here
        Unicorn.openServiceActivity(RuntimeEnvironment.getApplication(), null, null); // and the QiYu one
        // game is null in tests that never call start, and an activity that is already destroyed
        // is not driven through its lifecycle again.
        if (game != null && !act.isDestroyed()) {
            game.pause().stop().destroy();
        }
        server.stop();
    }

    private void start() {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        act = game.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastMessage(String method) {
        // Messages have the form "CXSDKGameObject|method|payload"; the loop keeps the payload of
        // the last match.
        String last = null;
        for (String m : UnityPlayer.sentMessages()) {
            // "CXSDKGameObject|" is 16 characters, so the search from index 16 finds the bar after
            // the method name. For "CXSDKGameObject|LoginResultCallback|{...}" it returns "{...}".
            if (m.startsWith("CXSDKGameObject|" + method + "|")) last = m.substring(m.indexOf('|', 16) + 1);
        }
        // null when no message for the method was sent.
        return last;
    }

    /**
     * Depth-first search for the first Button in a view tree, or null if there is none.
     */
    private static Button button(View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Unity asks for login; the frame's one-key page logs in on the stand-in; Unity gets the uid. */
    private CFMainActivity login() {
        waitFor("init", () -> UnityPlayerActivity.mUnityPlayer != null);
        // The call must return 0; the login host is started afterwards, so the next step waits for
        // it.
        assertEquals(0, CXSDK.login());
        waitFor("login host", () -> shadowOf(act).peekNextStartedActivity() != null);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(CFMainActivity.ACTION_LOGIN, intent.getAction());
        CFMainActivity host = Robolectric.buildActivity(CFMainActivity.class, intent).setup().get();
        Dialog carrierPage = RichAuth.getInstance().currentPage();
        assertTrue(carrierPage.isShowing());
        button(carrierPage.getWindow().getDecorView()).performClick();
        waitFor("LoginResultCallback", () -> lastMessage("LoginResultCallback") != null);
        return host;
    }

    @Test
    public void initReachesTheGameThroughTheFrame() {
        start();
        waitFor("init", () -> UnityPlayerActivity.mUnityPlayer != null);
        // Exactly one init request, and the game activity stored as the main activity.
        assertEquals(1, server.requests("/cf/game/init").size());
        assertEquals(SdkRuntimeParams.INSTANCE.getGameMainActivity(), act);
    }

    @Test
    public void failedFrameInitFailsTheGameInit() {
        // A 500 on init must fail the game's init with a toast and leave mUnityPlayer null.
        server.setFailing("/cf/game/init", 500);
        start();
        waitFor("init failure", () -> "启动初始化失败.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UnityPlayerActivity.mUnityPlayer);
    }

    @Test
    public void loginFloatMenuChatLogout() {
        // The init answer names qiyu, so openZCChat below is expected to reach the Unicorn stub
        // and not ZCSobotApi.
        server.route("/cf/game/init", r -> Json.obj("serviceName", "qiyu"));
        start();
        CFMainActivity host = login();
        StubServer.Account a = server.account(PHONE);
        // The login payload is JSON that starts with this account's uid.
        assertTrue(lastMessage("LoginResultCallback").startsWith("{\"uid\":\"" + a.uid + "\""));
        assertTrue(host.isFinishing());
        waitFor("float menu", FloatMenuManager.INSTANCE::isShowing);

        CXSDK.openZCChat();
        waitFor("chat", () -> Unicorn.lastUserInfo() != null && a.uid.equals(Unicorn.lastUserInfo().userId));

        CXSDK.logout();
        // An empty ReLoginResultCallback payload is what logout sends to the game.
        waitFor("ReLoginResultCallback", () -> "".equals(lastMessage("ReLoginResultCallback")));
        assertFalse(PelriTecConfig.isLogin);
        assertFalse(FloatMenuManager.INSTANCE.isShowing());
        assertNull("the chat's user is logged out too", Unicorn.lastUserInfo());
    }

    @Test
    public void payWhoseOrderAnswerLacksTheOrderIdFails() {
        start();
        login();
        // The order answer has only deliver_url and no order id, which must fail the game's pay.
        server.route("/v1/order/create", r -> Json.obj("deliver_url", server.baseUrl() + "/deliver/G1"));
        SGResult[] result = new SGResult[1];
        // A one-element array lets the lambda hand the result back to the test.
        SGGameProxy.instance().payFixed(act, "game-order-10", "gem60", "60 Gems", 1, 600, "CNY", "ext", false, r -> result[0] = r);
        waitFor("game's pay result", () -> result[0] != null);
        assertFalse(result[0].isOK());
    }

    @Test
    public void changeAccountIsNotSupportedAndLogsOut() {
        start();
        login();
        CXSDK.changeAccount();
        waitFor("ReLoginResultCallback", () -> "".equals(lastMessage("ReLoginResultCallback")));
        // changeAccount must log out the same way and show the not-supported toast.
        assertEquals("暂不支持切换账号功能.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleEventsReachTheFramesServer() {
        start();
        login();
        CXSDK.initServiceLog("r1", "勇者", 3, "s1", "一区");
        CXSDK.createRoleLog("r1", "勇者", 1, "s1", "一区");
        CXSDK.roleUpLevelLog(4);
        CXSDK.roleUpVipLevelLog(0, 1);
        CXSDK.roleUpGateLog("g1", "第一关");
        CXSDK.roleEventLog("t", "n", "p");
        // Each role event must reach its own endpoint exactly once; the filter drops requests
        // carrying the ad-report module's marker.
        for (String e : new String[]{"initServer", "createRole", "roleLevelUp", "roleVipLevelUp", "gateReport", "eventLog"}) {
            // the ad-report module's own init event may reach eventLog too
            waitFor(e, () -> server.requests("/cf/game/role/" + e).stream().filter(r -> !r.contains("logTouTiaoFenBao")).count() == 1);
        }
        assertTrue(server.requests("/cf/game/role/initServer").get(0).contains("\"server_name\":\"一区\""));
        // initServer also stores the server name in the role kept in SdkRuntimeParams.
        assertEquals("一区", SdkRuntimeParams.INSTANCE.getGameRoleParam().getServerName());
        CXSDK.logoutServer(); // stops the heartbeat initServer started
        // Drains the main looper so stopping the heartbeat takes effect before teardown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payFixedGoesThroughTheFramesPayCenter() {
        server.setPaySwitch(false);
        start();
        login();
        server.account(PHONE).identify = 1;
        SGResult[] result = new SGResult[1];
        SGGameProxy.instance().payFixed(act, "game-order-9", "gem60", "60 Gems", 1, 600, "CNY", "ext", false, r -> result[0] = r);
        waitFor("pay host", () -> shadowOf(act).peekNextStartedActivity() != null);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(CFMainActivity.ACTION_PAY, intent.getAction());
        CFMainActivity host = Robolectric.buildActivity(CFMainActivity.class, intent).setup().get();
        waitFor("pay methods", () -> ((RecyclerView) view(host, "cfPayCenterFgMethodView")).getAdapter().getItemCount() > 0
                && SdkRuntimeParams.INSTANCE.getGameDiscountInfo().getDiscountType() != 0);
        // The game's order id is sent to the frame's order creation as thirdOrderId.
        assertTrue(server.requests("/cf/game/order/create").get(0).contains("\"thirdOrderId\":\"game-order-9\""));
        // a QR-code payment, paid by the player elsewhere; the complete page's OK asks the pay center
        ((PayMethodFoldAdapter) ((RecyclerView) view(host, "cfPayCenterFgMethodView")).getAdapter()).select(1);
        view(host, "cfPayCenterFgPayment").performClick();
        waitFor("QR code", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The check looks for the OK view, since the activity-level nav controller is not read in
        // this test.
        waitFor("pay complete page", () -> view(host, "cfPayCompleteFgOk") != null);
        assertTrue(server.markPaid(SdkRuntimeParams.INSTANCE.getLastPayRes().getOrder().getOrderId()));
        view(host, "cfPayCompleteFgOk").performClick();
        waitFor("game's pay result", () -> result[0] != null);
        // Marked paid before OK, so the pay center reports success to the game.
        assertTrue(result[0].isOK());
        // the paid order is reported; the report module's order query then ends (s_order "0")
        waitFor("pay report", () -> "0".equals(PelriTecCore.s_order));
    }
}
