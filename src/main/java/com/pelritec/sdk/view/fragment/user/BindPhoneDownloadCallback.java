/*
 * The bind-phone counterpart of ApkDownloadCallback. On success it starts the APK download with
 * the activity and page URL from PelriTecConfig, then finishes the host. Errors keep the inherited
 * handling.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;

final class BindPhoneDownloadCallback
    extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecBindPhoneFragment fragment;

    BindPhoneDownloadCallback(PelriTecBindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        PelriTecGameSDK.getInstance()
            .realDowloadApk(PelriTecConfig.s_Activity,
                PelriTecConfig.switchClient.getPageUrl());
        fragment.host.finish();
    }
}
