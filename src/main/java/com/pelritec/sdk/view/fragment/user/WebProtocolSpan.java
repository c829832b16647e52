/*
 * Clickable span that opens its url in PelriTecWebProtocolActivity. On a tap it puts the url and a
 * fixed title into a bundle, attaches the bundle to an explicit intent, and starts that intent
 * from the fragment. The text is drawn in the same theme color as the other spans, without an
 * underline.
 */
package com.pelritec.sdk.view.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecWebProtocolActivity;

final class WebProtocolSpan extends ClickableSpan {

    final PelriTecQuickPhoneLoginFragment fragment;
    final String url;

    WebProtocolSpan(PelriTecQuickPhoneLoginFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onClick(View widget) {
        Intent intent = new Intent(fragment.activity, PelriTecWebProtocolActivity.class);
        Bundle bundle = new Bundle();
        // The keys "openUrl" and "webTitle" must match what PelriTecWebProtocolActivity reads; the
        // title stays the same for every url.
        bundle.putString("openUrl", url);
        bundle.putString("webTitle", "用户协议");
        intent.putExtras(bundle);
        // This goes through the fragment's startActivity, which throws if the fragment is not
        // attached to an activity at tap time.
        fragment.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(fragment.activity.getResources().getColor(PelriTecResourceUtil.getColor(fragment.activity, "cx_color_theme_main_fe7f4c")));
        ds.setUnderlineText(false);
    }
}
