/*
 * When the send-code request completes, it shows a success toast and starts an SMS countdown timer
 * on the fragment's getCodeView. PelriTecToast.showMessage is called directly from the callback,
 * while the timer is created and started inside a Runnable posted to the main thread.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.login.SmsCountdownTimer;
import com.pelritec.sdk.weight.PelriTecToast;

final class SendCodeResultCallBack extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecLoginPhoeFragment fragment;

    SendCodeResultCallBack(PelriTecLoginPhoeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(), "验证码发送成功");
        // 倒计时需在主线程启动
        PelriTecThreadUtils.getInstance().excuteInMainThread(new Runnable() {
            @Override
            public final void run() {
                // Each completed request makes a fresh timer for the same code view.
                new SmsCountdownTimer(fragment.getCodeView).start();
            }
        });
    }
}
