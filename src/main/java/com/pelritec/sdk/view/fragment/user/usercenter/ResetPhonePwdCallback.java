package com.pelritec.sdk.view.fragment.user.usercenter;

/** The phone password was changed by SMS code: see {@link ResetPwdByTelCallback}. */
final class ResetPhonePwdCallback extends ResetPwdByTelCallback {

    ResetPhonePwdCallback(PelriTecUCChangePwdFragment fragment) {
        super(fragment);
    }
}
