/*
 * Loads the phones linked to an account during password reset and sets up the phone choice on the
 * second reset screen. The phone and secure_phone strings from the reply are stored on the
 * fragment first, and the UI work then runs on the host's UI thread. With neither phone set, it
 * shows a toast and goes back. With exactly one, it sets the type label, shows that number masked
 * and removes the type selector's click listener. With both, it shows the bound phone masked and
 * leaves the selector active.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgetPwdPhoneCallback
    extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecForgetPwdTwoFragment fragment;

    ForgetPwdPhoneCallback(PelriTecForgetPwdTwoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        JSONObject object = data.getJsonObject();

        try {
            // If phone is missing, getString throws before secure_phone is read, so securityPhone
            // keeps whatever value the fragment already held. The catch only prints the trace.
            fragment.bindPhone = object.getString("phone");
            fragment.securityPhone = object.getString("secure_phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fragment.host.runOnUiThread(() -> {
            if (PelriTecUtils.isNullOrEmpty(fragment.bindPhone) &&
                PelriTecUtils.isNullOrEmpty(fragment.securityPhone)) {
                PelriTecToast.showMessage(fragment.getContext(), "该账号未绑定任何手机");
                fragment.host.onBackPressed();
                return;
            }

            // The label text set here is what ForgetPwdVerifyCallback later compares to pick
            // phoneType.
            if (PelriTecUtils.isNullOrEmpty(fragment.bindPhone) &&
                !PelriTecUtils.isNullOrEmpty(fragment.securityPhone)) {
                fragment.telTypeResult.setText("密保手机");
                fragment.phoneText.setText(PelriTecUtils
                    .hidePhoneNumber(fragment.securityPhone));
                fragment.telTypeLayout.setOnClickListener(null);
            } else if (!PelriTecUtils.isNullOrEmpty(fragment.bindPhone) &&
                PelriTecUtils.isNullOrEmpty(fragment.securityPhone)) {
                fragment.telTypeResult.setText("绑定手机");
                fragment.phoneText.setText(PelriTecUtils
                    .hidePhoneNumber(fragment.bindPhone));
                fragment.telTypeLayout.setOnClickListener(null);
            } else {
                // When both phones exist, the type label is not touched here, so it keeps its
                // current text.
                fragment.phoneText.setText(PelriTecUtils
                    .hidePhoneNumber(fragment.bindPhone));
            }
        });
    }
}
