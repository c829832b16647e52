/*
 * Collects a real name and ID card number, checks them locally in a fixed order (non-empty name,
 * valid name, valid ID, adult) and passes them to PelriTecCore. Which core call runs depends on
 * whether setBundle supplied a Bundle before initData ran: with one, checkName starts a
 * registration path; without, identify is called. initData colors the law titles in the tips text,
 * and initListener wires or hides the back button from the static canGoBack.
 */
package com.pelritec.sdk.view.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.Locale;

public class PelriTecApprovedFragment extends BaseFragment {
    private ImageView backButton;
    private EditText nameInput, idCardInput;
    private TextView tipsView;
    private Bundle bundle;

    /**
     * Set only in initData from whether bundle is non-null, so a setBundle call after initData
     * does not change which submit path runs.
     */
    private boolean hasBundle;
    /**
     * Static, so each new instance overwrites the value seen by every instance and by
     * canGoBack().
     */
    private static boolean canGoBack;
    /**
     * Forwarded to identify on the no-bundle path; false unless setSwitchClient is called before
     * submit.
     */
    boolean switchClient = false;

    public PelriTecApprovedFragment(boolean canGoBack){
        this.canGoBack = canGoBack;
    }

    public static boolean canGoBack() {
        return canGoBack;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setSwitchClient(boolean switchClient) {
        this.switchClient = switchClient;
    }

    private void onSubmitClick(View view) {
        // Each check shows a toast and returns at the first failure, so no core call is made until
        // every check passes.
        String name = getInputText(nameInput);
        if (PelriTecUtils.isNullOrEmpty(name)) {
            PelriTecToast.showMessage(getContext(), "姓名不能为空");
            return;
        }
        if (!PelriTecUtils.isNmaeVaild(name)) {
            PelriTecToast.showMessage(getContext(), "名字不合法");
            return;
        }
        String idCard = getInputText(idCardInput);
        // Uppercasing runs only when a lowercase x is present, e.g. an ID ending in "2x" becomes
        // "2X" before isIdCard sees it.
        if (idCard.contains("x")) {
            idCard = idCard.toUpperCase(Locale.ENGLISH);
        }
        if (!PelriTecUtils.isIdCard(idCard)) {
            PelriTecToast.showMessage(getContext(), "身份证号码不正确");
            return;
        }
        if (!PelriTecUtils.isAdult(idCard)) {
            PelriTecToast.showMessage(getContext(), "禁止未成年人进入游戏");
            return;
        }
        if (hasBundle) {
            String account = bundle.getString("account");
            String psw = bundle.getString("pwd");
            // Account and password come from the bundle keys "account" and "pwd"; the callback
            // receives them together with the checked name and ID.
            PelriTecCore.getInstance().checkName(account, "", new ApprovedRegisterCallback(this, account, psw, name, idCard));
        } else {
            PelriTecCore.getInstance().identify(name, idCard, switchClient, new ApprovedVerifyCallback(this));
        }
    }


    @Override
    protected final String getLayoutName() {
        return "cx_fragment_approved_layout";
    }

    @Override
    protected final void initView() {
        backButton = (ImageView) findViewByName("cx_fragment_img_back");
        nameInput = (EditText) findViewByName("cx_fragment_approved_et_name");
        idCardInput = (EditText) findViewByName("editText2");
        tipsView = (TextView) findViewByName("approvedFgTips");
    }

    @Override
    protected final void initData() {
        hasBundle = null != bundle;
        String tipsText = tipsView.getText().toString();
        // The span is applied only when the tips text contains the law-title phrase; lastIndexOf
        // picks its last occurrence if it appears more than once.
        if (tipsText.contains("《网络安全法》《未成年人保护法》《关于防止未成年人沉迷网络游戏的通知》")) {
            SpannableString spannableString = new SpannableString(tipsText);
            int startIndex = tipsText.lastIndexOf("《网络安全法》《未成年人保护法》《关于防止未成年人沉迷网络游戏的通知》");
            int endIndex = startIndex + "《网络安全法》《未成年人保护法》《关于防止未成年人沉迷网络游戏的通知》".length();
            // The span covers exactly the phrase; INCLUSIVE_EXCLUSIVE means text inserted at its
            // start would take the color but text at its end would not.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D81E06")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipsView.setText(spannableString);
        } else {
            System.out.println("PelriTecApprovedFragment#initData()#159");
        }
    }

    @Override
    protected final void initListener() {
        if (canGoBack) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onBackPressed();
                }
            });
        } else {
            // INVISIBLE hides the button but keeps its space in the layout; no click listener is
            // attached in this branch.
            backButton.setVisibility(View.INVISIBLE);
        }
        findViewByName("button").setOnClickListener(this::onSubmitClick);
    }

}
