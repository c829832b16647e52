package com.pelritec.sdk.engine;

import static com.pelritec.sdk.SdkTestSupport.setting;
import static com.pelritec.sdk.SdkTestSupport.startServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecLoginType;
import com.pelritec.sdk.view.PelriTecBaseActivity;
import com.pelritec.sdk.view.activity.PelriTecWebProtocolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PelriTecCoreTest {
    private static final String PHONE = "13800138000";
    private StubServer server;
    private PelriTecBaseActivity activity;

    /** Records what PelriTecCore hands back. */
    static class Result extends PelriTecDelegateCallBack.CommonResult {
        PelriTecDataJson json;
        Bundle bundle;
        int code;
        String msg;
        boolean done;

        @Override
        public void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
            json = dataJson;
            this.bundle = bundle;
            done = true;
        }

        @Override
        public void onError(Context context, int errno, String errorMsg) {
            code = errno;
            msg = errorMsg;
            done = true;
        }

        Result await() {
            waitFor("an answer from the SDK", 10_000, () -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        server = startServer();
        PelriTecConfig.pelriTecGameSetting = setting();
        PelriTecConfig.pelriTecUser.logout();
        PelriTecCore.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(PelriTecBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneLoginWithTheTextedCodeLogsTheUserIn() throws Exception {
        Result sms = new Result();
        PelriTecCore.getInstance().smsCode(PHONE, "login", sms);
        assertEquals(null, sms.await().msg);

        Result login = new Result();
        PelriTecCore.getInstance().phoneLogin(PHONE, server.lastSmsCode(PHONE), login);
        login.await();
        assertEquals(null, login.msg);
        assertEquals(server.account(PHONE).token, PelriTecConfig.pelriTecUser.getToken());
        assertEquals(server.account(PHONE).uid, PelriTecConfig.pelriTecUser.getUid());
        assertEquals(PHONE, PelriTecConfig.pelriTecUser.getPhone());
        assertFalse(login.bundle.getBoolean("flag", true));
    }

    @Test
    public void aWrongSmsCodeReachesOnErrorWithTheServersCodeAndText() throws Exception {
        PelriTecCore.getInstance().smsCode(PHONE, "login", new Result());
        Result login = new Result();
        String wrong = "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000";
        PelriTecCore.getInstance().phoneLogin(PHONE, wrong, login);
        login.await();
        assertEquals(StubServer.E_SMS, login.code);
        assertEquals("验证码错误或已失效", login.msg);
        assertEquals("", PelriTecConfig.pelriTecUser.getToken());
    }

    @Test
    public void signedLoginConfigComesBackAsLoginTypes() throws Exception {
        server.setLoginConfig(2, 4);
        Result config = new Result();
        PelriTecCore.getInstance().getLoginConfig(config);
        config.await();
        assertEquals(null, config.msg);
        assertEquals(java.util.Arrays.asList(2, 4), PelriTecLoginType.format(config.json.getJsonObject()).getLoginType());
    }

    @Test
    public void aBadSignatureAndAServerErrorReachOnError() throws Exception {
        PelriTecConfig.pelriTecGameSetting.setSecretKey("wrong");
        Result bad = new Result();
        PelriTecCore.getInstance().getLoginConfig(bad);
        assertEquals(StubServer.E_SIGN, bad.await().code);
        assertEquals("signature error", bad.msg);

        PelriTecConfig.pelriTecGameSetting.setSecretKey("skey1");
        server.setFailing("/v1/sdk/getLoginConfig", 500);
        Result failed = new Result();
        PelriTecCore.getInstance().getLoginConfig(failed);
        assertEquals(500, failed.await().code);
        assertEquals("Internal Server Error", failed.msg);
    }

    @Test
    public void defaultOnErrorToastsTheCodeWithTheServerErrorText() {
        new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
            }
        }.onError(activity, 1001, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001:" + activity.getString(com.pelritec.sdk.R.string.cx_server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinksOpenTheProtocolPageOnTheDocument() {
        PelriTecCore.getInstance().openProtocolAgreeActivity(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PelriTecWebProtocolActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PelriTecConstant.USER_PROTOCOL_CX, intent.getStringExtra("openUrl"));

        PelriTecCore.getInstance().openPrivacyAgreeActivity(activity);
        assertEquals(PelriTecConstant.POLICY_PROTOCOL_CX, shadowOf(activity).getNextStartedActivity().getStringExtra("openUrl"));
    }
}
