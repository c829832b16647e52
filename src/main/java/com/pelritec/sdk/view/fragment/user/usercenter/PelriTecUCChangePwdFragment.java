/*
 * Collects a new password, checks it and sends its MD5 hash through one of three requests, picked
 * by flags read from the stored bundle. If changeAcPwd is true, the account password is reset by
 * phone code. Otherwise setPhonePwd decides between registering a password for the phone account
 * and resetting the phone password. The bundle must be set through setBundle before
 * bindUserCenterActivity reads it, and submitNewPassword uses the fields that method filled.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

public class PelriTecUCChangePwdFragment extends PelriTecThreeUserCenterBaseFragment {
    private EditText pwdInput;
    private EditText confirmInput;

    private Bundle bundle;
    /**
     * Set to true when the bundle lacks the key. Stays false if no bundle is set at all, which
     * sends submissions down the resetPhonePwd path with a null code.
     */
    private boolean changeAcPwd;
    private int phoneType;
    private boolean setPhonePwd;
    /**
     * The SMS code already checked on an earlier screen; it is sent again with the reset requests.
     */
    private String code;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_uc_change_pwd_layout";
    }

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();
        pwdInput = (EditText) findView("commitChangePwdUcFgPwdInput");
        confirmInput = (EditText) findView("commitChangePwdUcFgCommitInput");
    }

    @Override
    protected final void bindUserCenterActivity() {
        super.bindUserCenterActivity();
        if (bundle != null) {
            changeAcPwd = bundle.getBoolean("changeAcPwd", true);
            code = bundle.getString("code");
            if (changeAcPwd) {
                // phoneType is only read on the account-password path, where a value of 1 becomes
                // the boolean passed to resetPwdByTel.
                phoneType = bundle.getInt("phoneType");
            } else {
                setPhonePwd = bundle.getBoolean("setPhonePwd", false);
                // The default title is changed only on the phone-password path.
                TextView titleTv = (TextView) findView("cx_pwd_title");
                titleTv.setText("设置密码");
            }
        }
    }

    @Override
    protected final void bindListeners() {
        findView("commitChangePwdUcFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
        findView("commitChangePwdUcFgOk").setOnClickListener(this::submitNewPassword);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * The checks run in order: not empty, then at least 6 characters (so "abc12" is rejected),
     * then an exact match with the confirm field. The first check that fails shows a toast and
     * stops.
     */
    private void submitNewPassword(View v) {
        String pwd = BaseFragment.getText(pwdInput);
        if (PelriTecUtils.isNullOrEmpty(pwd)) {
            PelriTecToast.showMessage(getContext(), "请输入密码");
        } else {
            if (pwd.length() < 6) {
                PelriTecToast.showMessage(getContext(), "密码至少6位");
                return;
            }
            String confirmPwd = BaseFragment.getText(confirmInput);
            if (!pwd.equals(confirmPwd)) {
                PelriTecToast.showMessage(getContext(), "两次密码不一致");
            } else {
                if (changeAcPwd) {
                    // Only the MD5 hash of the password is sent, never the plain text.
                    PelriTecCore.getInstance().resetPwdByTel(phoneType == 1, code, PelriTecUtils.md5(pwd), new ResetPwdByTelCallback(this));
                } else {
                    if (setPhonePwd) {
                        // Registers against the phone stored on the current user; the SMS code is
                        // not used on this branch.
                        PelriTecCore.getInstance().phoneReg(PelriTecConfig.pelriTecUser.getPhone(), PelriTecUtils.md5(pwd), new PhoneRegCallback(this));
                    } else {
                        PelriTecCore.getInstance().resetPhonePwd(PelriTecUtils.md5(pwd), code, new ResetPhonePwdCallback(this));
                    }
                }
            }
        }
    }


}
