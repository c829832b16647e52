/*
 * Lets the signed-in user change the phone number bound to the account, or the security phone, by
 * sending and checking an SMS code for that number. The layout views are looked up first, and then
 * the stored bundle picks which number and title to show. The two buttons then start the send-code
 * and verify-code requests, and the replies go to callback objects that get this fragment.
 * setBundle must be called before bindUserCenterActivity, or the fragment keeps a null phone and a
 * phoneType of 0.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecUCChangeBindPhoneFragment extends PelriTecThreeUserCenterBaseFragment {
    private TextView titleView;

    private TextView accountView;
    private TextView telView;
    /**
     * Package-private rather than private, unlike the other views.
     */
    TextView getCodeView;
    private EditText codeInput;

    private Button nextButton;

    private String phone;
    /**
     * 1 when the bound phone is being changed and 2 for the security phone; stays 0 when no bundle
     * was set.
     */
    int phoneType;

    private Bundle bundle;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_uc_change_bind_phone_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        accountView = (TextView) findView("changeBindPhoneUCFgAccount");
        telView = (TextView) findView("changeBindPhoneUCFgTel");
        getCodeView = (TextView) findView("changeBindPhoneUCFgGetCode");
        codeInput = (EditText) findView("changeBindPhoneUCFgCodeInput");
        nextButton = (Button) findView("changeBindPhoneUCFgNext");

        titleView = (TextView) findView("changeBindPhoneUCFgTitle");
    }

    /**
     * Reads accountView, titleView and telView, so it relies on adjustLayoutForOrientation having
     * already filled them.
     */
    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();

        accountView.setText(PelriTecConfig.pelriTecUser.getName());

        if (bundle != null) {
            // A missing "phoneType" key reads as 0, which picks the bound-phone case.
            int type = bundle.getInt("phoneType");
            // Maps the incoming type to the stored value: 0 gives phoneType 1 and the user's
            // phone, while any other value (for example 3) gives phoneType 2 and the security
            // phone.
            if (type == 0) {
                phoneType = 1;
                titleView.setText("更换绑定手机");
                phone = PelriTecConfig.pelriTecUser.getPhone();
            } else {
                phoneType = 2;
                titleView.setText("更换密保手机");
                phone = PelriTecConfig.pelriTecUser.getSp_phone();
            }
        }
        // Runs even when bundle is null, in which case phone is still null when it is passed to
        // hidePhoneNumber.
        telView.setText(PelriTecUtils.hidePhoneNumber(phone));
    }

    @Override
    protected final void bindListeners() {
        findView("changeBindPhoneUCFgBack").setOnClickListener(v -> activity.onBackPressed());

        getCodeView.setOnClickListener(this::sendSmsCode);
        nextButton.setOnClickListener(this::submitCode);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private void sendSmsCode(View v) {
        // Asks for a code for the number chosen in bindUserCenterActivity, under the "unbind"
        // scene.
        PelriTecCore.getInstance().smsCode(phone, "unbind", new SmsCodeCallback(this));
    }

    private void submitCode(View v) {
        String code = BaseFragment.getText(codeInput);
        // An empty code shows a prompt, and no request is sent.
        if (PelriTecUtils.isNullOrEmpty(code)) {
            PelriTecToast.showMessage(getContext(), "请输入验证码");
        } else {
            // Passes the entered code on to the callback along with the fragment, so it is still
            // there when the verification reply arrives.
            PelriTecCore.getInstance().verifyCode(phone, code, "unbind", new BindVerifyCodeCallback(this, code));
        }
    }
}
