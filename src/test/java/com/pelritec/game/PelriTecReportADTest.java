/*
 * Checks the game's ad attribution from CXSDK calls through to two outputs: the "ReportEngine" log
 * lines, cut by reported() down to their "type=… order_id=… pay_type=…" part, and the events
 * AppLog recorded, matched by prefix in recorded(). The StubServer's request log shows which
 * report routes were asked. Each test assigns game through GameLaunch, and tearDown stops it.
 */
package com.pelritec.game;

import static com.pelritec.sdk.SdkTestSupport.settle;
import static com.pelritec.sdk.SdkTestSupport.sleep;
import static com.pelritec.sdk.SdkTestSupport.startStubAppServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.pelritec.game.pelritec.PELRITECCharger;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.view.activity.PelriTecPaymentMethodActivity;
import com.unity3d.platform.CXSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Ad attribution as the game drives it (CXSDK → SGGameProxy → PelriTecReportAD), against the report
 * routes of the server stand-in and the ByteDance stand-in's recorded events.
 */
@RunWith(RobolectricTestRunner.class)
public class PelriTecReportADTest {
    private GameLaunch game;

    @Before
    public void setUp() {
        // These three are cleared so that only this test's events, log lines and order count in
        // recorded(), reported() and the pay steps.
        AppLog.clearRecorded();
        ShadowLog.clear();
        PelriTecCore.s_order = null;
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private static List<String> reported() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportEngine")) {
            // Keeps each message from "type=" onward, so "… type=1 order_id= pay_type=0" becomes
            // "type=1 order_id= pay_type=0". A message without "type=" makes indexOf return -1,
            // and substring then throws.
            out.add(item.msg.substring(item.msg.indexOf("type=")));
        }
        return out;
    }

    private static boolean recorded(String prefix) {
        // True if any recorded event starts with the prefix; for example "purchase:" matches
        // "purchase:coin:60 gems:gem60:…".
        for (String event : AppLog.recordedEvents()) {
            if (event.startsWith(prefix)) return true;
        }
        return false;
    }

    /** Pays through CXSDK up to the SDK's pay screen; the screen's order is the game's order here. */
    private void payUpToTheSdkScreen() {
        // Cleared first, so the wait below passes only once the pay screen has set a callback of
        // its own, not one left by an earlier payment.
        PelriTecPaymentMethodActivity.callBack = null;
        CXSDK.payFixed("game-order-1", "gem60", "60 gems", 1, 600, "CNY", "ext", false);
        waitFor("pay screen", () -> PelriTecPaymentMethodActivity.callBack != null);
        // The order id the SDK made is copied into s_order, and the tests then use it both to mark
        // the order paid and to find it in reports.
        PelriTecCore.s_order = PELRITECCharger.mSGPayParam.getOrderId();
    }

    @Test
    public void reportsActivationRegistrationLevelsAndAPaidOrder() {
        game = GameLaunch.start();
        // Activation is a type 1 line with an empty order and pay_type 0, and reportConfig is
        // asked exactly once at start.
        waitFor("activation", () -> reported().contains("type=1 order_id= pay_type=0"));
        assertEquals(1, game.server.requests("/v1/api/reportConfig").size());

        String uid = game.login();
        waitFor("registration asked", () -> !game.server.requests("/v1/api/reportRegInfo").isEmpty());
        assertTrue(game.server.requests("/v1/api/reportRegInfo").get(0).contains("uid=" + uid));
        // Waits up to 8 s rather than the default 5 s for the registration event that follows the
        // reportRegInfo request.
        waitFor("registration", 8000, () -> recorded("register:pelritec"));
        assertTrue(reported().contains("type=2 order_id= pay_type=0"));

        CXSDK.roleUpLevelLog(5);
        CXSDK.roleUpLevelLog(6);
        CXSDK.roleUpLevelLog(26);
        // Of levels 5, 6 and 26, only 6 must yield a cx_level event.
        settle(50);
        assertTrue(AppLog.recordedEvents().contains("cx_level:{\"num\":6}"));
        assertFalse(recorded("cx_level:{\"num\":5}"));
        assertFalse(recorded("cx_level:{\"num\":26}"));

        payUpToTheSdkScreen();
        String order = PelriTecCore.s_order;
        // Code 4 comes back while the order is still unpaid. At least two order queries must
        // follow, and no purchase event may exist yet.
        PelriTecPaymentMethodActivity.callBack.callBack(4, null);
        waitFor("unpaid order queried", () -> game.server.requests("/v1/order/query").size() >= 2);
        assertFalse(recorded("purchase:"));
        // After the server marks the order paid, a later query is what leads to the purchase
        // event.
        assertTrue(game.server.markPaid(order));
        sleep(1200); // the main thread is busy while the paid order's replies come in
        waitFor("purchase", () -> recorded("purchase:"));
        settle(100);
        // Exactly one type 3 line, even though the order was queried several times.
        assertEquals(1, reported().stream().filter(r -> r.startsWith("type=3")).count());
        assertTrue(AppLog.recordedEvents().contains("purchase:coin:60 gems:gem60:1:platform_pay:RMB:true:6"));
        // pay_type is 1 for the paid order, against 0 in the activation and registration lines.
        assertTrue(reported().contains("type=3 order_id=" + order + " pay_type=1"));
    }

    @Test
    public void aWebPageOrderThatTheServerMarksPaidIsReported() {
        game = GameLaunch.start();
        waitFor("activation", () -> reported().contains("type=1 order_id= pay_type=0"));
        game.login();
        payUpToTheSdkScreen();
        String order = PelriTecCore.s_order;
        // Marked paid before the callback, so the report that code 5 leads to can find the order
        // already paid.
        assertTrue(game.server.markPaid(order));
        // the web pay page's return (request 1001) gives code 5
        PelriTecPaymentMethodActivity.callBack.callBack(5, "操作完成");
        // reportPayInfo must be asked with this order, and its type 3 log line must then appear.
        waitFor("pay report", () -> game.server.requests("/v2/api/reportPayInfo").stream().anyMatch(r -> r.contains("order_id=" + order)));
        waitFor("the paid order's report", () -> reported().stream().anyMatch(r -> r.startsWith("type=3 order_id=" + order)));
    }

    @Test
    public void anActivationAnswerAfterTheGameClosedStartsNothing() {
        game = GameLaunch.start();
        // The game is torn down first. Calling initOtherSDK directly, as a late activation answer
        // would, must then add no report line.
        game.controller.pause().stop().destroy();
        int before = reported().size();
        ((PelriTecReportAD) SGGameProxy.instance().getReportMethodInf()).initOtherSDK(); // as that answer does
        assertEquals(before, reported().size());
    }

    @Test
    public void reportConfigOffOrServerFailingReportsNothingAndTheGameRuns() {
        // Two rounds, each on a new server: in round 0 reporting is switched off, and in round 1
        // "/v1/api/report" fails with 500. Login must work in both, with no activation,
        // registration or level reporting.
        for (int round = 0; round < 2; round++) {
            StubServer server = startStubAppServer();
            if (round == 0) {
                server.setReportEnabled(false);
            } else {
                server.setFailing("/v1/api/report", 500);
            }
            game = GameLaunch.launch(server);
            assertNotNull(game.login());
            CXSDK.roleUpLevelLog(6);
            settle(300);
            assertEquals(1, server.requests("/v1/api/reportConfig").size());
            assertTrue(server.requests("/v1/api/reportActInfo").isEmpty());
            assertTrue(server.requests("/v1/api/reportRegInfo").isEmpty());
            assertFalse(recorded("cx_level"));
            assertFalse(reported().contains("type=1 order_id= pay_type=0"));
            // Round 0's game is stopped here so that round 1 can launch its own; tearDown stops
            // round 1's game.
            if (round == 0) {
                game.stop();
            }
        }
    }
}
