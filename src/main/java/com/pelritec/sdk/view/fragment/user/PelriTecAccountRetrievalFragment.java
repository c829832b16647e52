/*
 * Lists the accounts registered under a phone. initData sends the phone and verified code from the
 * bundle to PelriTecCore.findAccount and shows the returned account names one per line. The login
 * button returns to account login through host.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.widget.TextView;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.login.BaseFragment;
import com.pelritec.sdk.model.PelriTecAccount;

import java.util.List;

/**
 * 类  名：PelriTecAccountRetrievalFragment
 * 描  述：找回账号，列出手机号下的账号
 * Bundle: phone（手机号）, code（已校验的短信验证码）
 */
public class PelriTecAccountRetrievalFragment extends BaseFragment {
    private Bundle bundle;
    private TextView accountsView;

    /**
     * Must be called before initData runs, since initData reads phone and code from this bundle.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    protected final String getLayoutName() {
        return "cx_fragment_account_retrieval_layout";
    }

    @Override
    protected final void initView() {
        accountsView = (TextView) findViewByName("accountRetrievalFgAccounts");
    }

    @Override
    protected final void initData() {
        PelriTecCore.getInstance().findAccount(bundle.getString("phone"), bundle.getString("code"), new PelriTecDelegateCallBack.CommonResult() {
            @Override
            public void onComplete(PelriTecDataJson dataJson, Bundle extra) {
                List<PelriTecAccount> accounts = PelriTecAccount.format(dataJson.getJsonObject().optJSONArray("accounts"));
                StringBuilder text = new StringBuilder();
                for (PelriTecAccount account : accounts) {
                    // For names a and b the builder holds a, newline, b, newline; trim() then
                    // drops the last newline.
                    text.append(account.getName()).append('\n');
                }
                // The text view is set through host.runOnUiThread, not directly in the callback.
                host.runOnUiThread(() -> accountsView.setText(text.toString().trim()));
            }
        });
    }

    @Override
    protected final void initListener() {
        findViewByName("cx_fragment_img_back").setOnClickListener(v -> activity.onBackPressed());
        findViewByName("accountRetrievalFgLogin").setOnClickListener(v -> host.returnAccountLoginFragment());//去登录
    }
}
