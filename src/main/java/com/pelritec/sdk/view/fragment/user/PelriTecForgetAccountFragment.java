/*
 * First step of recovering a forgotten account by phone: the user requests an SMS code with
 * purpose "code", then submits phone and code to verifyCode. Both handlers repeat the same empty
 * and format checks on the phone field. The verification callback receives the phone and code
 * along with this fragment.
 */
package com.pelritec.sdk.view.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecForgetAccountFragment extends BaseFragment {
    private EditText phoneInput, codeInput;
    TextView getCodeButton;

    /**
     * Checks stop at the first failure with a toast; the code is only checked for emptiness here,
     * and its correctness is left to verifyCode.
     */
    private void onNextClick(View view) {
        String phone = getInputText(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            PelriTecToast.showMessage(getContext(), "请输入手机号");
            return;
        }
        if (!PelriTecUtils.isChinaPhone(phone)) {
            PelriTecToast.showMessage(getContext(), "手机号格式不正确");
            return;
        }
        String code = getInputText(codeInput);
        if (PelriTecUtils.isNullOrEmpty(code)) {
            PelriTecToast.showMessage(getContext(), "请输入验证码");
            return;
        }
        // The type "code" matches the purpose used when the SMS is requested in onGetCodeClick.
        PelriTecCore.getInstance().verifyCode(phone, code, "code", new ForgetAccountCallback(this, phone, code));
    }

    private void onGetCodeClick(View view) {
        String phone = getInputText(phoneInput);
        if (PelriTecUtils.isNullOrEmpty(phone)) {
            PelriTecToast.showMessage(getContext(), "请输入手机号");
            return;
        }
        if (!PelriTecUtils.isChinaPhone(phone)) {
            PelriTecToast.showMessage(getContext(), "手机号格式不正确");
            return;
        }
        PelriTecCore.getInstance().smsCode(phone, "code", new ForgetCodeCallback(this));
    }

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_forget_account_layout";
    }

    @Override
    protected final void initView() {
        phoneInput = (EditText) findViewByName("forgetAccountFgPhoneInput");
        codeInput = (EditText) findViewByName("forgetAccountFgCodeInput");
        getCodeButton = (TextView) findViewByName("forgetAccountFgGetCode");
    }

    @Override
    protected final void initListener() {
        // Back and next are looked up by name only to attach listeners, so they have no fields.
        findViewByName("forgetAccountFgBack").setOnClickListener(view -> activity.onBackPressed());
        findViewByName("forgetAccountFgNext").setOnClickListener(this::onNextClick);
        getCodeButton.setOnClickListener(this::onGetCodeClick);
    }
}
