package com.pelritec.sdk.view.fragment.user.usercenter;

/** The security phone was bound: see {@link BindTelCallback}. */
final class SecurePhoneCallback extends BindTelCallback {

    SecurePhoneCallback(PelriTecUCBindPhoneFragment fragment) {
        super(fragment);
    }
}
