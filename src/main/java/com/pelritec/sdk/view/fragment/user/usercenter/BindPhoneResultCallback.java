/*
 * Runs the bind-or-change phone request once an earlier request completes, ignoring that request's
 * response and reusing the phone and code captured at construction.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

//请求完成后绑定或更换手机
final class BindPhoneResultCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecUCBindPhoneFragment fragment;
    final String phone;
    final String code;

    BindPhoneResultCallback(PelriTecUCBindPhoneFragment bindPhoneFragment, String phoneValue, String codeValue) {
        fragment = bindPhoneFragment;
        phone = phoneValue;
        code = codeValue;
    }

    @Override
    public final void onComplete(PelriTecDataJson response, Bundle responseBundle) {
        // resetPhone is read when the callback fires, not when it was built, so the fragment's
        // mode at that moment picks changePhoneRequest or bindPhoneRequest.
        if (fragment.resetPhone) {
            PelriTecUCBindPhoneFragment.changePhoneRequest(fragment, phone, code);
        } else {
            PelriTecUCBindPhoneFragment.bindPhoneRequest(fragment, phone, code);
        }
    }
}
