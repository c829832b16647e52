/*
 * First step of password recovery: takes an account name, rejects an empty one with a toast, and
 * asks PelriTecCore.checkName about it, handing the account to the callback. A link leads to the
 * forgotten-account screen through the navigator.
 */
package com.pelritec.sdk.view.fragment.user;

import android.view.View;
import android.widget.EditText;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecForgetPwdOneFragment extends BaseFragment {
    private EditText accountInput;

    private void onNextClick(View view) {
        String account = getInputText(accountInput);
        if (PelriTecUtils.isNullOrEmpty(account)) {
            PelriTecToast.showMessage(getContext(), "请输入账号");
            return;
        }
        // The second argument is an empty string; no other local check, such as length or format,
        // is applied to the account.
        PelriTecCore.getInstance().checkName(account, "", new AccountNotExistCallback(this, account));
    }

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_forget_pwd_one_layout";
    }

    @Override
    protected final void initView() {
        accountInput = (EditText) findViewByName("forgetPwdOneFgAccountInput");
    }

    @Override
    protected final void initListener() {
        findViewByName("forgetPwdOneFgBack").setOnClickListener(view -> activity.onBackPressed());
        findViewByName("forgetPwdOneFgNext").setOnClickListener(this::onNextClick);
        findViewByName("forgetPwdOneFgForgetAccount").setOnClickListener(view -> navigator.gotoForgetAccountFragment());
    }
}
