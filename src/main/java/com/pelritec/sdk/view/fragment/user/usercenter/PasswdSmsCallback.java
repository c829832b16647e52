package com.pelritec.sdk.view.fragment.user.usercenter;

/** SMS code for the account password change sent: see {@link SmsCodeCallback}. */
final class PasswdSmsCallback extends SmsCodeCallback {

    PasswdSmsCallback(PelriTecUCAcPwdChangeFragment fragment) {
        super(fragment, fragment.getCodeButton);
    }
}
