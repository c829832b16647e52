/*
 * When the code check succeeds, bundles the fragment's account, the verified code and the phone
 * number for the third reset step. The incoming bundle is replaced.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

final class ForgetPwdVerifyCallback
    extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecForgetPwdTwoFragment fragment;
    final String code;
    final String tel;

    ForgetPwdVerifyCallback(PelriTecForgetPwdTwoFragment fragment,
                    String code, String tel) {
        this.fragment = fragment;
        this.code = code;
        this.tel = tel;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        bundle = new Bundle();
        bundle.putString("account", fragment.account);
        bundle.putString("code", code);
        bundle.putString("tel", tel);
        // phoneType is 1 only when the label exactly equals the bound-phone text. The secure-phone
        // label or any other text gives 2.
        bundle.putInt("phoneType",
            "绑定手机".equals(fragment.telTypeResult
                .getText().toString()) ? 1 : 2);
        fragment.host.gotoForgetPwdThreeFragment(bundle);
    }
}
