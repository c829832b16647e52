package com.pelritec.sdk.view.fragment.user.usercenter;

/**
 * The bound phone was changed: the user is updated and the user center returns to its home page
 * (the pages of the change flow are all dropped). ChangeSecurePhoneCallback is this for the
 * security phone.
 */
class ChangeTelCallback extends BindTelCallback {

    ChangeTelCallback(PelriTecUCBindPhoneFragment fragment) {
        super(fragment, "更换成功", () -> fragment.userCenterActivity.returnHomeFragment());
    }
}
