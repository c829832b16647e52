package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * The account password was changed by SMS code: the user is updated from the answer and the user
 * center returns to its home page. PhoneRegCallback and ResetPhonePwdCallback are this for the
 * phone password.
 */
class ResetPwdByTelCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecUCChangePwdFragment fragment;
    final String message;

    ResetPwdByTelCallback(PelriTecUCChangePwdFragment fragment) {
        this(fragment, "修改密码成功");
    }

    ResetPwdByTelCallback(PelriTecUCChangePwdFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecConfig.pelriTecUser.update(data);
        PelriTecToast.showMessage(fragment.getContext(), message);
        fragment.userCenterActivity.runOnUiThread(() -> fragment.userCenterActivity.returnHomeFragment());
    }
}
