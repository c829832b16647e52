/*
 * Sixty-second countdown for the scan-code screen that writes the remaining seconds into its toast
 * text once per second and, on expiry, ends the screen with status 5.
 */
package com.pelritec.sdk.view.activity;

import android.os.CountDownTimer;

/**
 * 扫码页面倒计时,每秒更新剩余秒数
 */
final class ScanCodeCountDownTimer extends CountDownTimer {
    final PelriTecScanCodeActivity activity;
    final String text; // 提示文本格式

    ScanCodeCountDownTimer(PelriTecScanCodeActivity activity, String text) {
        super(60 * 1000, 1000);
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // text needs a format specifier that accepts a long, such as %d; e.g. 42,300 ms left
        // prints 42, because the division truncates.
        activity.toastText.setText(String.format(text, millisUntilFinished / 1000));
    }

    @Override
    public final void onFinish() {
        PelriTecScanCodeActivity.finishWithStatus(activity, 5);
    }
}
