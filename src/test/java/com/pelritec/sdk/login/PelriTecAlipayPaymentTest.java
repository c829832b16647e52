package com.pelritec.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.view.activity.PayFlowTestBase;
import com.pelritec.sdk.view.activity.PelriTecPaymentMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PelriTecAlipayPaymentTest extends PayFlowTestBase {

    /** The real Alipay SDK answers here without a wallet (no 9000), which maps to -4. */
    @Test
    public void alipayOrderGoesThroughTheSdkAndAnUnpaidAnswerGivesMinus4() throws Exception {
        server.setPayChannels("alipay/alipay_app/支付宝");
        PelriTecPaymentMethodActivity sheet = startSheet(600);
        awaitResult();
        assertEquals(Integer.valueOf(-4), code);
        assertTrue(PelriTecCore.s_order.startsWith("P"));
        assertTrue(sheet.isFinishing());
    }
}
