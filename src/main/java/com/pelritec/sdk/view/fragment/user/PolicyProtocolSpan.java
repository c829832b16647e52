/*
 * Clickable text span for the quick phone login fragment. A tap asks the navigator to open the
 * policy protocol fragment, and the text is drawn in the theme color cx_color_theme_main_fe7f4c
 * without an underline.
 */
package com.pelritec.sdk.view.fragment.user;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

final class PolicyProtocolSpan extends ClickableSpan {

    final PelriTecQuickPhoneLoginFragment fragment;

    PolicyProtocolSpan(PelriTecQuickPhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View widget) {
        fragment.navigator.gotoPolicyProtocolFragment();
    }

    @Override
    public final void updateDrawState(final TextPaint ds) {
        ds.setColor(fragment.activity.getResources().getColor(PelriTecResourceUtil.getColor(fragment.activity, "cx_color_theme_main_fe7f4c")));
        ds.setUnderlineText(false);
    }
}
