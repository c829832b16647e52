/*
 * Handles the reply to an account check in the first password-reset step, with success and failure
 * reversed. A successful reply only shows a toast saying the account does not exist. Error code
 * 1011 builds a Bundle holding the account captured at construction and moves the host to the
 * second reset step. Any other error falls through to the inherited CommonResult handling.
 */
package com.pelritec.sdk.view.fragment.user;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.weight.PelriTecToast;

final class AccountNotExistCallback
    extends PelriTecDelegateCallBack.CommonResult
{
    final PelriTecForgetPwdOneFragment fragment;
    final String account;

    AccountNotExistCallback(PelriTecForgetPwdOneFragment fragment,
                            String account) {
        this.fragment = fragment;
        this.account = account;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(), "账号不存在");
    }

    public final void onError(Context context, int code, String message) {
        // Error 1011 means the account exists, so continue the reset flow
        if (code == 1011) {
            Bundle bundle = new Bundle();

            bundle.putString("account", account);
            fragment.host.gotoForgetPwdTwoFragment(bundle);
        } else {
            super.onError(context, code, message);
        }
    }
}
