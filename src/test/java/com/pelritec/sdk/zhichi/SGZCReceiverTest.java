/*
 * Checks, under Robolectric, that a chat message pushed while the game runs raises CXSDK's unread
 * count, reaches the listener set on SGZCReceiver and shows a top-gravity toast with the message
 * text. It then checks that a broadcast of the notification-click action opens the chat and sets
 * the count back to zero. A second test checks that the hand-written resource ids equal the ones
 * the build gives. tearDown stops any game a test started.
 */
package com.pelritec.sdk.zhichi;

import static com.pelritec.sdk.SdkTestSupport.idle;
import static com.pelritec.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.pelritec.R;
import com.pelritec.game.GameLaunch;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.unity3d.platform.CXSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat's broadcasts while the game runs, as the Sobot stand-in sends them. */
@RunWith(RobolectricTestRunner.class)
public class SGZCReceiverTest {
    /**
     * Set only by the test that starts a game, so tearDown skips the stop when it is still null.
     */
    private GameLaunch game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    @Test
    public void pushedMessageRaisesTheUnreadCountAndATapOnItsNotificationOpensTheChat() {
        game = GameLaunch.start();
        game.login();
        // A one-element array lets the listener lambda write back the count, since a lambda can
        // only capture effectively final locals; -1 shows that no count was heard.
        int[] heard = {-1};
        SGZCReceiver.setNewMsgListener(count -> heard[0] = count);
        // Read first so the checks hold whatever count is already there: with 2 before the push,
        // both the unread count and the heard count must become 3.
        int before = CXSDK.postZCUnReadMessage();

        ZCSobotApi.simulateIncomingMessage(game.activity, "您的问题已处理");
        idle();
        assertEquals(before + 1, CXSDK.postZCUnReadMessage());
        assertEquals(before + 1, heard[0]);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("您的问题已处理", ((TextView) toast.getView().findViewById(R.id.cx_zccontent_tv)).getText().toString());
        // The mask drops the horizontal bits, so a toast placed TOP with any horizontal gravity
        // still passes.
        assertEquals(Gravity.TOP, toast.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

        // Kept to compare by identity: waitFor ends only when opening the chat records a different
        // Information object.
        Information opened = ZCSobotApi.lastOpened();
        // setPackage limits the click broadcast to the game's own package.
        game.activity.sendBroadcast(new Intent("sobot_notification_click").setPackage(game.activity.getPackageName()));
        waitFor("chat opened", () -> ZCSobotApi.lastOpened() != opened);
        assertEquals(0, CXSDK.postZCUnReadMessage());
    }

    /** com.pelritec.R is written by hand; res/values/public.xml must make aapt give the same ids. */
    @Test
    public void handWrittenResourceIdsAreTheBuiltOnes() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(com.pelritec.sdk.R.layout.cx_zcnotification_layout, R.layout.cx_zcnotification_layout);
        assertEquals(com.pelritec.sdk.R.id.cx_zccontent_tv, R.id.cx_zccontent_tv);
        assertEquals(com.pelritec.sdk.R.drawable.cx_pusttoast_style, R.drawable.cx_pusttoast_style);
        int[] dimens = {R.dimen.dp_2, R.dimen.dp_5, R.dimen.dp_10, R.dimen.dp_20, R.dimen.dp_60, R.dimen.sp_12, R.dimen.sp_14};
        String[] names = {"dp_2", "dp_5", "dp_10", "dp_20", "dp_60", "sp_12", "sp_14"};
        for (int i = 0; i < dimens.length; i++) {
            // getIdentifier finds the id by name in the built resources, and names[i] is the
            // failure message. The two arrays are read in step, so they must keep the same order.
            assertEquals(names[i], dimens[i], app.getResources().getIdentifier(names[i], "dimen", app.getPackageName()));
        }
    }
}
