package com.pelritec.sdk.view.fragment.user.usercenter;

/** The SMS code for the phone password change was verified: see {@link VerifyPasswdCallback}. */
final class PasswdVerifyCodeCallback extends VerifyPasswdCallback {

    PasswdVerifyCodeCallback(PelriTecUCPhonePwdChangeFragment fragment, String code) {
        super(fragment, code, false);
    }
}
