/*
 * Carries the phone and code from the verify request and, on success, passes them with the page to
 * the static PelriTecUserCenterBindAccountOneFragment.submitBind, ignoring the answer's data.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

/** The code was verified: binds the phone as the chosen phone type. */
final class VerifyCodeCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecUserCenterBindAccountOneFragment fragment;
    /**
     * Captured when the request is made, so later edits to the page's inputs do not change what
     * gets bound.
     */
    final String phone;
    final String code;

    VerifyCodeCallback(PelriTecUserCenterBindAccountOneFragment fragment, String phone, String code) {
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecUserCenterBindAccountOneFragment.submitBind(fragment, phone, code);
    }
}
