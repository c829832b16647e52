package com.pelritec.sdk.view.fragment.user.usercenter;

/** SMS code for binding a phone sent: see {@link SmsCodeCallback}. */
final class BindSmsCallback extends SmsCodeCallback {

    BindSmsCallback(PelriTecUCBindPhoneFragment fragment) {
        super(fragment, fragment.getCodeButton);
    }
}
