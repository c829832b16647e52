/*
 * Clickable span for the quick phone login fragment that opens the user agreement fragment through
 * the navigator with argument 0. It is drawn in the same theme color as the other protocol spans,
 * with no underline.
 */
package com.pelritec.sdk.view.fragment.user;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

final class UserAgreementSpan extends ClickableSpan {

    final PelriTecQuickPhoneLoginFragment fragment;

    UserAgreementSpan(PelriTecQuickPhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View widget) {
        fragment.navigator.gotoUserAgreementFragment(0);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(fragment.activity.getResources().getColor(PelriTecResourceUtil.getColor(fragment.activity, "cx_color_theme_main_fe7f4c")));
        ds.setUnderlineText(false);
    }
}
