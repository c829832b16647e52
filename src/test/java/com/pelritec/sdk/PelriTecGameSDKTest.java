/*
 * Exercises the SDK's public calls as a game makes them (init, login, logout, the float button,
 * client switching, customer chat and APK download) against a StubServer that the SDK's base URL
 * points at. setUp resets the process statics and gives each test an Activity that onCreate was
 * given. initSdk records every callback as a (code, data) pair in calls, which called() and
 * lastData() read. Screens the SDK starts are caught as intents on the game, built with
 * Robolectric, and inspected through the fragment they show.
 */
package com.pelritec.sdk;

import static com.pelritec.sdk.SdkTestSupport.setting;
import static com.pelritec.sdk.SdkTestSupport.startServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.pelritec.sdk.login.ApkDownloader;
import com.pelritec.sdk.login.ApkStorage;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.utils.event.CXEventCenter;
import com.pelritec.sdk.utils.event.ICXEventListener;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.view.activity.PelriTecUserCenterActivity;
import com.pelritec.sdk.view.fragment.user.PelriTecBindPhoneFragment;
import com.pelritec.sdk.view.fragment.user.PelriTecLoginsFragments;
import com.pelritec.sdk.view.fragment.user.PelriTecSwitchTipsFragment;
import com.pelritec.sdk.weight.FloatView;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The SDK's own API as a game calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PelriTecGameSDKTest {
    /**
     * A singleton, so its state spans tests; freshGame in setUp resets the statics it relies on.
     */
    private final PelriTecGameSDK sdk = PelriTecGameSDK.getInstance();
    /**
     * Every SDK callback in arrival order: [0] holds the int code and [1] the data.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private StubServer server;
    private Activity game;

    @Before
    public void setUp() {
        server = startServer();
        game = SdkTestSupport.freshGame(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void initSdk() {
        // Each init passes a new listener, but every listener appends to the same list, so codes
        // from several inits add up.
        sdk.init(game, setting(), (code, data) -> calls.add(new Object[]{code, data}));
    }

    private boolean called(int code) {
        for (Object[] call : calls) {
            if ((int) call[0] == code) return true;
        }
        return false;
    }

    private Object lastData() {
        // Data of the latest callback; throws if no callback has come yet.
        return calls.get(calls.size() - 1)[1];
    }

    /** Logs a server user in the way a returning player is: with the token stored by an earlier login. */
    private StubServer.Account loginWithStoredToken() {
        // identify 1 makes the account verified, and the phone given here is later checked in the
        // chat data.
        StubServer.Account account = server.addAccount("player01", PelriTecUtils.md5("secret1"), "13800138000");
        account.identify = 1;
        // Written under "user_token" before init, so login finds the token and asks userinfo
        // instead of waiting on the login choice.
        game.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).edit().putString("user_token", account.token).commit();
        initSdk();
        sdk.login(game);
        // login only starts PelriTecMainActivity; building that activity runs the token check, and
        // code 2 is the successful login.
        Robolectric.buildActivity(PelriTecMainActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        waitFor("login callback", () -> called(2));
        return account;
    }

    private Fragment shownPage(PelriTecMainActivity host) {
        // Idles first so pending fragment transactions are committed before the page in
        // cx_main_view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentById(PelriTecResourceUtil.getId(host, "cx_main_view"));
    }

    @Test
    public void initChecksTheSetting() {
        initSdk();
        // Code 1 comes with a fixed text; an empty secret id then gives -1 with its own text.
        assertEquals(1, calls.get(0)[0]);
        assertEquals("初始化成功", calls.get(0)[1]);

        PelriTecGameSetting noSecretId = setting();
        noSecretId.setSecretId("");
        sdk.init(game, noSecretId, (code, data) -> calls.add(new Object[]{code, data}));
        assertEquals(-1, calls.get(1)[0]);
        assertEquals("初始化失败:参数异常", calls.get(1)[1]);
        // freshProcess set isInit to true, so false here shows that the failed init cleared it.
        assertFalse(PelriTecConfig.isInit);
    }

    @Test
    public void loginNeedsInitThenOpensTheLoginChoice() {
        PelriTecGameSetting failing = setting();
        failing.setSecretId("");
        sdk.init(game, failing, (code, data) -> { });
        // After a failed init, login only shows a toast and starts no activity.
        sdk.login(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先初始化SDK", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // With login config 5, the asserts expect the account button's label below and the fast
        // phone button gone.
        server.setLoginConfig(5);
        initSdk();
        sdk.login(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PelriTecMainActivity.class.getName(), intent.getComponent().getClassName());
        PelriTecMainActivity host = Robolectric.buildActivity(PelriTecMainActivity.class, intent).setup().get();
        Fragment page = shownPage(host);
        assertTrue(page instanceof PelriTecLoginsFragments);
        View choices = page.getView().findViewById(PelriTecResourceUtil.getId(host, "fastJoinFgContentLayout"));
        // The choice layout is shown only after getLoginConfig answers, so the test waits instead
        // of asserting at once.
        waitFor("login choice shown", () -> choices.getVisibility() == View.VISIBLE);
        assertEquals(1, server.requests("/v1/sdk/getLoginConfig").size());
        Button accountButton = page.getView().findViewById(PelriTecResourceUtil.getId(host, "cx_fragment_fastjoin_bt_account"));
        assertEquals("手机密码登录", accountButton.getText().toString());
        assertEquals(View.GONE, page.getView().findViewById(PelriTecResourceUtil.getId(host, "cx_fragment_fastjoin_bt_fastphone")).getVisibility());
    }

    @Test
    public void loginWithAStoredTokenGivesTheUser() {
        StubServer.Account account = loginWithStoredToken();
        assertEquals(1, server.requests("/v1/auth/userinfo").size());
        // The callback's data is the very PelriTecUser object held in PelriTecConfig, checked by
        // identity.
        assertSame(PelriTecConfig.pelriTecUser, lastData());
        assertEquals(account.uid, PelriTecConfig.pelriTecUser.getUid());
        assertTrue(PelriTecConfig.isLogin);
    }

    @Test
    public void aStaleTokenFallsBackToTheLoginChoice() {
        // A token the server does not know: userinfo is refused, the host shows the login choice,
        // and no code 2 arrives.
        game.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).edit().putString("user_token", "stale").commit();
        initSdk();
        sdk.login(game);
        PelriTecMainActivity host = Robolectric.buildActivity(PelriTecMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitFor("user info refused", () -> shownPage(host) instanceof PelriTecLoginsFragments);
        assertFalse(called(2));
        assertFalse(PelriTecConfig.isLogin);
    }

    @Test
    public void aFailedLogoutKeepsTheLogin() {
        loginWithStoredToken();
        // With logout answering 500, the callback gives -3 while isLogin and the user's token stay
        // set.
        server.setFailing("/v1/auth/logout", 500);
        sdk.logout(game);
        waitFor("logout answered", () -> called(-3));
        assertTrue(PelriTecConfig.isLogin);
        assertFalse(PelriTecConfig.pelriTecUser.getToken().isEmpty());
    }

    @Test
    public void logoutClearsTheLogin() {
        loginWithStoredToken();
        List<String> events = new ArrayList<>();
        ICXEventListener listener = (topic, msgCode, resultCode, obj) -> events.add(topic);
        // Registered only around the logout and removed in finally, since CXEventCenter's
        // registrations are static and would outlast this test.
        CXEventCenter.registerEventListener(listener, "logoutSuc");
        try {
            sdk.logout(game);
            waitFor("logout callback", () -> called(3));
        } finally {
            CXEventCenter.unregisterEventListener(listener, "logoutSuc");
        }
        assertEquals(1, server.requests("/v1/auth/logout").size());
        // Logout empties both the stored token and the user's token, and posts logoutSuc.
        assertEquals("", game.getSharedPreferences("pelritec_sp_storage", Context.MODE_PRIVATE).getString("user_token", ""));
        assertEquals("", PelriTecConfig.pelriTecUser.getToken());
        assertTrue(events.contains("logoutSuc"));

        // A second logout, already logged out, is refused on the device with a toast, and the
        // logout request count stays at 1.
        sdk.logout(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("/v1/auth/logout").size());
    }

    @Test
    public void floatButtonOpensTheUserCenter() {
        loginWithStoredToken();
        // The float button is added through the game's window manager, so it is looked for among
        // that manager's views.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        sdk.showFloat(game);
        FloatView floatView = null;
        for (View view : windows.getViews()) {
            if (view instanceof FloatView) floatView = (FloatView) view;
        }
        assertNotNull("float button on the game's window", floatView);
        // A click starts the user center; hideFloat then removes the view and clears isShowFloat.
        floatView.performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PelriTecUserCenterActivity.class.getName(), intent.getComponent().getClassName());

        sdk.hideFloat(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windows.getViews().contains(floatView));
        assertFalse(PelriTecConfig.isShowFloat);
    }

    @Test
    public void switchClientOpensTheBindPhonePage() {
        loginWithStoredToken();
        // With this turnop answer, switchClient starts the login host with a "switchClient" extra
        // on the bind phone page, and the page URL becomes the server's client APK link.
        server.setTurnop(true, false, false, null);
        sdk.switchClient();
        // peek leaves the intent in place for the getNextStartedActivity below.
        waitFor("login host opened", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(1, server.requests("/v1/sdk/getTurnop").size());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertTrue(intent.hasExtra("switchClient"));
        PelriTecMainActivity host = Robolectric.buildActivity(PelriTecMainActivity.class, intent).setup().get();
        assertTrue(shownPage(host) instanceof PelriTecBindPhoneFragment);
        assertEquals(server.baseUrl() + "/download/client.apk", PelriTecConfig.switchClient.getPageUrl());
    }

    @Test
    public void switchClientFollowsTheServer() {
        loginWithStoredToken();
        sdk.switchClient();
        // With the server's default turnop answer, one request is made and nothing is started.
        waitFor("turnop asked", () -> server.requests("/v1/sdk/getTurnop").size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("status false opens nothing", shadowOf(game).getNextStartedActivity());

        // With this answer, the host shows the switch tips page and back does not finish it.
        server.setTurnop(true, true, true, null);
        sdk.switchClient();
        waitFor("login host opened", () -> shadowOf(game).peekNextStartedActivity() != null);
        PelriTecMainActivity host = Robolectric.buildActivity(PelriTecMainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertTrue(shownPage(host) instanceof PelriTecSwitchTipsFragment);
        host.onBackPressed();
        assertFalse("mandatory: back stays", host.isFinishing());
    }

    @Test
    public void customerChatGetsTheVipData() {
        StubServer.Account account = loginWithStoredToken();
        ZCSobotApi.openZCChat(game, null); // forgets a chat another test opened
        sdk.openZcChat(game);
        // The wait passes only once openZcChat has fetched the user's data and opened the chat
        // with it.
        waitFor("chat opened", () -> ZCSobotApi.lastOpened() != null);
        Information information = ZCSobotApi.lastOpened();
        // The partner id is the account's userId, while the UID param is its uid; the phone is the
        // one the account was made with.
        assertEquals(account.userId, information.getPartnerid());
        assertEquals("0", information.getIsVip());
        assertEquals("VIP0", information.getParams().get("VIP等级"));
        assertEquals("0元", information.getParams().get("账号充值"));
        assertEquals("13800138000", information.getParams().get("绑定手机"));
        assertEquals(account.uid, information.getParams().get("UID"));
    }

    /** The downloader is one per process and keeps the directory of the test that made it. */
    private File apkInThisTest() throws ReflectiveOperationException {
        // Set through reflection so that the download lands in this test's directory, where the
        // asserts look for 1.apk.
        java.lang.reflect.Field dir = ApkDownloader.class.getDeclaredField("apkDirectory");
        dir.setAccessible(true);
        dir.set(ApkDownloader.getInstance(), ApkStorage.getDownloadDirectory(game));
        return new File(ApkStorage.getDownloadDirectory(game), "1.apk");
    }

    private void downloadOffWifi(String link) {
        sdk.realDowloadApk(game, link);
        // Not on wifi: the player is asked first.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming starts the download; idle then runs what the click posted.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTestSupport.idle();
    }

    @Test
    public void apkDownloadIsHandedToTheInstaller() throws ReflectiveOperationException {
        File apk = apkInThisTest();
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.client";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = archive.packageName;
        // The archive says 1.1 and the installed package says 1.0-beta, so the SDK's version check
        // meets a name that does not parse as a number and must still reach the installer.
        archive.versionName = "1.1";
        shadowOf(game.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        PackageInfo installed = new PackageInfo();
        installed.packageName = archive.packageName;
        installed.versionName = "1.0-beta"; // not a number throughout
        shadowOf(game.getPackageManager()).installPackage(installed);

        downloadOffWifi(server.baseUrl() + "/download/client.apk");
        waitFor("installer started", () -> shadowOf(game).peekNextStartedActivity() != null);

        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI of the SDK's own FileProvider authority; the
        // file holds the 8 bytes the server sends for client.apk.
        assertEquals("com.pelritec.sdk.pelritec_fileProvider", install.getData().getAuthority());
        assertTrue(apk.isFile());
        assertEquals(8, apk.length());
    }

    @Test
    public void anEmptyLinkOrAnErrorPageIsReportedAndNothingIsInstalled() throws ReflectiveOperationException {
        apkInThisTest();
        downloadOffWifi("");
        // An empty link closes the dialog and shows a toast instead of downloading.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取下载链接失败，请重试", ShadowToast.getTextOfLatestToast());

        server.setFailing("/download/client.apk", 404);
        downloadOffWifi(server.baseUrl() + "/download/client.apk");
        // String.valueOf turns a missing toast text into "null", so the check stays false instead
        // of throwing; a 404 must show the error toast and start no installer.
        waitFor("download error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载出错"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
