/*
 * Base class for the pay-sheet tests. Before each test it starts a server, builds the game
 * setting, logs in an account created on that server, sets a host activity and initialises the
 * core. It also replaces the sheet's static callback so that the result code and data land in code
 * and data. startSheet launches the sheet with a fixed order, and the await helpers poll the main
 * looper until a result arrives or an activity is started.
 */
package com.pelritec.sdk.view.activity;

import static com.pelritec.sdk.SdkTestSupport.idle;
import static com.pelritec.sdk.SdkTestSupport.setting;
import static com.pelritec.sdk.SdkTestSupport.startServer;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecPayInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Server stand-in, a logged-in user and the pay sheet started the way PelriTecGameSDK.pay starts it. */
public abstract class PayFlowTestBase {
    /**
     * Subclasses configure channels on it and read its routes before the sheet starts.
     */
    protected StubServer server;
    /**
     * Null until the sheet's callback runs; awaitResult waits for it to become non-null.
     */
    protected Integer code;
    /**
     * The second callback argument, such as a status text.
     */
    protected Object data;

    @Before
    public void setUpPay() {
        server = startServer();
        PelriTecConfig.pelriTecGameSetting = setting();
        // The user id comes from account "payer1", created on this test's server, so the pay
        // requests name an account the server knows.
        PelriTecConfig.pelriTecUser.setUid(server.addAccount("payer1", null, null).uid);
        // A plain activity is used as the static host, which the SDK reads through PelriTecConfig.
        PelriTecConfig.s_Activity = Robolectric.buildActivity(Activity.class).setup().get();
        PelriTecCore.getInstance().init(RuntimeEnvironment.getApplication());
        // Clearing the static order keeps an order from an earlier test from being mistaken for
        // this test's.
        PelriTecCore.s_order = null;
        code = null;
        // The callback is static on the sheet and is replaced in every test, so results always go
        // to the current test's fields.
        PelriTecPaymentMethodActivity.callBack = (c, d) -> {
            code = c;
            data = d;
        };
    }

    @After
    public void tearDownPay() {
        server.stop();
    }

    /** PelriTecGameSDK.pay: static callBack plus the Parcelable extra "info". */
    protected PelriTecPaymentMethodActivity startSheet(int amount) {
        PelriTecPayInfo info = new PelriTecPayInfo();
        // The amount is in hundredths: 1999 is shown on the sheet as "19.99".
        info.setAmount(amount);
        info.setQuantity(1);
        info.setOrderId("game-order-1");
        info.setGoods_id("g1");
        info.setGoods_name("60 gems");
        info.setCurrency("CNY");
        info.setDeliver_url("http://game.example/deliver");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelriTecPaymentMethodActivity.class);
        intent.putExtra("info", info);
        ActivityController<PelriTecPaymentMethodActivity> c = Robolectric.buildActivity(PelriTecPaymentMethodActivity.class, intent);
        // setup drives the sheet through create, start and resume, so it has already asked for its
        // channels when it is returned.
        return c.setup().get();
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    protected static void await(BooleanSupplier condition) {
        waitFor("the pay flow", condition);
        // Runs the looper once more after the condition holds, so work posted after that point
        // also runs.
        idle();
    }

    protected void awaitResult() {
        await(() -> code != null);
    }

    /** The payment the sheet started for its single channel, as a started activity. */
    protected static Intent awaitStarted(Activity activity) {
        // peek leaves the intent queued, and the next line then takes it off, so a later check
        // sees only newer starts.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
