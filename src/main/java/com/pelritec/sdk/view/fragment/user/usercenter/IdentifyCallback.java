package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.weight.PelriTecToast;

/** Real-name authentication passed (the login flow of identify has updated the user): the page goes back. */
final class IdentifyCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecUCAuthenticationFragment fragment;

    IdentifyCallback(PelriTecUCAuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(), "认证成功");
        fragment.userCenterActivity.runOnUiThread(() -> fragment.userCenterActivity.onBackPressed());
    }
}
