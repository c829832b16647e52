/*
 * Once the phone number and code are accepted, puts both in a new Bundle under the keys phone and
 * code and opens the account-retrieval screen. The incoming bundle is discarded, and errors keep
 * the inherited handling.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

final class ForgetAccountCallback
    extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecForgetAccountFragment fragment;
    final String phone;
    final String code;

    ForgetAccountCallback(
        PelriTecForgetAccountFragment fragment,
        String phone, String code) {
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        bundle = new Bundle();

        bundle.putString("phone", phone);
        bundle.putString("code", code);
        fragment.host.gotoAccountRetrievalFragment(bundle);
    }
}
