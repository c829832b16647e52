/*
 * Drives one-tap phone login. When the pre-login step succeeds, it asks RichAuthHelper for a token
 * and carrier, sends them through PelriTecCore.oLogin, and passes an OK result to the fragment's
 * navigator to update the user. A failure in the pre-login step or in the token request goes
 * through onFailure, which shows a toast and switches to the phone login fragment. Each nested
 * step starts only from the previous step's success.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.login.RichAuthHelper;
import com.pelritec.sdk.weight.PelriTecToast;

final class FastLoginCallBack implements RichAuthHelper.PreLoginListener {
    final PelriTecLoginsFragments fragment;

    FastLoginCallBack(PelriTecLoginsFragments fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        System.out.println("登录成功");
        // requireActivity throws if the fragment is no longer attached when pre-login succeeds.
        RichAuthHelper.login(fragment.requireActivity(), new RichAuthHelper.LoginListener() {
            @Override
            public void onSuccess(String token, String carrier) {
                System.out.println("登录成功");

                // Core is initialized with the activity before oLogin sends the token and carrier.
                PelriTecCore.getInstance().init(fragment.activity);
                PelriTecCore.getInstance().oLogin(token, carrier, new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
                        PelriTecResult result = dataJson.getResult();
                        // Only an OK result updates the user. Other results leave the screen as it
                        // is.
                        if (result.isOK()) {
                            fragment.navigator.updateUser(result, bundle);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                System.out.println("登录失败" + errorMsg);
                // Sends a token failure to the outer onFailure, so both kinds of failure end on
                // the same toast and screen.
                FastLoginCallBack.this.onFailure(errorMsg);
            }
        });
    }

    @Override
    public final void onFailure(String errorMsg) {
        System.out.println("FastLoginFailure:" + errorMsg);
        // The toast text is the string resource named cx_v3_login_quick_phone_toast, looked up by
        // name at runtime.
        PelriTecToast.showMessage(fragment.activity, fragment.getString(PelriTecResourceUtil.getString(fragment.activity, "cx_v3_login_quick_phone_toast")));
        fragment.navigator.goToLoginPhoneFragment();
    }
}
