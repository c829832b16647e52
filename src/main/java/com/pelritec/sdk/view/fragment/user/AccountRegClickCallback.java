/*
 * Moves focus on the registration form according to the reply. If the result reports OK, a
 * simulated click on the password field is posted after 500 ms. On error the inherited handler
 * runs first, and then the account field is clicked at once.
 */
package com.pelritec.sdk.view.fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.utils.PelriTecUtils;

final class AccountRegClickCallback
    extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecAccountRegFragment fragment;

    AccountRegClickCallback(PelriTecAccountRegFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        if(data.getResult().isOK()) {
            // The click is scheduled on a main-looper Handler, so it runs on the UI thread
            // whichever thread delivered the reply.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                PelriTecUtils.simulationClick(fragment.passwordInput);
            }, 500L);
        }
    }

    @Override
    public final void onError(Context context, int code, String message) {
        super.onError(context, code, message);

        PelriTecUtils.simulationClick(fragment.accountInput);
    }
}
