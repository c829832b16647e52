/*
 * Lets the user set an account name and password, checking the fields as focus moves between them
 * and again on submit. Focusing the password field checks the account length and asks checkName
 * about the name through BindAccountTwoCallBack. Focusing the confirm field sends focus back to
 * whichever earlier field has fewer than six characters. The bind button repeats the full checks,
 * then calls checkName again and passes the account, the password and the current visitor flag to
 * BindAccountTwoSubmitCallBack.
 */
package com.pelritec.sdk.view.fragment.user.usercenter;

import android.view.View;
import android.widget.EditText;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.EditTextUtils;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.regex.Pattern;

//设置账号
public class PelriTecUserCenterBindAccountTwoFragment extends PelriTecThreeUserCenterBaseFragment {

    EditText accountInput;
    private EditText pwdInput;
    private EditText commitInput;
    /**
     * matches() tests the whole string, so "123456" and "1abcde" are rejected and "a12345" passes:
     * only the first character must be a non-digit.
     */
    private final static Pattern leadingDigitPattern = Pattern.compile("[0-9].*");

    @Override
    protected final void adjustLayoutForOrientation() {
        super.adjustLayoutForOrientation();

        accountInput = (EditText) findViewByName("bindAccountTwoUCFgAccountInput");
        pwdInput = (EditText) findViewByName("bindAccountTwoUCFgPwdInput");
        commitInput = (EditText) findViewByName("bindAccountTwoUCFgCommitInput");
    }

    @Override
    protected final void bindListeners() {
        //返回按钮
        findViewByName("bindAccountTwoUCFgBack").setOnClickListener(v -> userCenterActivity.onBackPressed());
        findViewByName("bindAccountTwoUCFgBind").setOnClickListener(this::onBindClick);
        pwdInput.setOnFocusChangeListener(this::checkAccountOnFocus);
        // Example: an account "abcd" (4 chars) shows a toast and moves focus back to the account
        // field. A 6-char account with a 3-char password moves focus to the password field
        // instead.
        commitInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                //校验账号和密码是否已填写
                String account = EditTextUtils.getText(accountInput);
                if (account.length() < 6) {
                    PelriTecToast.showMessage(userCenterActivity, "请先完善账号");
                    accountInput.requestFocus();
                    return;
                }
                String pwd = EditTextUtils.getText(pwdInput);
                if (pwd.length() < 6) {
                    PelriTecToast.showMessage(userCenterActivity, "请先输入密码");
                    pwdInput.requestFocus();
                }
            }
        });
    }

    /**
     * Called both when the password field gains focus and when it loses it, but only gaining focus
     * does anything. A short account sends focus back to the account field.
     */
    private void checkAccountOnFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            //校验账号
            String account = EditTextUtils.getText(accountInput);
            if (account.length() < 6) {
                PelriTecToast.showMessage(userCenterActivity, "请先完善账号");
                accountInput.requestFocus();
                return;
            }
            if (PelriTecUtils.isNullOrEmpty(account)) {
                PelriTecToast.showMessage(userCenterActivity, "请输入用户名");
                accountInput.requestFocus();
                return;
            }
            // checkName is sent each time the password field gains focus with an account of at
            // least six characters, so focusing it again repeats the request.
            PelriTecCore.getInstance().checkName(account, "", new BindAccountTwoCallBack(this));
        }
    }

    private void onBindClick(View v) {
        String accountStr = EditTextUtils.getText(accountInput);
        if (PelriTecUtils.isNullOrEmpty(accountStr)) {
            PelriTecToast.showMessage(getContext(), "请输入账号");
            return;
        }
        if (accountStr.length() < 6) {
            PelriTecToast.showMessage(getContext(), "账号至少6位");
            return;
        }
        // This runs after the length check, so a name of 6 or more chars such as "9player" is
        // rejected here while "player9" passes.
        if (leadingDigitPattern.matcher(accountStr).matches()) {
            PelriTecToast.showMessage(getContext(), "首字符必须非数字");
            return;
        }
        String pwdStr = EditTextUtils.getText(pwdInput);
        if (PelriTecUtils.isNullOrEmpty(pwdStr)) {
            PelriTecToast.showMessage(getContext(), "请输入密码");
            return;
        }
        if (pwdStr.length() < 6) {
            PelriTecToast.showMessage(getContext(), "密码至少6位");
            return;
        }
        String confirmPwdStr = EditTextUtils.getText(commitInput);
        // An empty confirmation also fails here, because pwdStr is already known to have at least
        // six characters.
        if (!pwdStr.equals(confirmPwdStr)) {
            PelriTecToast.showMessage(getContext(), "两次密码输入不一致");
            return;
        }
        // The visitor flag is read at click time and handed to the callback together with the
        // checked account and password.
        boolean isVisitor = PelriTecConfig.pelriTecUser.isVisitor();
        PelriTecCore.getInstance().checkName(accountStr, "", new BindAccountTwoSubmitCallBack(this, isVisitor, accountStr, pwdStr));
    }

    @Override
    protected final String getLayout() {
        return "cx_fragment_user_center_bind_account_two_layout";
    }
}
