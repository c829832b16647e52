/*
 * After the new password is accepted, shows a password-changed toast and returns the host to the
 * account login screen. Errors keep the inherited handling.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.weight.PelriTecToast;

final class ForgetPwdSuccessCallback
    extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecForgetPwdThreeFragment fragment;

    ForgetPwdSuccessCallback(PelriTecForgetPwdThreeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(), "修改密码成功");
        fragment.host.returnAccountLoginFragment();
    }
}
