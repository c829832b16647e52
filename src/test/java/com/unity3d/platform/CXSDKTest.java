package com.unity3d.platform;

import static com.gartevia.CFTestSupport.view;
import static com.pelritec.sdk.SdkTestSupport.freshProcess;
import static com.pelritec.sdk.SdkTestSupport.idle;
import static com.pelritec.sdk.SdkTestSupport.idleUntil;
import static com.pelritec.sdk.SdkTestSupport.sleep;
import static com.pelritec.sdk.SdkTestSupport.startStubAppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelritec.example.GameActivity;
import com.pelritec.game.SGGameProxy;
import com.pelritec.game.config.SGConfig;
import com.pelritec.game.extend.UpdateChecker;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGUpdateInfo;
import com.pelritec.sdk.login.PelriTecTokenRouter;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.service.PelriTecInstallReceiver;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.activity.PelriTecPaymentMethodActivity;
import com.pelritec.sdk.weight.PelriTecDialog;
import com.sobot.chat.ZCSobotApi;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** The game's calls into CXSDK, as Unity makes them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CXSDKTest {
    /**
     * Static because one server serves every test in the class; fresh clears its per-test state
     * with reset.
     */
    private static StubServer server;
    private ActivityController<GameActivity> game;
    private GameActivity act;

    @BeforeClass
    public static void startServer() {
        server = startStubAppServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A fresh game process: CXSDK's and the game layer's statics as at start, the SDK's server the stand-in. */
    @Before
    public void fresh() throws Exception {
        server.reset();
        freshProcess(server);
    }

    @After
    public void close() {
        // lifecycleReachesTheChannelAndTheSdk destroys the activity itself, so teardown does not
        // drive the lifecycle a second time.
        if (game != null && !act.isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    @Test
    public void initCreatesTheUnityPlayerAsTheContentView() {
        start();
        assertNotNull(UnityPlayerActivity.mUnityPlayer);
        assertSame(UnityPlayerActivity.mUnityPlayer, ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(act, PelriTecConfig.s_Activity);
        // CXSDK asks for SGConst.ORIENTATION_PORTRAIT (2); the SDK gets the platform's portrait
        assertEquals(Configuration.ORIENTATION_PORTRAIT, PelriTecConfig.pelriTecGameSetting.getOrientation());
    }

    @Test
    public void initWithoutAppidFailsAndLoginReturnsOne() {
        // Emptied before start, so the init that start triggers sees no appid.
        SGGameProxy.instance().mProperties.setProperty("appid", "");
        start();
        assertNull(UnityPlayerActivity.mUnityPlayer);
        assertEquals("启动初始化失败.", ShadowToast.getTextOfLatestToast());
        // With init failed, login answers 1 at once, where the other tests get 0 after a good
        // init.
        assertEquals(1, CXSDK.login());
        assertNull(CXSDK.getProductID());
    }

    @Test
    public void productPlatformAndDeviceIdComeFromTheConfig() {
        start();
        assertEquals("stub-game", CXSDK.getProductID());
        assertEquals("pelritec", CXSDK.getPlatform());
        assertEquals(PelriTecDeviceUtils.getOpenUDID(act), CXSDK.getDeviceId());
    }

    @Test
    public void lifecycleReachesTheChannelAndTheSdk() {
        start();
        // receivers() gives simple class names, so receivers are matched by name only.
        assertTrue(receivers().contains("PelriTecInstallReceiver"));
        assertTrue(receivers().contains("SGZCReceiver"));
        CXSDK.onActivityResult(1, Activity.RESULT_OK, new Intent());
        CXSDK.onNewIntent(new Intent());
        // After the full pause, stop and destroy, the SDK must drop its activity and both
        // receivers must be unregistered.
        game.pause().stop().destroy();
        assertNull(PelriTecConfig.s_Activity);
        assertFalse(receivers().contains("PelriTecInstallReceiver"));
        assertFalse(receivers().contains("SGZCReceiver"));
    }

    @Test
    public void roleReportsGoToTheLogServerWithTheHeartbeatBetween() {
        start();
        login(1);
        // The role set here is what later role logs build on, and the heartbeat awaited next
        // starts after it.
        CXSDK.initServiceLog("r1", "Hero", 5, "s1", "Server 1");
        await(() -> logTypes().contains("heartbeat"));
        assertEquals("Hero", PelriTecConfig.pelriTecRoleParam.getRole_name());
        CXSDK.createRoleLog("r1", "Hero", 1, "s1", "Server 1");
        CXSDK.roleUpLevelLog(6);
        CXSDK.roleUpVipLevelLog(0, 1);
        CXSDK.roleUpGateLog("g1", "Gate 1");
        CXSDK.roleEventLog("log", "open_bag", "{}");
        CXSDK.logoutServer();
        // one "event" is the ad-report module's at init: the HumeSDK stand-in packs no channel
        await(() -> logTypes().size() == 9);
        // Sorted so the check does not depend on the order in which the log requests arrive. The
        // nine entries are two events (init and roleEventLog) plus one of each other type.
        assertEquals(List.of("event", "event", "heartbeat", "login_server", "logout_server", "role_create", "role_gate",
                "role_level", "role_vip"), logTypes().stream().sorted().collect(Collectors.toList()));
        assertEquals(6, PelriTecConfig.pelriTecRoleParam.getLevel());
        assertEquals("Gate 1", PelriTecConfig.pelriTecRoleParam.getGate_name());
        // Moves the main looper's clock on by eleven minutes; the count staying at 9 shows that no
        // heartbeat follows logoutServer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(9, logTypes().size());
    }

    @Test
    public void mandatoryUpdateShowsTheNoticeAndHoldsLogin() throws Exception {
        // The second argument asks the server to answer with a mandatory update.
        server.setUpdate("1.0.1", true, null);
        start();
        await(() -> act.getFragmentManager().findFragmentByTag("PelriTecUpdateNoticeFragment") != null);
        assertEquals(0, CXSDK.login());
        // Real time plus an idle gives a held login the chance to start a screen; finding none
        // started shows it is held.
        Thread.sleep(300);
        idle();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void loginWaitsUntilTheUpdateAnswerIsRead() throws Exception {
        // Kept and restored in the finally block so later tests see the original update info.
        SGUpdateInfo info = SGConfig.updateInfo;
        // the main thread reads the update answer slowly while a login waits for it on another thread
        SGConfig.updateInfo = new SGUpdateInfo() {
            @Override
            public void setStatus(int status) {
                sleep(300);
                super.setStatus(status);
            }
        };
        boolean[] upToDate = new boolean[1];
        // The 300 ms delay in setStatus means this thread reads the up-to-date answer only if
        // awaitReady waits until the main thread has stored it. An interrupt leaves upToDate
        // false, so the assertion then fails.
        Thread login = new Thread(() -> {
            try {
                UpdateChecker.getInstance().awaitReady();
                upToDate[0] = UpdateChecker.getInstance().isUpToDate();
            } catch (InterruptedException e) {
            }
        });
        login.start();
        try {
            start();
            await(() -> !login.isAlive());
        } finally {
            SGConfig.updateInfo = info;
        }
        assertTrue(upToDate[0]);
    }

    @Test
    public void loginSendsTheGameUidToUnity() {
        start();
        StubServer.Account a = login(1);
        assertEquals(a.uid, PelriTecConfig.pelriTecUser.getUid());
        String msg = lastMessage("LoginResultCallback");
        // The callback payload is JSON that must begin with the account's uid and then an rd
        // field.
        assertTrue(msg, msg.startsWith("{\"uid\":\"" + a.uid + "\",\"rd\":"));
    }

    @Test
    public void loginWithTheUserIdServerFailingSendsEmptyAfterRetries() {
        server.setFailing("/api/getuserid", 500);
        start();
        openLogin(account(1));
        await(() -> lastMessage("LoginResultCallback") != null);
        assertEquals("", lastMessage("LoginResultCallback"));
        // Four requests means the first try and three retries, each answered 500, before Unity
        // gets an empty uid.
        assertEquals(4, server.requests("/api/getuserid").size());
    }

    @Test
    public void changeAccountLogsOutAndOpensLoginAgainThenLogout() {
        start();
        login(1);
        CXSDK.changeAccount();
        await(() -> lastMessage("ReLoginResultCallback") != null);
        StubServer.Account b = account(1);
        // Stores account b's token, so the login screen that changeAccount opens logs in as b.
        PelriTecTokenRouter.handleLoginToken(act, b.token);
        Robolectric.buildActivity(PelriTecMainActivity.class, started(PelriTecMainActivity.class)).setup();
        await(() -> String.valueOf(lastMessage("LoginResultCallback")).contains(b.uid));
        // Cleared so the empty ReLoginResultCallback awaited next can only come from logout, not
        // from changeAccount.
        UnityPlayer.clearMessages();
        CXSDK.logout();
        await(() -> "".equals(lastMessage("ReLoginResultCallback")));
        assertFalse(PelriTecConfig.isLogin);
    }

    @Test
    public void payCreatesTheOrderAndOpensThePaySheet() {
        start();
        StubServer.Account a = login(1);
        CXSDK.payFixed("game-order-1", "gem60", "60 Gems", 1, 600, "CNY", "ext", false);
        Intent sheet = started(PelriTecPaymentMethodActivity.class);
        PelriTecPayInfo info = sheet.getExtras().getParcelable("info");
        assertEquals(600, info.getAmount());
        assertEquals("game-order-1", info.getThird_order_id());
        // The order id comes from the server's order creation, not from the game's third-party id.
        assertTrue(info.getOrderId().startsWith("G"));
        // The pay switch is asked exactly once, and the order request carries the logged-in
        // player's token.
        assertEquals(1, server.requests("/v1/sdk/switch").size());
        assertTrue(server.requests("/v1/order/create").get(0).contains(a.token));
    }

    @Test
    public void payOfAnUnverifiedUserShowsTheServerMessage() {
        start();
        login(0);
        CXSDK.payFixed("game-order-2", "gem60", "60 Gems", 1, 600, "CNY", "ext", false);
        // An account with identify 0 gets the server's message in a PelriTecDialog instead of the
        // pay sheet.
        await(() -> ShadowDialog.getLatestDialog() instanceof PelriTecDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void payWhenThePaySwitchCheckFailsReportsAFailure() {
        server.setFailing("/v1/sdk/switch", 500);
        start();
        login(1);
        SGResult[] result = new SGResult[1];
        SGGameProxy.instance().payFixed(act, "game-order-4", "gem60", "60 Gems", 1, 600, "CNY", "ext", false, r -> result[0] = r);
        await(() -> result[0] != null);
        assertFalse(result[0].isOK());
    }

    @Test
    public void payOfAnUnverifiedUserFailsWhenTheMessageIsTouchedAway() {
        start();
        login(0);
        SGResult[] result = new SGResult[1];
        SGGameProxy.instance().payFixed(act, "game-order-5", "gem60", "60 Gems", 1, 600, "CNY", "ext", false, r -> result[0] = r);
        await(() -> ShadowDialog.getLatestDialog() instanceof PelriTecDialog && ShadowDialog.getLatestDialog().isShowing());
        // An ACTION_OUTSIDE touch stands for the player touching the message away; the pay
        // callback must then get a failed result.
        ShadowDialog.getLatestDialog().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        await(() -> result[0] != null);
        assertFalse(result[0].isOK());
    }

    @Test
    public void payWhenTheSdkHasNoLoginRefuses() {
        start();
        SGGameProxy.instance().payFixed(act, "game-order-3", "gem60", "60 Gems", 1, 600, "CNY", "ext", false, r -> { });
        idle();
        // The toast text is looked up through the same resource helper, so the check follows
        // whatever text the resources give.
        assertEquals(act.getString(PelriTecResourceUtil.getString(act, "cx_code_no_login")), ShadowToast.getTextOfLatestToast());
        // An empty list shows the refusal comes before any server call.
        assertTrue(server.requests("/v1/sdk/switch").isEmpty());
    }

    @Test
    public void userCenterFloatMenuAndChat() {
        start();
        login(1);
        CXSDK.userCenter();
        idle();
        assertEquals("暂不支持用户中心.", ShadowToast.getTextOfLatestToast());
        CXSDK.showFloatMenu();
        idle();
        assertTrue(PelriTecConfig.isShowFloat);
        CXSDK.hideFloatMenu();
        idle();
        assertFalse(PelriTecConfig.isShowFloat);
        CXSDK.openZCChat();
        await(() -> ZCSobotApi.lastOpened() != null);
    }

    @Test
    public void floatMenuBeforeLoginIsNotAskedOfTheSdk() {
        start();
        CXSDK.showFloatMenu();
        idle();
        // No float flag and no toast: the request stops before it reaches the SDK.
        assertFalse(PelriTecConfig.isShowFloat);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingAPasswordAfterAnSmsLoginLetsTheGameLogInAgain() {
        String phone = "13800138001";
        server.setLoginConfig(4, 5);
        start();
        assertEquals(0, CXSDK.login());
        // Built from the intent that CXSDK.login started, since Robolectric records started
        // activities but does not launch them.
        PelriTecMainActivity host = Robolectric.buildActivity(PelriTecMainActivity.class, started(PelriTecMainActivity.class)).setup().get();
        await(() -> view(host, "fastJoinFgContentLayout").isShown());
        view(host, "cx_fragment_fastjoin_bt_account").performClick();
        await(() -> view(host, "loginPhoneFgAgreeCheck") != null);
        ((CheckBox) view(host, "loginPhoneFgAgreeCheck")).setChecked(true);
        ((EditText) view(host, "cx_fragment_account_et_name")).setText(phone);
        view(host, "loginPhoneFgGetCode").performClick();
        await(() -> server.lastSmsCode(phone) != null);
        ((EditText) view(host, "cx_fragment_account_et_pwd")).setText(server.lastSmsCode(phone));
        view(host, "cx_fragment_account_bt_login").performClick();
        await(() -> view(host, "settingPwdFgInput") != null);
        ((EditText) view(host, "settingPwdFgInput")).setText("secret9");
        view(host, "settingPwdFgOk").performClick();
        // After the password is set, Unity gets an empty ReLoginResultCallback; a second login
        // must again open the login screen.
        await(() -> "".equals(lastMessage("ReLoginResultCallback")));

        assertEquals(0, CXSDK.login());
        assertNotNull(started(PelriTecMainActivity.class));
    }

    @Test
    public void rewardVideoPlaysMutedAndRewards() throws Exception {
        // Returns 2 before start, 0 on the first call after it and 1 on an immediate second call;
        // idling then delivers results 0 and 3 to Unity.
        assertEquals(2, CXSDK.showVideo(true));
        start();
        assertEquals(0, CXSDK.showVideo(true));
        assertEquals(1, CXSDK.showVideo(true));
        // Reflection reads RewardVideoAD's private volumeOn field on CXSDK's static
        // mRewardVideoAD; false means the video plays muted.
        Field volumeOn = com.qq.e.ads.rewardvideo.RewardVideoAD.class.getDeclaredField("volumeOn");
        volumeOn.setAccessible(true);
        assertFalse((Boolean) volumeOn.get(get(CXSDK.class, "mRewardVideoAD")));
        idle();
        assertEquals(List.of("CXSDKGameObject|ShowVideoResultCallback|0", "CXSDKGameObject|ShowVideoResultCallback|3"),
                UnityPlayer.sentMessages());
        // Once the first video has finished, a new call is accepted again with 0.
        assertEquals(0, CXSDK.showVideo(false));
    }

    @Test
    public void exitFinishesTheGame() {
        start();
        login(1);
        // With no third-party exit view, exitGame finishes the game activity itself.
        assertFalse(CXSDK.has3rdExitView());
        CXSDK.exitGame();
        idle();
        assertTrue(act.isFinishing());
    }

    // ---- the host and the player ----

    private void start() {
        // setup runs create, start and resume; idle then runs the work they posted to the main
        // looper.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        act = game.get();
        idle();
    }

    private StubServer.Account account(int identify) {
        // nanoTime gives each account a unique name, since the server keeps one list for the whole
        // class between resets.
        StubServer.Account a = server.addAccount("player" + System.nanoTime(), null, null);
        a.identify = identify;
        return a;
    }

    /** Unity asks for login; the login screen finds the player's stored token; Unity gets the uid. */
    private StubServer.Account login(int identify) {
        StubServer.Account a = account(identify);
        openLogin(a);
        await(() -> lastMessage("LoginResultCallback") != null);
        assertTrue(lastMessage("LoginResultCallback").contains(a.uid));
        return a;
    }

    private void openLogin(StubServer.Account a) {
        PelriTecTokenRouter.handleLoginToken(act, a.token);
        // 0 means login went on to start PelriTecMainActivity, which is then built by hand from
        // its recorded intent.
        assertEquals(0, CXSDK.login());
        Robolectric.buildActivity(PelriTecMainActivity.class, started(PelriTecMainActivity.class)).setup();
    }

    private Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are dropped while waiting.
            Intent i = shadowOf(act).getNextStartedActivity();
            if (i != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private String lastMessage(String method) {
        String last = null;
        for (String m : UnityPlayer.sentMessages()) {
            // Messages read "CXSDKGameObject|method|payload"; the prefix is 15 characters, so
            // searching from index 16 finds the bar after the method and the rest is the payload,
            // e.g. "{...}" from "CXSDKGameObject|LoginResultCallback|{...}". The last match wins.
            if (m.startsWith("CXSDKGameObject|" + method + "|")) last = m.substring(m.indexOf('|', 16) + 1);
        }
        return last;
    }

    private List<String> logTypes() {
        // The greedy leading .* makes the regex take the last log_type in a body; a body without
        // one is kept whole.
        return server.requests("/v1/log/log").stream()
                .map(b -> b.replaceAll(".*\"log_type\":\"([a-z_]+)\".*", "$1")).collect(Collectors.toList());
    }

    private List<String> receivers() {
        return shadowOf(act.getApplication()).getRegisteredReceivers().stream()
                .map(w -> w.broadcastReceiver.getClass().getSimpleName()).collect(Collectors.toList());
    }

    private static void await(BooleanSupplier done) {
        // idleUntil gives up after 5000 ms; the failure lists every message Unity got, to show how
        // far the flow went.
        if (!idleUntil(done, 5000)) fail("timed out; Unity got " + UnityPlayer.sentMessages());
    }

    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // null as the target works only for static fields such as mRewardVideoAD.
        return f.get(null);
    }
}
