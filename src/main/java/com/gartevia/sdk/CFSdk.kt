/*
 * A lazily made singleton; FrameApiProxy calls initService once the init reply has set the service
 * name, and openCustomerService ends in one of three ways: a toast, a visitor chat, or a VIP
 * lookup followed by the chat.
 */
package com.gartevia.sdk

import android.app.Activity
import android.content.Context
import com.gartevia.core.common.weight.CFToast
import com.gartevia.core.network.BaseObserver
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.engine.GBoxEngine
import com.gartevia.sdk.pojo.request.VipRes
import com.gartevia.sdk.server.GBoxService
import com.gartevia.sdk.utils.CFServiceFactory

/**
 * Customer service of the frame, through the SDK CFServiceFactory picks: a logged-in user's chat
 * carries the VIP data from the server; without a login it opens as a visitor.
 */
class CFSdk private constructor() {

    fun initService(context: Context) {
        // A null service from the factory makes this do nothing.
        CFServiceFactory.createService()?.initService(context)
    }

    fun openCustomerService(activity: Activity) {
        val service = CFServiceFactory.createService()
        if (service == null) {
            CFToast.show(activity, "暂不支持客服功能")
            return
        }
        // A blank token is taken as no login, so no VIP request is made.
        if (SdkRuntimeParams.loginUser.token.isBlank()) {
            service.openVisitorService(activity)
            return
        }
        val observable = (GBoxEngine.getInstance().service as GBoxService).getVipInfo()
        GBoxEngine.getInstance().request(observable, object : BaseObserver<VipRes>() {
            override fun onSuccess(t: VipRes) {
                service.openService(activity, t)
            }

            // On failure the user sees the server's or network message, and the chat does not
            // open.
            override fun onFailure(code: Int, msg: String) {
                super.onFailure(code, msg)
                CFToast.show(activity, msg)
            }
        })
    }

    companion object {
        private val holder by lazy { CFSdk() }

        fun getInstance(): CFSdk = holder
    }
}
