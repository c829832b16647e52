/*
 * Confirms with a toast that a code was sent during the second password-reset step. It then starts
 * an SmsCountdownTimer on that fragment's get-code button. The Runnable goes through the
 * main-thread helper, so the timer is created and started on the UI thread rather than on the
 * thread that delivered the reply.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.login.SmsCountdownTimer;
import com.pelritec.sdk.weight.PelriTecToast;

final class ForgetPwdCodeSentCallback
    extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecForgetPwdTwoFragment fragment;

    ForgetPwdCodeSentCallback(PelriTecForgetPwdTwoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(), "验证码发送成功");

        PelriTecThreadUtils.getInstance().excuteInMainThread(new Runnable() {
            @Override
            public void run() {
                new SmsCountdownTimer(fragment.getCodeButton).start();
            }
        });
    }
}
