package com.gartevia.sdk.view.fragment.pay.complete;

import static com.gartevia.CFTestSupport.*;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The pay-complete page after a QR-code payment: the order's state is asked of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CFPayCompleteFragmentTest {
    private StubServer server;
    private Activity game;
    /**
     * Stays null until onPay is called.
     */
    private Boolean paid;

    @Before
    public void setUp() {
        server = startServer();
        loginFrameUser(server, "13800000031");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkRuntimeParams.INSTANCE.setGameMainActivity(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unpaidThenPaidOrderAndVipLevelUp() {
        // an order of 10000 yuan makes VIP 6, above the level 5 assumed before
        CFMainActivity host = openPayCenter(game, 1000000, new IFramePayCallback() {
            @Override
            public void onPay(boolean success, String msg) {
                paid = success;
            }

            @Override
            public void scanPayComplete() {
            }
        });
        NavController nav = hostNav(host);
        ((PayMethodFoldAdapter) ((RecyclerView) view(host, "cfPayCenterFgMethodView")).getAdapter()).select(1);
        view(host, "cfPayCenterFgPayment").performClick();
        waitFor("QR code", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        waitFor("pay complete page", () -> at(host, nav, "cfPayCompleteFragment"));
        TextView label = view(host, "cfPayCompleteFgLabel");

        view(host, "cfPayCompleteFgOk").performClick();
        waitFor("not paid", () -> label.getText().toString().equals("未查询到支付结果"));
        // An unpaid order must not be reported to the game at all, not even as a failure.
        assertNull(paid);

        // The order id comes from the pay answer stored when pay was pressed; markPaid is asserted
        // true, so a wrong id fails here and not at the label wait.
        String orderId = SdkRuntimeParams.INSTANCE.getLastPayRes().getOrder().getOrderId();
        assertTrue(server.markPaid(orderId));
        view(host, "cfPayCompleteFgOk").performClick();
        waitFor("paid", () -> label.getText().toString().equals("支付完成"));
        assertTrue(paid);
        // The order's size is expected to raise the VIP level, which shows as a toast after the
        // paid result.
        waitFor("VIP level-up", () -> "恭喜，VIP等级提升了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
