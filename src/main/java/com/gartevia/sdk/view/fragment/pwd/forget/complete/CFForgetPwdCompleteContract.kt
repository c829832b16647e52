/*
 * Pairs the forget-password completion view and presenter, adding nothing to the base contract.
 */
package com.gartevia.sdk.view.fragment.pwd.forget.complete

import com.gartevia.core.kit.base.CFBaseContract

interface CFForgetPwdCompleteContract {

    interface View : CFBaseContract.View {
    }

    interface Presenter : CFBaseContract.Presenter {
    }
}
