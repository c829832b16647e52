package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.login.SmsCountdownTimer;
import com.pelritec.sdk.utils.PelriTecThreadUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * An SMS code was sent: toast, then the resend countdown on the page's get-code view (on the main
 * thread). PasswdSmsCallback, BindSmsCallback and PasswdSmsCodeCallback are this for their pages.
 */
class SmsCodeCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecThreeUserCenterBaseFragment fragment;
    final TextView codeView;

    SmsCodeCallback(PelriTecUCChangeBindPhoneFragment fragment) {
        this(fragment, fragment.getCodeView);
    }

    SmsCodeCallback(PelriTecUserCenterBindAccountOneFragment fragment) {
        this(fragment, fragment.getCodeView);
    }

    SmsCodeCallback(PelriTecThreeUserCenterBaseFragment fragment, TextView codeView) {
        this.fragment = fragment;
        this.codeView = codeView;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(), "验证码发送成功");
        PelriTecThreadUtils.getInstance().excuteInMainThread(() -> new SmsCountdownTimer(codeView).start());
    }
}
