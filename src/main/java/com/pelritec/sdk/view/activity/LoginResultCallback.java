/*
 * Handles a login request's result for the main activity. On success it refreshes the shared user
 * config and passes the result and params on to the activity. On failure it shows the login screen
 * again.
 */
package com.pelritec.sdk.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.view.fragment.user.PelriTecLoginsFragments;

/**
 * 登录操作回调处理
 */
final class LoginResultCallback extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecMainActivity activity;

    LoginResultCallback(PelriTecMainActivity activity) { this.activity = activity; }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle params) {
        // 数据更新
        PelriTecConfig.pelriTecUser.update(data);
        // 更新当前用户
        activity.updateUser(data.getResult(), params);
    }

    @Override
    public final void onError(Context context, int code, String msg) {
        // The base error handling runs first, then a new login fragment is shown in the activity.
        super.onError(context, code, msg);
        // 显示登录界面
        activity.showFragment(new PelriTecLoginsFragments());
    }
}
