package com.pelritec.sdk.engine;

import android.os.Bundle;

import com.pelritec.sdk.model.PelriTecConfig;

/**
 * Completion for the user-info request that follows a login.
 */
class PelriTecCore$1 extends PelriTecDelegateCallBack.CommonResult {
    final boolean set_user;
    final Bundle bundle_result;
    final PelriTecDelegateCallBack.CommonResult callback;

    PelriTecCore$1(boolean set_user, Bundle bundle_result, PelriTecDelegateCallBack.CommonResult callback) {
        this.set_user = set_user;
        this.bundle_result = bundle_result;
        this.callback = callback;
    }

    @Override
    public void onComplete(PelriTecDataJson json, Bundle bundle) {
        // The switch flag is cleared before the user is updated and the caller is called.
        PelriTecConfig.isSwitchClientRequest = false;
        if (set_user) {
            PelriTecConfig.pelriTecUser.update(json);
        }
        // Non-null bundle_result, even an empty one, is forwarded through the two-argument
        // onComplete.
        if (bundle_result != null) {
            callback.onComplete(json, bundle_result);
        } else {
            callback.onComplete(json);
        }
    }
}
