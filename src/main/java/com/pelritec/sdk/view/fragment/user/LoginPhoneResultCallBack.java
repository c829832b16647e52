/*
 * Handles the phone-login response. When the global user's identify value is 0, it opens the
 * approved fragment with false; otherwise it passes the result and bundle to the navigator to
 * update the user.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;

final class LoginPhoneResultCallBack extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecLoginPhoeFragment fragment;

    LoginPhoneResultCallBack(PelriTecLoginPhoeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
        if (PelriTecConfig.pelriTecUser.getIdentify() == 0) {
            fragment.navigator.goToApprovedFragment(false);
        } else {
            fragment.navigator.updateUser(dataJson.getResult(), bundle);
        }
    }
}
