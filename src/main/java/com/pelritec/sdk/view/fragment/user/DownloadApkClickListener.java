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
        String valueOf = (String) fragment.params.get("updateUrl");
        if (PelriTecUtils.isNullOrEmpty(valueOf)) {
            PelriTecToast.showMessage(fragment.activity, "获取下载链接失败，请重试");
        } else if (valueOf.contains(".apk")) {
            PelriTecGameSDK.getInstance().realDowloadApk(fragment.activity, valueOf);
        } else {
            PelriTecToast.showMessage(fragment.activity, "下载链接有误，请检查");
        }
    }
}
