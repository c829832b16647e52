/*
 * After a successful reply, starts the APK download through the SDK singleton. It uses the
 * activity and the page URL held in the static PelriTecConfig, then finishes the host. Errors keep
 * the inherited handling.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;

final class ApkDownloadCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecApprovedFragment fragment;

    ApkDownloadCallback(PelriTecApprovedFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecGameSDK.getInstance()
            .realDowloadApk(PelriTecConfig.s_Activity,
                    PelriTecConfig.switchClient.getPageUrl());
        fragment.host.finish();
    }
}
