/*
 * Chains two requests for registration with identity details. When the first reply succeeds, it
 * calls identifyReg with the stored account, password, real name and ID number. Only that second
 * success records the login with a timestamp, shows a success toast and passes the result to the
 * host's updateUser. An error on the first request runs the inherited handler and then moves the
 * host back one screen.
 */
package com.pelritec.sdk.view.fragment.user;

import android.content.Context;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.login.LoginRecorder;
import com.pelritec.sdk.weight.PelriTecToast;

final class ApprovedRegisterCallback
    extends PelriTecDelegateCallBack.CommonResult {

    final PelriTecApprovedFragment fragment;
    final String account;
    final String password;
    final String realName;
    final String idNumber;

    ApprovedRegisterCallback(PelriTecApprovedFragment fragment,
                    String account, String password,
                    String realName, String idNumber) {
        this.fragment = fragment;
        this.account = account;
        this.password = password;
        this.realName = realName;
        this.idNumber = idNumber;
    }

    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        // The nested callback overrides only onComplete. A failure of identifyReg therefore gets
        // the inherited CommonResult onError, not the back navigation done in this class's
        // onError.
        PelriTecCore.getInstance().identifyReg(
                account,
                password,
                realName,
                idNumber, new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson data, Bundle bundle) {
                        LoginRecorder.record(
                                fragment.activity,
                                account,
                                PelriTecUtils.timestamp());
                        PelriTecToast.showMessage(fragment.getContext(), "注册成功");
                        fragment.host.updateUser(data.getResult(), bundle);
                    }
                });
    }

    @Override
    public final void onError(Context context, int code, String message) {
        super.onError(context, code, message);
        fragment.host.onBackPressed();
    }

}
