/*
 * Shows the masked bound and security phone numbers and routes each one to a bind screen or an
 * already-bound screen. adjustLayoutForOrientation writes a number into a text view only when that
 * number is present. A text view still holding the layout's placeholder is therefore what the
 * click handlers treat as not bound.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecDialog;

public class PelriTecUCAcSecurityFragment extends PelriTecThreeUserCenterBaseFragment {
    private TextView bindPhoneText;
    private TextView pwdPhoneText;

    @Override
    protected final String getLayoutId() {
        return "cx_fragment_user_center_ac_security_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        bindPhoneText = (TextView) findView("acSecurityUCFgBindPhone");

        pwdPhoneText = (TextView) findView("acSecurityUCFgPwdPhone");

        String phone = PelriTecConfig.pelriTecUser.getPhone();
        String spPhone = PelriTecConfig.pelriTecUser.getSp_phone();

        // An empty number leaves the layout's text in place, which the setting buttons later
        // compare against the unbound placeholder.
        if (!PelriTecUtils.isNullOrEmpty(phone)) {
            bindPhoneText.setText(PelriTecUtils.hidePhoneNumber(phone));
        }

        if (!PelriTecUtils.isNullOrEmpty(spPhone)) {
            pwdPhoneText.setText(PelriTecUtils.hidePhoneNumber(spPhone));
        }
    }

    @Override
    protected final void initListener() {
        findView("acSecurityUCFgBack").setOnClickListener(v -> activity.onBackPressed());

        // Explains the two kinds of phone. Touching outside is disabled, so the dialog closes only
        // through its button.
        findView("acSecurityUCFgQuestion").setOnClickListener(v -> PelriTecDialog.getInstance(activity)
                .setTitle("手机号说明")
                .setContent("1.绑定手机：每个手机号只能绑定一个账号，绑定手机号可用于登录使用；\n\n2.密保手机：同一个手机号可用做多个账号的密保手机使用，密保手机可用于账号和密码找回。\n\n3.绑定手机和密保手机都可用于安全验证。")
                .setCanTouchOutside(false)
                .setSubmitBtnText("知道了")
                .setSubmitClickListener(PelriTecDialog::dismiss)
                .show());

        findView("acSecurityUCFgBindPhoneSetting").setOnClickListener(v -> {
            // The decision reads the view text rather than the user model, so it depends on the
            // layout's placeholder matching this string exactly.
            if ("未绑定".equals(bindPhoneText.getText().toString())) {
                Bundle args = new Bundle();

                // phoneType 1 means bound phone and 2 means security phone, as read by
                // PelriTecUCBindPhoneFragment.
                args.putInt("phoneType", 1);

                userCenterActivity.goToPelriTecUCBindPhoneFragment(args);
            } else {
                // Here 0 makes PelriTecUCBoundFragment show the bound phone and 1 the security
                // phone.
                userCenterActivity.goToPelriTecUCBoundFragment(0);
            }
        });

        // Same routing for the security phone: the bind screen with phoneType 2 and an explicit
        // title when unbound, otherwise the bound screen in security mode.
        findView("acSecurityUCFgPwdPhoneSetting").setOnClickListener(v -> {
            if ("未绑定".equals(pwdPhoneText.getText().toString())) {
                Bundle args = new Bundle();

                args.putInt("phoneType", 2);
                args.putString("title", "绑定密保手机");

                userCenterActivity.goToPelriTecUCBindPhoneFragment(args);
            } else {
                userCenterActivity.goToPelriTecUCBoundFragment(1);
            }
        });
    }
}
