/*
 * Sixty-second countdown for an SMS code button, ticking once a second after start() is called.
 * Each tick disables the view and shows the seconds left, so 42,300 ms shows 42. onFinish
 * re-enables the view with retry text.
 */
package com.pelritec.sdk.login;

import android.os.CountDownTimer;
import android.widget.TextView;

public final  class SmsCountdownTimer extends CountDownTimer {
    private TextView textView;
    public SmsCountdownTimer(TextView btSendForCheckCode) {
        super(60000, 1000);
        this.textView = btSendForCheckCode;
    }
    public final void onFinish() {
        textView.setText("重新获取");
        textView.setClickable(true);
    }
    public final void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText(String.format("%s秒后重试", millisUntilFinished / 1000));
    }
}
