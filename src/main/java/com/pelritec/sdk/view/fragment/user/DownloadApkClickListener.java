/*
 * Click handler for the update notice's download button: it reads "updateUrl" from the fragment's
 * params and starts the SDK's APK download only when the url contains ".apk"; an empty or other
 * url gets a toast instead.
 */
package com.pelritec.sdk.view.fragment.user;

import android.view.View;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

final class DownloadApkClickListener implements View.OnClickListener {

    final PelriTecUpdateNoticeFragment fragment;

    DownloadApkClickListener(PelriTecUpdateNoticeFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        // A missing value stays null, so it counts as empty.
        String updateUrl = (String) fragment.params.get("updateUrl");
        if (PelriTecUtils.isNullOrEmpty(updateUrl)) {
            PelriTecToast.showMessage(fragment.activity, "获取下载链接失败，请重试");
        } else if (updateUrl.contains(".apk")) {
            PelriTecGameSDK.getInstance().realDowloadApk(fragment.activity, updateUrl);
        } else {
            PelriTecToast.showMessage(fragment.activity, "下载链接有误，请检查");
        }
    }
}
