/*
 * Collects a real name and an ID card number and submits them for identity verification.
 * bindUserCenterActivity highlights a fixed run of law titles inside the layout's tip text, using
 * views found in adjustLayoutForOrientation. onSubmitClick checks both inputs locally before
 * calling PelriTecCore.identify, whose result goes to a callback object.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.EditTextUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.Locale;

public class PelriTecUCAuthenticationFragment extends PelriTecThreeUserCenterBaseFragment {
    private EditText nameInput;
    private EditText idCardInput;

    private TextView nameTips;

    @Override
    protected final String getLayoutId() {
        return "cx_fragment_user_center_authentication_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        nameTips = (TextView) findView("autUCFgNameTips");

        nameInput = (EditText) findView("autUCFgNameInput");

        idCardInput = (EditText) findView("autUCFgIdCardInput");
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();

        String text = nameTips.getText().toString();

        //高亮显示带书名号的字符串
        String lawTitles = "《网络安全法》《未成年人保护法》《关于防止未成年人沉迷网络游戏的通知》";
        // If the tip text does not contain the whole run of titles, it stays unstyled and a trace
        // line is printed.
        if (!text.contains(lawTitles)) {
            System.out.println("PelriTecUCAuthenticationFragment#initData()#69");
            return;
        }

        SpannableString spannableString = new SpannableString(text);

        // lastIndexOf picks the final occurrence. For tip text with 10 characters before the run,
        // start is 10 and end is 10 plus the run's length, so the span covers exactly the titles.
        int start = text.lastIndexOf(lawTitles);

        int end = start + lawTitles.length();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#D81E06"));

        // INCLUSIVE_EXCLUSIVE means text inserted at start would take the red colour, while text
        // inserted at end would not.
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        nameTips.setText(spannableString);
    }

    @Override
    protected final void initListener() {
        findView("autUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());

        findView("autUCFgSubmit").setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View v) {
        String name = EditTextUtils.getInputText(nameInput);

        // The name is checked first, so only one toast shows per click.
        if (!PelriTecUtils.isNmaeVaild(name)) {
            PelriTecToast.showMessage(getContext(), "请输入您的真实姓名");
            return;
        }

        String card = EditTextUtils.getInputText(idCardInput);

        // Only a lowercase x triggers upper-casing, so "12345x" becomes "12345X" before isIdCard,
        // and input already using X passes through unchanged. Locale.ENGLISH keeps the mapping
        // independent of the device locale.
        if (card.contains("x")) {
            card = card.toUpperCase(Locale.ENGLISH);
        }

        if (!PelriTecUtils.isIdCard(card)) {
            PelriTecToast.showMessage(getContext(), "请输入正确的身份证号码");
            return;
        }

        PelriTecCore.getInstance().identify(name, card, new IdentifyCallback(this));
    }
}
