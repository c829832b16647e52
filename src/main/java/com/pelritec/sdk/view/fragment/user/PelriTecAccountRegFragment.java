/*
 * Account registration page. An account must be non-empty and at least 6 characters. It is checked
 * with PelriTecCore.checkName when the password box gains focus, and checked again on register
 * with a callback that also carries the account and password.
 */
package com.pelritec.sdk.view.fragment.user;

import android.view.View;
import android.widget.EditText;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

/**
 * 类  名：PelriTecAccountRegFragment
 * 描  述：账号注册。账号名先查重，通过后进入实名页，实名后完成注册（identifyReg）
 */
public class PelriTecAccountRegFragment extends BaseFragment {
    EditText accountInput, passwordInput;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_account_reg_layout";
    }

    @Override
    protected final void initView() {
        accountInput = (EditText) findViewByName("accountRegFgAccountInput");//账号
        passwordInput = (EditText) findViewByName("accountRegFgPwdInput");//密码
    }

    @Override
    protected final void initListener() {
        findViewByName("cx_fragment_img_back").setOnClickListener(v -> activity.onBackPressed());
        // 进入密码框时先校验账号是否可用
        passwordInput.setOnFocusChangeListener((v, hasFocus) -> {
            String account = getInputText(accountInput);
            if (hasFocus && checkAccount(account)) {
                PelriTecCore.getInstance().checkName(account, "", new AccountRegClickCallback(this));
            }
        });
        findViewByName("accountRegFgRegister").setOnClickListener(this::onRegisterClick);
    }

    private boolean checkAccount(String account) {
        if (PelriTecUtils.isNullOrEmpty(account)) {
            PelriTecToast.showMessage(getContext(), "请输入账号");
            return false;
        }
        // Length counts chars: "user1" (5) is rejected, "user12" (6) passes.
        if (account.length() < 6) {
            PelriTecToast.showMessage(getContext(), "账号至少6位");
            return false;
        }
        return true;
    }

    private void onRegisterClick(View v) {
        String account = getInputText(accountInput);
        if (!checkAccount(account)) {
            return;
        }
        String pwd = getInputText(passwordInput);
        // The password gets only a 6-character minimum here and is handed to the callback as
        // typed, not hashed.
        if (pwd.length() < 6) {
            PelriTecToast.showMessage(getContext(), "密码至少6位");
            return;
        }
        PelriTecCore.getInstance().checkName(account, "", new AccountRegCallback(this, account, pwd));
    }
}
