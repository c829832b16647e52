/*
 * Runs SmsCountdownTimer on a bare TextView by advancing the main looper's clock. After one second
 * the button is locked and shows a "秒后重试" countdown. After a further 60 seconds it reads "重新获取"
 * and can be tapped again.
 */
package com.pelritec.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsCountdownTimerTest {

    @Test
    public void locksTheSendButtonForAMinuteThenOffersAResend() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        new SmsCountdownTimer(button).start();
        // After one second of looper time the countdown is running, so taps are disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(button.isClickable());
        assertTrue(button.getText().toString().endsWith("秒后重试"));

        // At 61 seconds in total the countdown is over, and the button offers a resend and is
        // clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());
    }
}
