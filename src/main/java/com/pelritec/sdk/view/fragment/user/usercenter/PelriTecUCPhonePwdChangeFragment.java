/*
 * Starts a password change for a phone account. It shows the user's phone number masked, sends an
 * SMS code to it under the "passwd" scene, and then verifies the entered code. The replies go to
 * callback objects that are given this fragment, and the verify callback also gets the entered
 * code.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecUCPhonePwdChangeFragment extends PelriTecThreeUserCenterBaseFragment {

    private TextView telView;
    /**
     * Package-private rather than private, unlike the other views.
     */
    TextView getCodeView;
    private EditText codeInput;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_user_center_phone_change_pwd_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();
        telView = (TextView) findView("phoneChangePwdUCFgTel");
        codeInput = (EditText) findView("phoneChangePwdUCFgCodeInput");
        getCodeView = (TextView) findView("phoneChangePwdUCFgGetCode");
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        telView.setText(PelriTecUtils.hidePhoneNumber(PelriTecConfig.pelriTecUser.getPhone()));
    }

    @Override
    protected final void bindListeners() {
        findView("phoneChangePwdUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());

        getCodeView.setOnClickListener(this::sendSmsCode);
        findView("phoneChangePwdUCFgNext").setOnClickListener(this::submitCode);
    }

    private void sendSmsCode(View v) {
        // The number always comes from the current user's stored phone; this screen takes no
        // bundle.
        PelriTecCore.getInstance().smsCode(PelriTecConfig.pelriTecUser.getPhone(), "passwd", new PasswdSmsCodeCallback(this));
    }

    private void submitCode(View v) {
        String code = BaseFragment.getText(codeInput);
        // An empty code shows a prompt, and no request is sent.
        if (PelriTecUtils.isNullOrEmpty(code)) {
            PelriTecToast.showMessage(getContext(), "请输入验证码");
        } else {
            PelriTecCore.getInstance().verifyCode(PelriTecConfig.pelriTecUser.getPhone(), code, "passwd", new PasswdVerifyCodeCallback(this, code));
        }
    }

}
