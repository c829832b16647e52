package com.pelritec.sdk.view.fragment.user.usercenter;

/** A phone password was set: see {@link ResetPwdByTelCallback}. */
final class PhoneRegCallback extends ResetPwdByTelCallback {

    PhoneRegCallback(PelriTecUCChangePwdFragment fragment) {
        super(fragment, "设置密码成功");
    }
}
