/*
 * Finishes account registration. A successful reply hands the new account and an MD5 digest of its
 * password to the host's approved-fragment navigation, with true as its flag. Errors go straight
 * to the inherited handler.
 */
package com.pelritec.sdk.view.fragment.user;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.utils.PelriTecUtils;

final class AccountRegCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecAccountRegFragment fragment;
    final String account;
    final String password;

    AccountRegCallback(PelriTecAccountRegFragment fragment, String account,
                       String password) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        // The incoming bundle is replaced, so nothing the caller passed in is forwarded.
        bundle = new Bundle();

        bundle.putString("account", account);
        // Only the digest is put in the Bundle, so the plain password is not carried to the next
        // screen.
        bundle.putString("pwd", PelriTecUtils.md5(password));
        fragment.host.goToApprovedFragment(true, bundle);
    }

    public final void onError(Context context, int code, String message) {
        super.onError(context, code, message);
    }
}
