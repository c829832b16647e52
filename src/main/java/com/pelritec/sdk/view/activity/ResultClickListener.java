/*
 * Back-button handler for PelriTecWebActivity that finishes it with RESULT_OK and an empty intent,
 * the same result its back-key handling gives.
 */
package com.pelritec.sdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 返回操作事件处理
 */
final class ResultClickListener implements View.OnClickListener {

    final PelriTecWebActivity activity;

    ResultClickListener(PelriTecWebActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        // 设置返回信息
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
