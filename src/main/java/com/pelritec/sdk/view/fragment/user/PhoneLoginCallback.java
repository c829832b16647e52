/*
 * After a phone login succeeds, shows a toast and routes the user by the global user's state.
 * Without the phone-password flag, it opens the set-password screen. With the flag, an identify
 * value of 0 opens the approved screen with false, and any other value sends the reply to
 * updateUser.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.weight.PelriTecToast;

final class PhoneLoginCallback
    extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecLoginPhoeFragment fragment;

    PhoneLoginCallback(PelriTecLoginPhoeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(),
                "手机登录成功");

        if (PelriTecConfig.pelriTecUser.isPhone_passwd_flag()) {
            if (PelriTecConfig.pelriTecUser.getIdentify() == 0) {
                fragment.host.goToApprovedFragment(false);
            } else {
                fragment.host.updateUser(
                        data.getResult(), bundle);
            }
        } else {
            fragment.host.goToLoginPhoneSetPwdFragment();
        }
    }
}
