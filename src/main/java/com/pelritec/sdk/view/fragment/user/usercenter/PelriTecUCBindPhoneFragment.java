/*
 * Binds or replaces the account's bound phone (type 1) or security phone (type 2) after an SMS
 * code check. setBundle must be called before bindUserCenterActivity, which reads phoneType, the
 * reset flag, unbindCode and an optional title from the arguments. adjustLayoutForOrientation must
 * already have found the views. Sending and verifying codes go through PelriTecCore under the
 * "bind" scene. The static bindPhoneRequest and changePhoneRequest then choose the final request
 * from the fragment's phoneType and unbindCode. showBoundPhoneDialog offers a way into the
 * security-phone flow instead.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.EditTextUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecDialog;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecUCBindPhoneFragment extends PelriTecThreeUserCenterBaseFragment {
    private EditText phoneInput;
    private EditText codeInput;

    private TextView titleText;
    TextView getCodeButton;

    /**
     * Set by setBundle. If it is still null when bindUserCenterActivity runs, phoneType stays 0
     * and resetPhone stays false.
     */
    private Bundle arguments;

    /**
     * True when the arguments carry isResetPhone, meaning an existing number is being replaced
     * rather than a new one added.
     */
    boolean resetPhone;
    private int phoneType;

    private String unbindCode;//更换手机号的时候 需要给后台传

    /**
     * The cancel button only closes the dialog, leaving the user here to enter another number. The
     * submit button opens the security-phone bind screen if no security phone is set, otherwise
     * the bound screen in security mode (index 1), and then closes the dialog.
     */
    final void showBoundPhoneDialog() {
        PelriTecDialog.getInstance(userCenterActivity)
                .setTitle("当前手机号已绑定账号，请更换手机号或选择绑定密保手机（同一手机号可用于多个账号的密保手机）")
                .setCancelBtnText("更换手机号")
                .setCancelClickListener(PelriTecDialog::dismiss)
                .setSubmitBtnText("绑定密保手机")
                .setSubmitClickListener(pelriTecDialog -> {
                    if (PelriTecUtils.isNullOrEmpty(PelriTecConfig.pelriTecUser.getSp_phone())) {
                        Bundle args = new Bundle();
                        args.putInt("phoneType", 2);
                        args.putString("title", "绑定密保手机");
                        userCenterActivity.goToPelriTecUCBindPhoneFragment(args);
                    } else {
                        userCenterActivity.goToPelriTecUCBoundFragment(1);
                    }

                    pelriTecDialog.dismiss();
                })
                .show();
    }

    public void setBundle(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    protected final String getLayoutId() {
        return "cx_fragment_user_center_bind_phone_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        phoneInput = (EditText) findView("bindPhoneUCFgPhoneInput");

        codeInput = (EditText) findView("bindPhoneUCFgCodeInput");

        getCodeButton = (TextView) findView("bindPhoneUCFgGetCode");

        titleText = (TextView) findView("bindPhoneUCFgTitle");
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        if (arguments == null)
            return;

        // getInt returns 0 when the key is absent. With 0, neither request helper below sends
        // anything, and the duplicate check compares against the security phone.
        phoneType = arguments.getInt("phoneType");

        // Title precedence: the type-2 title first, then a change title when resetting, then any
        // explicit title argument, each overwriting the one before.
        if (phoneType == 2) {
            titleText.setText("绑定密保手机");
        }

        resetPhone = arguments.getBoolean("isResetPhone", false);

        if (resetPhone) {
            // Read only in reset mode; otherwise unbindCode stays null when changePhoneRequest
            // runs.
            unbindCode = arguments.getString("unbindCode");

            if (phoneType == 1) {
                titleText.setText("更换绑定手机");
            } else {
                titleText.setText("更换密保手机");
            }
        }

        String title = arguments.getString("title");

        if (!PelriTecUtils.isNullOrEmpty(title)) {
            titleText.setText(title);
        }
    }

    @Override
    protected final void initListener() {
        findView("bindPhoneUCFgBack").setOnClickListener(v -> activity.onBackPressed());

        findView("bindPhoneUCFgOk").setOnClickListener(this::onVerifyClick);

        getCodeButton.setOnClickListener(this::onSendCodeClick);
    }

    /**
     * Checks the phone, then the code, locally; the entered phone and code are carried by the
     * callback object.
     */
    private void onVerifyClick(View v) {
        String phone = EditTextUtils.getInputText(phoneInput);

        if (!PelriTecUtils.isChinaPhone(phone)) {
            PelriTecToast.showMessage(getContext(), "请输入正确的手机号");

            return;
        }

        String code = EditTextUtils.getInputText(codeInput);

        if (PelriTecUtils.isNullOrEmpty(code)) {
            PelriTecToast.showMessage(getContext(), "请输入验证码");

            return;
        }

        PelriTecCore.getInstance().verifyCode(phone, code, "bind", new BindPhoneResultCallback(this, phone, code));
    }

    private void onSendCodeClick(View v) {
        String phone = EditTextUtils.getInputText(phoneInput);

        if (!PelriTecUtils.isChinaPhone(phone)) {
            PelriTecToast.showMessage(getContext(), "请输入正确的手机号");

            return;
        }

        //不能与当前已绑定的手机号相同
        if (phoneType == 1) {
            if (phone.equals(PelriTecConfig.pelriTecUser.getPhone())) {
                PelriTecToast.showMessage(getContext(), "请输入其他手机号");

                return;
            }
        } else {
            if (phone.equals(PelriTecConfig.pelriTecUser.getSp_phone())) {
                PelriTecToast.showMessage(getContext(), "请输入其他手机号");

                return;
            }
        }

        PelriTecCore.getInstance().smsCode(phone, "bind", new BindSmsCallback(this));
    }

    /**
     * Chooses the call by type: 1 binds the phone, 2 sets the security phone, and any other value
     * sends nothing.
     */
    static void bindPhoneRequest(PelriTecUCBindPhoneFragment fragment, String phone, String code) {
        int type = fragment.phoneType;
        if (type == 1) {
            PelriTecCore.getInstance().bindTel(phone, code, new BindTelCallback(fragment));
        } else if (type == 2) {
            PelriTecCore.getInstance().securePhone(phone, code, new SecurePhoneCallback(fragment));
        }
    }

    /**
     * Same dispatch for replacing a number, using the unbindCode from the arguments. The two calls
     * take the unbind code and the new code in different argument positions, so keep them matched
     * when editing.
     */
    static void changePhoneRequest(PelriTecUCBindPhoneFragment fragment, String phone, String code) {
        int type = fragment.phoneType;
        if (type == 1) {
            PelriTecCore.getInstance().changeTel(phone, fragment.unbindCode, code, new ChangeTelCallback(fragment));
        } else if (type == 2) {
            PelriTecCore.getInstance().changeSecurePhone(phone, code, fragment.unbindCode, new ChangeSecurePhoneCallback(fragment));
        }
    }
}
