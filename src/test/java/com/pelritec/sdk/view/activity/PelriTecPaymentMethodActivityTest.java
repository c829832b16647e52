/*
 * Checks the pay sheet itself. It shows the amount, lists the first three of five channels until
 * "more" is tapped, and reports -4 when closed. A sheet started without extras still asks the
 * server for channels once. With a single QR channel, the sheet opens the scan page at once and
 * forwards the scan page's pay status to the game.
 */
package com.pelritec.sdk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PelriTecPaymentMethodActivityTest extends PayFlowTestBase {

    @Test
    public void sheetShowsAmountListsFoldedChannelsAndCloseCancels() throws Exception {
        PelriTecPaymentMethodActivity sheet = startSheet(1999);
        // 1999 hundredths are shown as "19.99".
        assertEquals("19.99", ((TextView) sheet.findViewById(com.pelritec.sdk.R.id.paymentMethodAcPrice)).getText().toString());

        // The server offers five channels by default when none are set, and the list fills in once
        // its answer has been handled.
        await(() -> sheet.payChannelList.size() == 5);
        RecyclerView list = sheet.findViewById(com.pelritec.sdk.R.id.paymentMethodAcList);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        // Only three channels are listed at first, with the "more" row shown and the info block
        // hidden.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, sheet.moreLayout.getVisibility());
        assertEquals(View.GONE, sheet.infoLayout.getVisibility());
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder is created and bound by hand to read the first row's name, which is expected to
        // be "支付宝".
        RecyclerView.ViewHolder first = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(first, 0);
        assertEquals("支付宝", ((TextView) first.itemView.findViewById(com.pelritec.sdk.R.id.payChannelItemName)).getText().toString());

        // Tapping "more" lists all five channels and hides the "more" row.
        sheet.moreLayout.performClick();
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, sheet.moreLayout.getVisibility());

        // Closing the sheet reports -4 with "支付取消" and finishes it.
        sheet.findViewById(com.pelritec.sdk.R.id.paymentMethodAcClose).performClick();
        assertEquals(Integer.valueOf(-4), code);
        assertEquals("支付取消", data);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void aSheetStartedWithoutExtrasStillAsksForTheChannels() {
        Robolectric.buildActivity(PelriTecPaymentMethodActivity.class).setup();
        // Even without the "info" extra, exactly one channel request reaches /v1/sdk/game_pays.
        await(() -> server.requests("/v1/sdk/game_pays").size() == 1);
    }

    @Test
    public void aSingleChannelStartsAtOnceAndTheScanResultIsForwarded() throws Exception {
        server.setPayChannels("nowpay/wechat_qrcode/微信扫码");
        PelriTecPaymentMethodActivity sheet = startSheet(600);
        Intent scan = awaitStarted(sheet);
        assertEquals(PelriTecScanCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scan page receives, as its "code" extra, the server's pay page URL carrying the
        // order the core just created.
        assertEquals(server.baseUrl() + "/pay/page?order_id=" + com.pelritec.sdk.engine.PelriTecCore.s_order,
                scan.getStringExtra("code"));

        // Whatever "payStatus" the scan page returns, here 4, is passed to the game unchanged, and
        // the sheet then finishes.
        shadowOf(sheet).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("payStatus", 4));
        assertEquals(Integer.valueOf(4), code);
        assertTrue(sheet.isFinishing());
    }
}
