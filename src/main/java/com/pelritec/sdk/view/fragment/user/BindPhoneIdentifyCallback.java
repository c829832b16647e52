/*
 * Branches on the integer identify field in the reply's JSON. A value of 0 opens the
 * switch-approved screen. Any other value runs userBind, and its success triggers
 * BindPhoneDownloadCallback.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class BindPhoneIdentifyCallback
    extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecBindPhoneFragment fragment;

    BindPhoneIdentifyCallback(PelriTecBindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        JSONObject object = data.getJsonObject();

        try {
            // getInt throws if the key is missing or not numeric. The catch only prints the trace,
            // so neither branch runs and the user stays on the current screen.
            int identify = object.getInt("identify");

            if (identify == 0) {
                fragment.host.gotoSwitchApprovedFragment();
            } else {
                PelriTecCore.getInstance().userBind(
                    new BindPhoneDownloadCallback(fragment));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
