/*
 * Click handler on the update notice that calls the SDK's openZcChat with the fragment's activity.
 */
package com.pelritec.sdk.view.fragment.user;

import android.view.View;

import com.pelritec.sdk.PelriTecGameSDK;

final class OpenChatClickListener implements View.OnClickListener {

    final PelriTecUpdateNoticeFragment fragment;
    OpenChatClickListener(PelriTecUpdateNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PelriTecGameSDK.getInstance().openZcChat(fragment.activity);
    }
}
