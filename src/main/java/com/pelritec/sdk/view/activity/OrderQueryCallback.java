/*
 * Handles each order-status reply while the scan-code payment is polled. A pay_status of 2 ends
 * the scan activity with status 4. Any other value, including a missing field read as 1, only logs
 * and waits for the next poll.
 */
package com.pelritec.sdk.view.activity;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

final class OrderQueryCallback extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecScanCodeActivity activity;

    OrderQueryCallback(PelriTecScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(PelriTecDataJson result, Bundle ext) {
        int payStatus = result.getJsonObject().optInt("pay_status", 1);
        if (2 == payStatus) {
            PelriTecScanCodeActivity.finishWithStatus(activity, 4);
        } else {
            System.out.println("check pay status no success");
        }
    }
}
