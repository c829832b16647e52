/*
 * Checks the core SDK entry point against a local server: signed login config, the HTTP client's
 * headers and nested form names, signature failures, the default error toast, and agreement links.
 * Each test starts from a fresh server, a fresh game setting, a logged-out user and a newly
 * created base activity. Server answers reach the test through Result, whose await polls until one
 * of its two callbacks has fired.
 */
package com.pelritec.sdk.engine;

import static com.pelritec.sdk.SdkTestSupport.setting;
import static com.pelritec.sdk.SdkTestSupport.startServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    /**
     * Started in setUp and stopped in tearDown, so every test gets its own server and its own
     * routes.
     */
    private StubServer server;
    /**
     * Supplies the Context for the toast and the protocol-page tests; it is created after init, so
     * it sees an initialised core.
     */
    private PelriTecBaseActivity activity;

    /** Records what PelriTecCore hands back. */
    static class Result extends PelriTecDelegateCallBack.CommonResult {
        /**
         * Set only by onComplete; it stays null when the SDK answers through onError.
         */
        PelriTecDataJson json;
        /**
         * Error number from onError; it is 0 when the call succeeded.
         */
        int code;
        String msg;
        /**
         * Set by both callbacks, so await stops on success and on failure alike.
         */
        boolean done;

        @Override
        public void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
            json = dataJson;
            done = true;
        }

        @Override
        public void onError(Context context, int errno, String errorMsg) {
            code = errno;
            msg = errorMsg;
            done = true;
        }

        /**
         * Waits up to 10000 ms for either callback and returns this, so a call and its assertions
         * can sit on one line.
         */
        Result await() {
            waitFor("an answer from the SDK", 10_000, () -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        // The server must be running before the setting is built and the core is initialised.
        server = startServer();
        PelriTecConfig.pelriTecGameSetting = setting();
        // Logging out first keeps a user left over from an earlier test out of the requests.
        PelriTecConfig.pelriTecUser.logout();
        PelriTecCore.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(PelriTecBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedLoginConfigComesBackAsLoginTypes() throws Exception {
        // The server is told to offer login types 2 and 4; the test expects the same list, in the
        // same order, after PelriTecLoginType.format parses the JSON.
        server.setLoginConfig(2, 4);
        Result config = new Result();
        PelriTecCore.getInstance().getLoginConfig(config);
        config.await();
        // A null message shows that onError never ran, so the answer's signature was accepted.
        assertEquals(null, config.msg);
        assertEquals(java.util.Arrays.asList(2, 4), PelriTecLoginType.format(config.json.getJsonObject()).getLoginType());
    }

    @Test
    public void theHttpClientSendsTheGivenHeadersAndNestedFormNames() {
        // The echo route returns the X-Test header it received as field "h", which lets the body
        // show whether get and post sent the given headers.
        server.route("/echo", r -> java.util.Map.of("h", String.valueOf(r.header("X-Test"))));
        java.util.Map<String, java.util.List<String>> headers = java.util.Map.of("X-Test", java.util.List.of("yes"));
        assertTrue(new String(new PelriTecHttpClient().get(server.baseUrl() + "/echo", headers, null).body).contains("\"h\":\"yes\""));
        // An empty body is enough here, because only the headers are checked.
        assertTrue(new String(new PelriTecHttpClient().post(server.baseUrl() + "/echo", headers, new byte[0]).body).contains("\"h\":\"yes\""));

        Bundle inner = new Bundle();
        inner.putString("k", "v");
        Bundle outer = new Bundle();
        outer.putBundle("p", inner);
        // A Bundle nested under "p" is expected to become the multipart field name "p[k]",
        // followed by a blank line and its value "v".
        assertTrue(PelriTecHttpClient.encodePostBody(outer, "B", "").contains("name=\"p[k]\"\r\n\r\nv"));
    }

    @Test
    public void aBadSignatureReachesOnErrorWithTheServersCode() throws Exception {
        // With a secret key that does not match the server's, the signed request is rejected, and
        // the server's E_SIGN code and its text must reach onError unchanged.
        PelriTecConfig.pelriTecGameSetting.setSecretKey("wrong");
        Result bad = new Result();
        PelriTecCore.getInstance().getLoginConfig(bad);
        assertEquals(StubServer.E_SIGN, bad.await().code);
        assertEquals("signature error", bad.msg);
    }

    @Test
    public void defaultOnErrorToastsTheCodeWithTheServerErrorText() {
        new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
            }
        }.onError(activity, 1001, "");
        // The toast is posted to the main looper, so the looper is run before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // When the error text is empty, the default onError is expected to show "1001:" followed
        // by the cx_server_error string.
        assertEquals("1001:" + activity.getString(com.pelritec.sdk.R.string.cx_server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinksOpenTheProtocolPageOnTheDocument() {
        // Each link is expected to start PelriTecWebProtocolActivity with its document in
        // "openUrl": the user protocol first, then the privacy policy.
        PelriTecCore.getInstance().openProtocolAgreeActivity(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PelriTecWebProtocolActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PelriTecConstant.USER_PROTOCOL_CX, intent.getStringExtra("openUrl"));

        PelriTecCore.getInstance().openPrivacyAgreeActivity(activity);
        assertEquals(PelriTecConstant.POLICY_PROTOCOL_CX, shadowOf(activity).getNextStartedActivity().getStringExtra("openUrl"));
    }
}
