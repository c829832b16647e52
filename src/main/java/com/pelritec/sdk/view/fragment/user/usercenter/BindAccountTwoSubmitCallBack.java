package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.utils.PelriTecUtils;

/**
 * The account name is free: a visitor binds it with auth/visitorBind, a phone user with
 * auth/phonebindaccount; then the user is updated and the user center returns home.
 */
final class BindAccountTwoSubmitCallBack extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecUserCenterBindAccountTwoFragment fragment;
    final boolean isVisitor;
    final String account;
    final String password;

    BindAccountTwoSubmitCallBack(PelriTecUserCenterBindAccountTwoFragment fragment, boolean isVisitor,
                                 String account, String password) {
        this.fragment = fragment;
        this.isVisitor = isVisitor;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        BindTelCallback done = new BindTelCallback(fragment, "绑定成功", () -> fragment.userCenterActivity.returnHomeFragment());
        if (isVisitor) {
            PelriTecCore.getInstance().visitorBind(account, PelriTecUtils.md5(password), done);
        } else {
            PelriTecCore.getInstance().phoneBindAccount(account, PelriTecUtils.md5(password), done);
        }
    }
}
