/*
 * Reacts to a successful identity verification by showing a success toast, then branches on the
 * fragment's switchClient flag. When the flag is set, it runs userBind, and ApkDownloadCallback
 * downloads the client and closes the host. Otherwise it fetches the user info and hands that
 * result to the host's updateUser. Errors keep the inherited handling.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.weight.PelriTecToast;

final class ApprovedVerifyCallback
    extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecApprovedFragment fragment;

    ApprovedVerifyCallback(PelriTecApprovedFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecToast.showMessage(fragment.getContext(), "实名成功");

        if (fragment.switchClient) {
            PelriTecCore.getInstance().userBind(new ApkDownloadCallback(fragment));
        } else {
            PelriTecCore.getInstance().userInfo(new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson data, Bundle bundle) {
                    fragment.host.updateUser(data.getResult(), bundle);
                }
            });
        }
    }
}
