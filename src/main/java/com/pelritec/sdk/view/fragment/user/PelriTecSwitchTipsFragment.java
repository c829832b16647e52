/*
 * Shows a notice in which the phrase "点击这里" becomes a link that closes the dialog and dispatches a
 * logout event. It also has a download button that starts the APK download from
 * PelriTecConfig.switchClient's page URL and then closes.
 */
package com.pelritec.sdk.view.fragment.user;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.event.CXEventCenter;

public class PelriTecSwitchTipsFragment extends BaseFragment {
    @Override
    protected final String getLayoutName() {
        return "fragment_chu_xin_switch_tips";
    }
    @Override
    protected final void initViews() {
        final TextView contentView = (TextView) findViewByName("switchTipsFgContent");
        CharSequence content = contentView.getText();
        SpannableString spannable = new SpannableString(content.toString());
        String text = content.toString();
        // Only the last occurrence is linked, so an earlier "点击这里" stays plain. If the phrase is
        // absent, lastIndexOf gives -1 and setSpan rejects it.
        int linkStart = text.lastIndexOf("点击这里");
        int linkEnd = linkStart + "点击这里".length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                // listener.finish runs before the "logout" event is dispatched with two zero
                // arguments and a null payload.
                listener.finish();
                CXEventCenter.dispatchEvent("logout", 0, 0, null);
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                // Draws the link in a fixed color without an underline, replacing the default link
                // style.
                ds.setColor(Color.parseColor("#02A7F0"));
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(clickableSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannable);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected final void initListeners() {
        findViewByName("switchTipsFgDownload").setOnClickListener(v -> {
            PelriTecGameSDK.getInstance().realDowloadApk(PelriTecConfig.s_Activity,PelriTecConfig.switchClient.getPageUrl());
            listener.finish();
        });
    }

}
