/*
 * Middle step of password recovery: shows the account from the bundle, fetches its phone numbers
 * through userPhone, and lets the user pick between the bound phone and the security phone with a
 * popup menu. The label in telTypeResult decides which number and SMS type are used both when
 * requesting a code and when verifying it.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecForgetPwdTwoFragment extends BaseFragment {
    private TextView accountText;
    TextView phoneText;
    private EditText codeInput;
    private Bundle bundle;
    private PopupMenu telTypeMenu;
    /**
     * Package-private, so classes in this package can fill in the phone numbers; both are null
     * until then.
     */
    String account, securityPhone, bindPhone;
    ConstraintLayout telTypeLayout;
    TextView telTypeResult, getCodeButton;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private void onGetCodeClick(View view) {
        String phone;
        String type;
        // Only the exact label "绑定手机", which the menu sets for the bind item, selects the bound
        // phone with type "passwd"; any other text, including the layout's initial one, selects
        // the security phone with type "code".
        if ("绑定手机".equals(telTypeResult.getText())) {
            phone = bindPhone;
            type = "passwd";
        } else {
            phone = securityPhone;
            type = "code";
        }
        PelriTecCore.getInstance().smsCode(phone, type, new ForgetPwdCodeSentCallback(this));
    }

    /**
     * Phone and type are recomputed from the current label, so switching the menu after requesting
     * a code changes which number the code is verified against.
     */
    private void onNextClick(View view) {
        String phone;
        String type;
        if ("绑定手机".equals(telTypeResult.getText())) {
            phone = bindPhone;
            type = "passwd";
        } else {
            phone = securityPhone;
            type = "code";
        }
        String code = getInputText(codeInput);
        if (PelriTecUtils.isNullOrEmpty(code)) {
            PelriTecToast.showMessage(getContext(), "请输入验证码");
            return;
        }
        // The callback gets the entered code and the chosen phone.
        PelriTecCore.getInstance().verifyCode(phone, code, type, new ForgetPwdVerifyCallback(this, code, phone));
    }

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_forget_pwd_two_layout";
    }

    @Override
    protected final void initView() {
        accountText = (TextView) findViewByName("forgetPwdTwoFgAccount");
        phoneText = (TextView) findViewByName("forgetPwdTwoFgPhone");
        telTypeLayout = (ConstraintLayout) findViewByName("forgetPwdTwoFgTelType");
        telTypeResult = (TextView) findViewByName("forgetPwdTwoFgTelTypeResult");
        // The popup is anchored to the type row and its items come from getMenuResId; navigator
        // serves as the menu's context.
        telTypeMenu = new PopupMenu(navigator, telTypeLayout);
        telTypeMenu.getMenuInflater().inflate(getMenuResId(), telTypeMenu.getMenu());
        getCodeButton = (TextView) findViewByName("forgetPwdTwoFgGetCode");
        codeInput = (EditText) findViewByName("forgetPwdTwoFgCodeInput");
    }

    @Override
    protected final void initData() {
        // Requires setBundle with a non-null bundle before initData, as bundle is read here
        // without a null check.
        account = bundle.getString("account");
        accountText.setText(account);
        PelriTecCore.getInstance().userPhone(account, new ForgetPwdPhoneCallback(this));
    }

    @Override
    protected final void initListener() {
        findViewByName("forgetPwdTwoFgBack").setOnClickListener(view -> activity.onBackPressed());
        findViewByName("forgetPwdTwoFgNext").setOnClickListener(this::onNextClick);
        telTypeMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == getBindPhoneItemId()) {
                telTypeResult.setText("绑定手机");
                phoneText.setText(PelriTecUtils.hidePhoneNumber(bindPhone));
            } else {
                telTypeResult.setText("密保手机");
                phoneText.setText(PelriTecUtils.hidePhoneNumber(securityPhone));
            }
            // Returning false reports the click as not consumed; the label and masked number are
            // already updated by then.
            return false;
        });
        telTypeLayout.setOnClickListener(view -> telTypeMenu.show());
        getCodeButton.setOnClickListener(this::onGetCodeClick);
    }
}
