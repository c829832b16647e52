/*
 * Account-and-password login page. It prefills the account from LoginRecorder, lets the user pick
 * a past account from a popup, and checks both inputs before calling PelriTecCore.accountLogin
 * with the md5 of the password. On success the account is recorded again with the current
 * timestamp. The page then either opens real-name verification or hands the result to the
 * navigator. The back, service, register and forgot-password buttons only forward to the activity,
 * listener or navigator.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.login.AccountListAdapter;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.login.LoginRecorder;
import com.pelritec.sdk.model.PelriTecBean;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.weight.PelriTecToast;

import java.util.List;

/**
 * 类  名：PelriTecAccountLoginFragment
 * 描  述：账号密码登录，可选本机登录过的账号，可去注册或找回密码
 */
public class PelriTecAccountLoginFragment extends BaseFragment {
    private EditText accountInput, pwdInput;
    /**
     * A new popup is built on every tap of the more button; it is kept in a field so the item-pick
     * lambda can dismiss the popup it belongs to.
     */
    private AccountListPopup accountListPopup;

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_account_login_layout";
    }

    @Override
    protected final void initViews() {
        accountInput = (EditText) findViewByName("accountLoginFgAccountInput");//账号
        pwdInput = (EditText) findViewByName("accountLoginFgPwdInput");//密码
        List<PelriTecBean> records = LoginRecorder.list(activity);
        if (!records.isEmpty()) {
            accountInput.setText(records.get(0).getInfo());//最近登录的账号
        }
    }

    @Override
    protected final void initListeners() {
        findViewByName("cx_fragment_img_back").setOnClickListener(v -> activity.onBackPressed());
        findViewByName("cx_fragment_img_services").setOnClickListener(v -> listener.goToServices());//在线客服
        findViewByName("accountLoginFgMore").setOnClickListener(this::onMoreClick);//登录过的账号
        findViewByName("accountLoginFgLogin").setOnClickListener(this::onLoginClick);
        findViewByName("accountLoginFgRegister").setOnClickListener(v -> navigator.gotoAccountRegFragment());//注册
        findViewByName("accountLoginFgForgetPwd").setOnClickListener(v -> navigator.gotoForgetPwdOneFragment());//忘记密码
    }

    private void onMoreClick(View v) {
        List<PelriTecBean> records = LoginRecorder.list(activity);
        // With no saved accounts no popup is built, only a toast is shown.
        if (records.isEmpty()) {
            PelriTecToast.showMessage(getContext(), "暂无登录过的账号");
            return;
        }
        accountListPopup = new AccountListPopup(activity);
        accountListPopup.showAccountList(accountInput, accountInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
                new AccountListAdapter(records), account -> {
                    accountInput.setText(account.getInfo());
                    // The password is cleared on a pick so a password typed for the previous
                    // account is not sent with the newly chosen one.
                    pwdInput.setText("");
                    accountListPopup.dismiss();
                });
    }

    private void onLoginClick(View v) {
        final String account = getInputText(accountInput);
        if (PelriTecUtils.isNullOrEmpty(account)) {
            PelriTecToast.showMessage(getContext(), "请输入账号");
            return;
        }
        String pwd = getInputText(pwdInput);
        if (PelriTecUtils.isNullOrEmpty(pwd)) {
            PelriTecToast.showMessage(getContext(), "请输入密码");
            return;
        }
        // Only the md5 of the password is passed to accountLogin; the plain text is not.
        PelriTecCore.getInstance().accountLogin(account, PelriTecUtils.md5(pwd), new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson dataJson, Bundle bundle) {
                // Recording happens on every successful login, before the branch, so the account
                // is available for prefill and the popup next time.
                LoginRecorder.record(activity, account, PelriTecUtils.timestamp());
                // The branch reads the global PelriTecConfig.pelriTecUser rather than dataJson,
                // and only the verification-page navigation is posted through runOnUiThread.
                if (PelriTecConfig.pelriTecUser.getIdentify() == 0) {//未实名
                    navigator.runOnUiThread(() -> navigator.goToApprovedFragment(false));
                } else {
                    navigator.updateUser(dataJson.getResult(), bundle);
                }
            }
        });
    }
}
