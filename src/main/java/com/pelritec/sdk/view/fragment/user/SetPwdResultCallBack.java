/*
 * After the set-password request completes, it shows a success toast, logs the global user out,
 * finishes the fragment's activity, and reports code 3 with null data through
 * PelriTecMainActivity's static callBack, in that order.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.PelriTecToast;

final class SetPwdResultCallBack extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecLoginPhoneSetPwdFragment fragment;

    SetPwdResultCallBack(PelriTecLoginPhoneSetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(PelriTecDataJson dataJson, Bundle bundle) {

        PelriTecToast.showMessage(fragment.getContext(), "设置密码成功");
        PelriTecConfig.pelriTecUser.logout();
        fragment.activity.finish();
        // callBack is a static field, so it must have been assigned before this runs.
        PelriTecMainActivity.callBack.callBack(3, null);
    }
}
