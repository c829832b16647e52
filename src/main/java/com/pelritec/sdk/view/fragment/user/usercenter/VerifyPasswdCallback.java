package com.pelritec.sdk.view.fragment.user.usercenter;

import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.view.PelriTecThreeUserCenterBaseFragment;

/**
 * The SMS code for a password change was verified: opens the new-password page with the bundle
 * PelriTecUCChangePwdFragment reads (changeAcPwd, code, and phoneType 1 bound / 2 security for the
 * account password). PasswdVerifyCodeCallback is this for the phone password.
 */
class VerifyPasswdCallback extends PelriTecDelegateCallBack.CommonResult {
    final PelriTecThreeUserCenterBaseFragment fragment;
    final Bundle args;

    VerifyPasswdCallback(PelriTecUCAcPwdChangeFragment fragment, String code, int type) {
        this(fragment, code, true);
        args.putInt("phoneType", type);
    }

    VerifyPasswdCallback(PelriTecThreeUserCenterBaseFragment fragment, String code, boolean changeAcPwd) {
        this.fragment = fragment;
        args = new Bundle();
        args.putBoolean("changeAcPwd", changeAcPwd);
        args.putString("code", code);
    }

    @Override
    public final void onComplete(PelriTecDataJson data, Bundle bundle) {
        fragment.userCenterActivity.runOnUiThread(() -> fragment.userCenterActivity.gotoActualChangePwdFragment(args));
    }
}
