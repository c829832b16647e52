package com.pelritec.sdk.view.fragment.user.usercenter;

/** The security phone was changed: see {@link ChangeTelCallback}. */
final class ChangeSecurePhoneCallback extends ChangeTelCallback {

    ChangeSecurePhoneCallback(PelriTecUCBindPhoneFragment fragment) {
        super(fragment);
    }
}
