package com.pelritec.sdk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PelriTecWebActivityTest extends PayFlowTestBase {

    /** The v2 channel through the sheet gives the web page its URL and Referer. */
    @Test
    public void payPageLoadsWithRefererHandsWalletLinksOnAndBackReturns() throws Exception {
        server.setPayChannels("nowpay_v2/unionpay_h5/云闪付");
        // The sheet offers only this channel, so it starts the web page at once and its intent
        // carries the URL.
        Intent intent = awaitStarted(startSheet(600));
        PelriTecWebActivity web = Robolectric.buildActivity(PelriTecWebActivity.class, intent).setup().get();
        WebView view = web.findViewById(com.pelritec.sdk.R.id.webViewUCFgWebView);
        // The page loads exactly the "openUrl" it was given.
        assertEquals(intent.getStringExtra("openUrl"), shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(server.baseUrl() + "/pay/page"));
        // The Referer header sent with the load is the server's base URL.
        assertEquals(server.baseUrl(), shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

        // Wallet links inside the page go to the wallet app, not into the WebView.
        for (String wallet : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startapp?x=1"}) {
            installHandler(wallet);
            // Returning true means the WebView does not load the link; instead an ACTION_VIEW
            // intent for the same URI is started.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(wallet)));
            Intent started = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(wallet), started.getData());
        }

        // Leaving with back finishes the page with RESULT_OK, which the sheet reports as status 5
        // (see IpaynowPaymentTest).
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    /**
     * Registers a wallet activity for the VIEW intent of the URL so that the intent resolves; the
     * test expects the link to be handed on only when such a handler exists.
     */
    private static void installHandler(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "wallet.app";
        info.activityInfo.name = "wallet.app.Pay";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    /**
     * A main-frame GET made with a user gesture, not a redirect and with no headers; only getUrl
     * carries test data.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
