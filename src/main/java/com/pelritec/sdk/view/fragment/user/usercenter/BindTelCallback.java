package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * A phone (or security phone) was bound: the user is updated from the answer, then the bind page
 * goes back to the security page, and the bind-account page goes on to its second step.
 * SecurePhoneCallback and BindAccountOneCallBack are this for the security phone.
 */
class BindTelCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecThreeUserCenterBaseFragment fragment;
    final String message;
    final Runnable next;

    BindTelCallback(PelriTecUCBindPhoneFragment fragment) {
        this(fragment, "绑定成功", () -> fragment.userCenterActivity.onBackPressed());
    }

    BindTelCallback(PelriTecUserCenterBindAccountOneFragment fragment) {
        this(fragment, "绑定成功", () -> fragment.userCenterActivity.gotoUCBindAccountTwoFragment());
    }

    BindTelCallback(PelriTecThreeUserCenterBaseFragment fragment, String message, Runnable next) {
        this.fragment = fragment;
        this.message = message;
        this.next = next;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecConfig.pelriTecUser.update(data);
        PelriTecToast.showMessage(fragment.getContext(), message);
        fragment.userCenterActivity.runOnUiThread(next);
    }
}
