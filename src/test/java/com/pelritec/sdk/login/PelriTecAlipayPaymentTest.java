/*
 * Pays through the Alipay SDK twice with a single alipay channel. With no preset status, PayTask
 * reports a cancel, which is mapped to -4 "用户取消支付". With status "9000" preset, the result is 4
 * "支付成功". The order number created by the core begins with "P".
 */
package com.pelritec.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.view.activity.PayFlowTestBase;
import com.pelritec.sdk.view.activity.PelriTecPaymentMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PelriTecAlipayPaymentTest extends PayFlowTestBase {

    @Test
    public void alipayOrderIsPaidThroughTheSdkAndItsStatusMapped() throws Exception {
        server.setPayChannels("alipay/alipay_app/支付宝");
        PelriTecPaymentMethodActivity sheet = startSheet(600);
        // No result status was preset, and the answer is expected to map to a cancel.
        awaitResult();
        assertEquals(Integer.valueOf(-4), code);
        assertEquals("用户取消支付", data);
        // The order the core created for this payment is read from the static s_order.
        assertTrue(PelriTecCore.s_order.startsWith("P"));
        assertTrue(sheet.isFinishing());

        PayTask.setNextResultStatus("9000");
        // Clearing code is needed because awaitResult waits for a non-null code; otherwise it
        // would return at once with the first run's value.
        code = null;
        startSheet(600);
        awaitResult();
        assertEquals(Integer.valueOf(4), code);
        assertEquals("支付成功", data);
    }
}
