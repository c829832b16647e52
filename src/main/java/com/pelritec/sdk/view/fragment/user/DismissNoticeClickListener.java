/*
 * Click handler that closes the update-notice fragment it was built with, by calling that
 * fragment's dismiss.
 */
package com.pelritec.sdk.view.fragment.user;

import android.view.View;

final class DismissNoticeClickListener implements View.OnClickListener {

    final PelriTecUpdateNoticeFragment fragment;

    DismissNoticeClickListener(PelriTecUpdateNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
