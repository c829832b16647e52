package com.gartevia.sdk.view.fragment.pay.center;

import static com.gartevia.CFTestSupport.*;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.CFTestSupport;
import com.gartevia.frame.inf.IFramePayCallback;
import com.gartevia.sdk.adapters.PayMethodFoldAdapter;
import com.gartevia.sdk.config.SdkRuntimeParams;
import com.gartevia.sdk.view.activity.CFMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.Json;
import stubserver.StubServer;

/** The pay center as FrameAccountApi.pay opens it, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CFPayCenterFragmentTest {
    private StubServer server;
    private Activity game;
    /**
     * A boxed Boolean, so null can mean the game has not been told of any result yet, apart from
     * false.
     */
    private Boolean paid;
    private String payMsg;

    /**
     * Only onPay is checked by these tests; scanPayComplete does nothing.
     */
    private final IFramePayCallback callback = new IFramePayCallback() {
        @Override
        public void onPay(boolean success, String msg) {
            paid = success;
            payMsg = msg;
        }

        @Override
        public void scanPayComplete() {
        }
    };

    @Before
    public void setUp() {
        server = startServer();
        loginFrameUser(server, "13800000021");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The pay flow gets the plain game activity as its main activity, so it has to exist
        // before this call.
        SdkRuntimeParams.INSTANCE.setGameMainActivity(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills in this class's game and callback for the shared helper.
     */
    private CFMainActivity openPayCenter(int amount) {
        return CFTestSupport.openPayCenter(game, amount, callback);
    }

    private String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private void pay(CFMainActivity host, NavController nav) {
        view(host, "cfPayCenterFgPayment").performClick();
        // Pressing pay must move the activity-level nav controller to the complete page.
        waitFor("pay complete page", () -> at(host, nav, "cfPayCompleteFragment"));
    }

    /** A platform-coin (or free) order is paid when the complete page opens: its OK closes the pay center. */
    private void okClosesThePaidPage(CFMainActivity host) {
        view(host, "cfPayCompleteFgOk").performClick();
        waitFor("pay center closed", host::isFinishing);
    }

    @Test
    public void showsOrderAppliesDiscountAndVoucherAndPaysByPlatformCoins() {
        // Exactly the final price worked out below: 2000 fen at the 90% discount is 1800, and the
        // 1.00 voucher (100 fen) brings it to 1700.
        server.setCoins(server.account("13800000021").uid, 1700);
        CFMainActivity host = openPayCenter(2000);
        NavController nav = hostNav(host);
        assertTrue(text(host, "cfPayCenterFgCurrentAccount").contains("13800000021"));
        assertTrue(text(host, "cfPayCenterFgCurrentPrice").contains("20.00"));
        // Three pay methods with the More control visible, and the voucher line counting two
        // vouchers.
        assertEquals(3, ((RecyclerView) view(host, "cfPayCenterFgMethodView")).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(host, "cfPayCenterFgMore").getVisibility());
        waitFor("vouchers", () -> text(host, "cfPayCenterFgCurrentVoucher").contains("2张"));
        // 90% of 2000 fen, by platform coins (the first method)
        waitFor("discount", () -> text(host, "cfPayCenterFgPayment").equals("需支付: ￥1800平台币"));

        view(host, "cfPayCenterFgCurrentVoucher").performClick();
        waitFor("voucher page", () -> at(host, nav, "cfVoucherFragment"));
        // The voucher list is the first child fragment of the primary navigation fragment, and the
        // wait ends when its root view has three children; child 1 is the voucher clicked below.
        waitFor("vouchers", () -> ((android.view.ViewGroup) host.getSupportFragmentManager()
                .getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0).getView()).getChildCount() == 3);
        android.view.ViewGroup list = (android.view.ViewGroup) host.getSupportFragmentManager()
                .getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0).getView();
        list.getChildAt(1).performClick(); // V1: 1.00 off orders from 10.00
        waitFor("back on the pay center", () -> at(host, nav, "cfPayCenterFragment") && view(host, "cfPayCenterFgPayment") != null);
        // 1800 fen after the discount minus the 100-fen voucher gives 1700 in platform coins.
        assertEquals("需支付: ￥1700平台币", text(host, "cfPayCenterFgPayment"));
        assertEquals("-￥1.00>", text(host, "cfPayCenterFgCurrentVoucher")); // written while the voucher page was on top

        pay(host, nav);
        okClosesThePaidPage(host);
        // One platform-coin pay request and one order creation, and that order carries price 1700:
        // the amount after both the discount and the voucher.
        assertEquals(1, server.requests("/cf/pay/order/ptc").size());
        assertEquals(1, server.requests("/cf/pay/order/create").size());
        assertTrue(server.requests("/cf/pay/order/create").get(0).contains("\"price\":1700"));
    }

    @Test
    public void qrCodePaymentEndsOnTheCompletePage() {
        // 3000 fen at 90% is 2700 fen, shown as 27.00 once the method at index 1 is chosen.
        CFMainActivity host = openPayCenter(3000);
        NavController nav = hostNav(host);
        ((PayMethodFoldAdapter) ((RecyclerView) view(host, "cfPayCenterFgMethodView")).getAdapter()).select(1);
        waitFor("discount", () -> text(host, "cfPayCenterFgPayment").equals("需支付: ￥27.00"));
        view(host, "cfPayCenterFgPayment").performClick();
        waitFor("QR code", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The pay answer kept in SdkRuntimeParams has an image source set.
        assertNotNull(SdkRuntimeParams.INSTANCE.getLastPayRes().getParams().getImgSrc());
        ShadowDialog.getLatestDialog().dismiss();
        waitFor("pay complete page", () -> at(host, nav, "cfPayCompleteFragment"));
        // Dismissing the QR dialog leads to the complete page without calling onPay, so paid stays
        // null.
        assertEquals(null, paid);
    }

    @Test
    public void v2WebPaymentLoadsThePayPageWithItsReferer() throws Exception {
        CFMainActivity host = openPayCenter(3000);
        ((PayMethodFoldAdapter) ((RecyclerView) view(host, "cfPayCenterFgMethodView")).getAdapter()).select(2);
        view(host, "cfPayCenterFgPayment").performClick();
        waitFor("pay started", () -> SdkRuntimeParams.INSTANCE.getLastPayRes() != null);
        // webView is a private field of CFPayCenterFragment, so reflection reads it from the
        // fragment on top of the host's nav stack.
        Field f = CFPayCenterFragment.class.getDeclaredField("webView");
        f.setAccessible(true);
        WebView web = (WebView) f.get(host.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0));
        String tn = SdkRuntimeParams.INSTANCE.getLastPayRes().getParams().getTn();
        assertTrue(tn.startsWith(server.baseUrl() + "/cf/pay/h5/P"));
        assertEquals(tn, shadowOf(web).getLastLoadedUrl());
        assertEquals(server.baseUrl(), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void zeroPriceIsPaidWithoutAMethodsPayment() {
        // This discount answer brings the 600-fen order to zero, so paying goes to
        // /cf/pay/order/free and not to a method's payment.
        server.route("/cf/pay/discount", r -> Json.obj("discountType", 2, "discountValue", 5000));
        CFMainActivity host = openPayCenter(600);
        pay(host, hostNav(host));
        okClosesThePaidPage(host);
        assertEquals(1, server.requests("/cf/pay/order/free").size());
    }

    @Test
    public void walletLinkWithoutTheWalletAppSendsPayFailed() {
        // The pay answer's tn is a wallet-app link that no installed app takes here, so the center
        // must report failure and finish.
        server.route("/cf/pay/order/pay", r -> Json.obj("order", Json.obj("orderId", r.str("orderId")),
                "params", Json.obj("tn", "weixin://wxpay/stub")));
        CFMainActivity host = openPayCenter(3000);
        ((PayMethodFoldAdapter) ((RecyclerView) view(host, "cfPayCenterFgMethodView")).getAdapter()).select(2);
        view(host, "cfPayCenterFgPayment").performClick();
        waitFor("payFailed", () -> paid != null);
        assertFalse(paid);
        assertTrue(host.isFinishing());
    }

    @Test
    public void closeSendsPayFailed() {
        CFMainActivity host = openPayCenter(600);
        // Closing must call onPay(false) with the cancel message 支付取消 and finish the host.
        view(host, "cfPayCenterFgClose").performClick();
        waitFor("payFailed", () -> paid != null);
        assertFalse(paid);
        assertEquals("支付取消", payMsg);
        assertTrue(host.isFinishing());
    }
}
