/*
 * Sends the forgotten-password requests: first a verification code to the phone, then a reset
 * carrying phone, code and new password. Both calls go through the engine's request with a
 * LoadingObserver bound to this presenter, and on success they tell the view only if it is still
 * attached.
 */
package com.gartevia.sdk.view.fragment.pwd.forget

import com.gartevia.core.common.utils.CFEncryptionUtil
import com.gartevia.core.kit.base.CFBasePresenter
import com.gartevia.sdk.engine.GBoxEngine
import com.gartevia.sdk.observer.LoadingObserver
import com.gartevia.sdk.pojo.request.ForgetPwdReq
import com.gartevia.sdk.server.GBoxService

class CFForgetPwdPresenter(mView: CFForgetPwdContract.View) :
    CFBasePresenter<CFForgetPwdContract.View>(mView), CFForgetPwdContract.Presenter {

    /**
     * Getters run on each access, so neither the engine nor its service is cached in the
     * presenter.
     */
    private val engine get() = GBoxEngine.getInstance()
    private val service get() = engine.service as GBoxService

    override fun sendCode(phone: String) {
        engine.request(service.sendPwdCode(ForgetPwdReq(phone)), object : LoadingObserver<Any>(this) {
            override fun onSuccess(t: Any) {
                getView()?.sendCodeSuccess()
            }
        })
    }

    /** Only the MD5 hex of the new password is sent. */
    override fun resetPwd(phone: String, code: String, pwd: String) {
        engine.request(service.resetPwd(ForgetPwdReq(phone, code, CFEncryptionUtil.md5(pwd))), object : LoadingObserver<Any>(this) {
            override fun onSuccess(t: Any) {
                getView()?.resetPwdSuccess()
            }
        })
    }
}
