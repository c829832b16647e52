/*
 * Adds nothing to the base presenter, because the completion screen only navigates and sends no
 * requests.
 */
package com.gartevia.sdk.view.fragment.pwd.forget.complete

import com.gartevia.core.kit.base.CFBasePresenter

class CFForgetPwdCompletePresenter(mView: CFForgetPwdCompleteContract.View) :
    CFBasePresenter<CFForgetPwdCompleteContract.View>(mView),
    CFForgetPwdCompleteContract.Presenter {
}
