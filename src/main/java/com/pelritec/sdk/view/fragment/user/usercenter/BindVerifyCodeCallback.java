package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

/**
 * The old number's code was verified: opens the bind page in change mode for the same phone type
 * (1 bound / 2 security), with the verified code as unbindCode.
 */
final class BindVerifyCodeCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecUCChangeBindPhoneFragment fragment;
    final String code;

    BindVerifyCodeCallback(PelriTecUCChangeBindPhoneFragment fragment, String code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        Bundle args = new Bundle();
        args.putInt("phoneType", fragment.phoneType);
        args.putBoolean("isResetPhone", true);
        args.putString("unbindCode", code);
        fragment.userCenterActivity.runOnUiThread(() -> fragment.userCenterActivity.goToPelriTecUCBindPhoneFragment(args));
    }
}
