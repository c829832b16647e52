/*
 * After a verification code is sent for phone binding, shows a confirmation toast and starts an
 * SmsCountdownTimer on the fragment's get-code button.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.login.SmsCountdownTimer;
import com.pelritec.sdk.weight.PelriTecToast;

final class BindPhoneCodeCallback
    extends PelriTecDelegateCallBack.CommonResult {
    
    final PelriTecBindPhoneFragment fragment;

    BindPhoneCodeCallback(PelriTecBindPhoneFragment fragment) {
        this.fragment = fragment;
    }
    
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(), "验证码发送成功");

        // Running through the main-thread helper means the timer is created and started on the UI
        // thread, not on whatever thread delivered the reply.
        PelriTecThreadUtils.getInstance().excuteInMainThread(() -> {
            new SmsCountdownTimer(fragment.getCodeButton).start();
        });
    }
}
