package com.gartevia.sdk.view.fragment.pwd.forget

import com.gartevia.core.kit.base.CFBaseContract

/** The forgotten password: an SMS code to the phone, then a new password with that code. */
interface CFForgetPwdContract {

    interface View : CFBaseContract.View {
        fun sendCodeSuccess()

        fun resetPwdSuccess()
    }

    interface Presenter : CFBaseContract.Presenter {
        fun sendCode(phone: String)

        fun resetPwd(phone: String, code: String, pwd: String)
    }
}
