/*
 * Lets the signed-in user verify a phone by SMS code before changing the account password.
 * adjustLayoutForOrientation looks up the views, bindUserCenterActivity fills them from
 * PelriTecConfig.pelriTecUser and builds the phone-type popup, and initListener wires the clicks.
 * The three must run in that order because each uses what the one before it set. The label text in
 * telTypeResultText is the shared state: both click handlers read it back to choose between the
 * bound phone and the security phone. Getting a code and moving on both send requests through
 * PelriTecCore under the "passwd" scene and hand the results to separate callback objects.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.EditTextUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecUCAcPwdChangeFragment extends PelriTecThreeUserCenterBaseFragment {
    /**
     * Built in bindUserCenterActivity and shown from the selector's click listener, so it is null
     * until that method has run.
     */
    private PopupMenu telTypeMenu;

    private EditText codeInput;

    private ConstraintLayout telTypeLayout;

    private TextView phoneText;
    private TextView accountText;
    TextView getCodeButton;

    private TextView telTypeResultText;

    /**
     * Security phone and bound phone, read from the user model in bindUserCenterActivity; either
     * may be null or empty.
     */
    private String spPhone;
    private String phone;

    @Override
    protected final String getLayoutId() {
        return "cx_fragment_user_center_ac_pwd_change_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        accountText = (TextView) findView("acPwdChangeUCFgAccount");
        phoneText = (TextView) findView("acPwdChangeUCFgPhone");
        codeInput = (EditText) findView("acPwdChangeUCFgCodeInput");
        getCodeButton = (TextView) findView("acPwdChangeUCFgGetCode");
        telTypeLayout = (ConstraintLayout) findView("acPwdChangeUCFgTelType");
        telTypeResultText = (TextView) findView("acPwdChangeUCFgTelTypeResult");
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();

        accountText.setText(PelriTecConfig.pelriTecUser.getName());

        //绑定手机
        phone = PelriTecConfig.pelriTecUser.getPhone();

        //密保手机
        spPhone = PelriTecConfig.pelriTecUser.getSp_phone();

        // When only one number is present, the label is fixed to that number's type and any click
        // listener set before this point is dropped. For example, an empty phone with spPhone set
        // shows the security label and the masked spPhone.
        if (PelriTecUtils.isNullOrEmpty(phone) && !PelriTecUtils.isNullOrEmpty(spPhone)) {
            telTypeResultText.setText("密保手机");
            phoneText.setText(PelriTecUtils.hidePhoneNumber(spPhone));
            telTypeLayout.setBackgroundResource(getDrawableId("cx_spinner_bg"));
            telTypeLayout.setOnClickListener(null);
        } else if (!PelriTecUtils.isNullOrEmpty(phone) && PelriTecUtils.isNullOrEmpty(spPhone)) {
            telTypeResultText.setText("绑定手机");
            phoneText.setText(PelriTecUtils.hidePhoneNumber(phone));
            telTypeLayout.setBackgroundResource(getDrawableId("cx_spinner_bg"));
            telTypeLayout.setOnClickListener(null);
        } else {
            // When both numbers are set, or neither is, the label keeps the layout's text and the
            // bound phone is shown.
            phoneText.setText(PelriTecUtils.hidePhoneNumber(phone));
        }

        telTypeMenu = new PopupMenu(userCenterActivity, telTypeLayout);
        // The item id from getBindMenuItemId must belong to the menu from getMenuResId; otherwise
        // every pick falls to the else branch and counts as the security phone.
        telTypeMenu.getMenuInflater().inflate(getMenuResId(), telTypeMenu.getMenu());

        //手机类型菜单点击事件
        telTypeMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == getBindMenuItemId()) {
                //绑定手机
                telTypeResultText.setText("绑定手机");
                phoneText.setText(PelriTecUtils.hidePhoneNumber(phone));
            } else {
                //密保手机
                telTypeResultText.setText("密保手机");
                phoneText.setText(PelriTecUtils.hidePhoneNumber(spPhone));
            }

            // Returning false reports the click as not consumed, under the PopupMenu listener
            // contract.
            return false;
        });
    }

    @Override
    protected final void initListener() {
        findView("acPwdChangeUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());

        findView("acPwdChangeUCFgNext").setOnClickListener(this::onNextClick);

        telTypeLayout.setOnClickListener(v -> telTypeMenu.show());

        getCodeButton.setOnClickListener(this::onGetCodeClick);
    }

    private void onGetCodeClick(View v) {
        String telTypeLabel = telTypeResultText.getText().toString();

        // The choice is recovered from the label text, so any label other than the exact
        // bound-phone string selects spPhone, including whatever default text the layout gives.
        String selectedPhone = "绑定手机".equals(telTypeLabel) ? phone : spPhone;

        // If the chosen number fails isChinaPhone, the user is told to switch phone type and no
        // request is sent.
        if (!PelriTecUtils.isChinaPhone(selectedPhone)) {

            PelriTecToast.showMessage(getContext(), "手机号码不正确请更改手机类型");

            return;
        }

        PelriTecCore.getInstance().smsCode(selectedPhone, "passwd", new PasswdSmsCallback(this));
    }

    private void onNextClick(View v) {
        String telTypeLabel = telTypeResultText.getText().toString();

        String selectedPhone;

        int type;

        // type mirrors the label: 1 for the bound phone and 2 for the security phone. It is passed
        // with the code to the verify callback.
        if ("绑定手机".equals(telTypeLabel)) {
            type = 1;
            selectedPhone = phone;
        } else {
            type = 2;
            selectedPhone = spPhone;
        }

        if (!PelriTecUtils.isChinaPhone(selectedPhone)) {

            PelriTecToast.showMessage(getContext(), "手机号码不正确请更改手机类型");

            return;
        }

        // The code is checked after the phone, so a bad number is reported first; an empty code
        // ends here without a request.
        String code = EditTextUtils.getInputText(codeInput);

        if (PelriTecUtils.isNullOrEmpty(code)) {

            PelriTecToast.showMessage(getContext(), "请输入验证码");

            return;
        }

        // Uses the same "passwd" scene string as onGetCodeClick; the callback receives this
        // fragment, the entered code and the type.
        PelriTecCore.getInstance().verifyCode(selectedPhone, code, "passwd", new VerifyPasswdCallback(this, code, type));
    }
}
