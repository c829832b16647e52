/*
 * Final step of password recovery: reads account, code, phone and phone type from a Bundle given
 * through setBundle, then after local checks on the new password calls resetPwd with its MD5 hash.
 * The bundle must be set before initData runs, since only initData copies its values into fields.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecForgetPwdThreeFragment extends BaseFragment {
    private EditText pwdInput, confirmInput;
    private TextView accountText;
    private Bundle bundle;
    /**
     * From bundle key "phoneType"; 1 turns the resetPwd flag on, and any other value, including 0
     * from a missing bundle or key, turns it off.
     */
    private int phoneType;
    private String phone, code, account;


    private void onOkClick(View view) {
        String pwd = getInputText(pwdInput);
        if (PelriTecUtils.isNullOrEmpty(pwd)) {
            PelriTecToast.showMessage(getContext(), "请输入密码");
            return;
        }
        // Length counts Java chars, so "abc12" (5) is rejected and "abc123" (6) passes; there is
        // no upper limit here.
        if (pwd.length() < 6) {
            PelriTecToast.showMessage(getContext(), "密码至少6位");
            return;
        }

        String confirm = getInputText(confirmInput);
        if (PelriTecUtils.isNullOrEmpty(confirm)) {
            PelriTecToast.showMessage(getContext(), "请确定密码");
            return;
        }

        // Comparison is on the raw text, before hashing; a confirm equal to pwd also has at least
        // 6 chars.
        if (!pwd.equals(confirm)) {
            PelriTecToast.showMessage(getContext(), "两次密码输入不一致");
            return;
        }

        PelriTecCore.getInstance().resetPwd(phone,
                PelriTecUtils.md5(pwd), code,
                phoneType == 1, account,
                new ForgetPwdSuccessCallback(this));
    }

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_forget_pwd_three_layout";
    }

    @Override
    protected final void initView() {
        accountText = (TextView) findViewByName("forgetPwdThreeFgAccount");
        pwdInput = (EditText) findViewByName("forgetPwdThreeFgPwdInput");
        confirmInput = (EditText) findViewByName("forgetPwdThreeFgCommitInput");
    }

    @Override
    protected final void initData() {
        // Without a bundle, account, code and phone stay null and the account label keeps its
        // layout text.
        if (bundle != null) {
            account = bundle.getString("account");
            accountText.setText(account);
            code = bundle.getString("code");
            phone = bundle.getString("tel");
            phoneType = bundle.getInt("phoneType");
        }
    }

    @Override
    protected final void initListener() {
        findViewByName("forgetPwdThreeFgBack").setOnClickListener(view -> activity.onBackPressed());
        findViewByName("forgetPwdThreeFgOk").setOnClickListener(this::onOkClick);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
