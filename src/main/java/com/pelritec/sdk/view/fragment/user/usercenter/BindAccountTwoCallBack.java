package com.pelritec.sdk.view.fragment.user.usercenter;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

/** Name check while typing: a name that is taken is reported and the account input gets the focus back. */
final class BindAccountTwoCallBack extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecUserCenterBindAccountTwoFragment fragment;

    BindAccountTwoCallBack(PelriTecUserCenterBindAccountTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
    }

    @Override
    public final void onError(Context context, int code, String message) {
        super.onError(context, code, message);
        fragment.userCenterActivity.runOnUiThread(() -> fragment.accountInput.requestFocus());
    }
}
