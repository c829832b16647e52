package com.pelritec.sdk.view.fragment.user.usercenter;

/** SMS code for the phone password change sent: see {@link SmsCodeCallback}. */
final class PasswdSmsCodeCallback extends SmsCodeCallback {

    PasswdSmsCodeCallback(PelriTecUCPhonePwdChangeFragment fragment) {
        super(fragment, fragment.getCodeView);
    }
}
