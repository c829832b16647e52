/*
 * Checks the QR scan page, opened with the intent the sheet starts for the QR channel. The page
 * requests the code image through Glide and finishes with status 4 once the server marks the order
 * paid. It shows a countdown and finishes with status 5 when the countdown runs out or when the
 * close button is tapped.
 */
package com.pelritec.sdk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PelriTecScanCodeActivityTest extends PayFlowTestBase {

    /** The QR channel through the sheet, then the scan page it asks for. */
    private PelriTecScanCodeActivity openScan() throws InterruptedException {
        server.setPayChannels("nowpay/wechat_qrcode/微信扫码");
        Intent scan = awaitStarted(startSheet(600));
        return Robolectric.buildActivity(PelriTecScanCodeActivity.class, scan).setup().get();
    }

    @Test
    public void codeIsShownAndAPaidOrderGivesStatus4() throws Exception {
        PelriTecScanCodeActivity scan = openScan();
        ImageView img = scan.findViewById(com.pelritec.sdk.R.id.cx_activity_scan_code_img);
        // Glide tags the target view when a request is started, so the tag shows the code image
        // was requested.
        assertNotNull("Glide request on the code image", img.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        // markPaid returns true only when the server knows the order, and the page must then
        // notice the payment within await's time limit.
        assertTrue(server.markPaid(PelriTecCore.s_order));
        await(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(4, shadowOf(scan).getResultIntent().getIntExtra("payStatus", 0));
    }

    @Test
    public void countdownEndAndCloseGiveStatus5() throws Exception {
        PelriTecScanCodeActivity scan = openScan();
        // Ten seconds in, the notice shows 49 or 50 seconds left; the pattern allows both to cover
        // where the tick falls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String left = ((TextView) scan.findViewById(com.pelritec.sdk.R.id.cx_scan_code_toast)).getText().toString();
        assertTrue(left, left.matches("请在(49|50)秒内扫码完成支付"));
        // A further 51 seconds, 61 in all, takes the countdown past its end, and the page finishes
        // with status 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(scan.isFinishing());
        assertEquals(5, shadowOf(scan).getResultIntent().getIntExtra("payStatus", 0));

        PelriTecScanCodeActivity closed = openScan();
        // The close button shares its id with the sheet's close button, and closing also returns
        // status 5.
        closed.findViewById(com.pelritec.sdk.R.id.paymentMethodAcClose).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(5, shadowOf(closed).getResultIntent().getIntExtra("payStatus", 0));
    }
}
