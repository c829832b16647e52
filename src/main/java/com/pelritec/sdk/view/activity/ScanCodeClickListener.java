/*
 * Click handler for the scan-code screen that ends it through finishWithStatus with status 5, the
 * same value the countdown passes when it expires.
 */
package com.pelritec.sdk.view.activity;

import android.view.View;

/**
 * 扫码页面点击事件处理
 */
final class ScanCodeClickListener implements View.OnClickListener {

    final PelriTecScanCodeActivity activity;

    ScanCodeClickListener(PelriTecScanCodeActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) {
        PelriTecScanCodeActivity.finishWithStatus(activity, 5);
    }
}
