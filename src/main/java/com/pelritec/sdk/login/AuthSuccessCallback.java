/*
 * Handles a successful real-name verification for RealNameDialogFragment: it shows a success toast
 * on the host's activity, then calls onBackPressed on it to leave the screen. The data and extra
 * arguments are ignored.
 */
package com.pelritec.sdk.login;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.weight.PelriTecToast;

final class AuthSuccessCallback extends PelriTecDelegateCallBack.CommonResult {

    final RealNameDialogFragment host;

    AuthSuccessCallback(RealNameDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onComplete(PelriTecDataJson data, Bundle extra) {
        PelriTecToast.showMessage(host.activity, "认证成功");
        host.activity.onBackPressed();
    }

}
