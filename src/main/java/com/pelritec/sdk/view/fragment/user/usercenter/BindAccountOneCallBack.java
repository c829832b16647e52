package com.pelritec.sdk.view.fragment.user.usercenter;

/** The security phone was bound on the bind-account page: see {@link BindTelCallback}. */
final class BindAccountOneCallBack extends BindTelCallback {

    BindAccountOneCallBack(PelriTecUserCenterBindAccountOneFragment fragment) {
        super(fragment);
    }
}
