/*
 * Runs both ipaynow channel kinds through the pay sheet. Because only one channel is offered, the
 * sheet starts it at once. The WAP channel opens a web page, and returning from that page reports
 * status 5. The plugin channel reports status 4 when the plugin answers with the preset result.
 */
package com.pelritec.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.pelritec.sdk.view.activity.PayFlowTestBase;
import com.pelritec.sdk.view.activity.PelriTecPaymentMethodActivity;
import com.pelritec.sdk.view.activity.PelriTecWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpaynowPaymentTest extends PayFlowTestBase {

    @Test
    public void wapOpensTheBrowserPageAndItsReturnReports5() throws Exception {
        // Only the WAP channel is offered, so the sheet opens its browser page without a tap.
        server.setPayChannels("nowpay/wechat_wap/微信H5");
        PelriTecPaymentMethodActivity sheet = startSheet(600);
        Intent web = awaitStarted(sheet);
        assertEquals(PelriTecWebActivity.class.getName(), web.getComponent().getClassName());
        // The web activity is told its channel as "nowPay" and is given the server's pay page.
        assertEquals("nowPay", web.getStringExtra("payChannel"));
        assertTrue(web.getStringExtra("openUrl").startsWith(server.baseUrl() + "/pay/page"));

        // The web page returning RESULT_OK with an empty intent is reported to the game as code 5.
        shadowOf(sheet).receiveResult(web, Activity.RESULT_OK, new Intent());
        assertEquals(Integer.valueOf(5), code);
    }

    @Test
    public void pluginAnsweringPaidReports4() throws Exception {
        server.setPayChannels("nowpay/unionpay_plugin/银联");
        // The plugin's next answer is set to "00" before the sheet starts, and that answer is
        // expected to map to status 4.
        IpaynowPlugin.setNextResult("00");
        startSheet(600);
        awaitResult();
        assertEquals(Integer.valueOf(4), code);
    }
}
