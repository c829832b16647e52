package com.gartevia.frame

import android.app.Activity
import com.gartevia.core.network.BaseObserver
import com.gartevia.frame.config.InitConfig
import com.gartevia.frame.inf.IFrameInitCallback
import com.gartevia.sdk.CFSdk
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.constant.CFServiceConstant
import com.gartevia.sdk.engine.GameCenterEngine
import com.gartevia.sdk.pojo.FrameInitRes
import com.gartevia.sdk.pojo.request.InitReq
import com.gartevia.sdk.server.GameCenterService
import com.gartevia.sdk.utils.CFFastPhoneLoginUtils

/**
 * The GARTEVIA frame as the game sees it: init, the account API (login, logout, pay, float menu),
 * the activity life and the role events.
 */
class FrameApiProxy private constructor() {
    private val accountApi = FrameAccountApi()
    private val lifeApi = FrameLifeApi()
    private val eventApi = FrameEventApi()

    /**
     * Starts the frame on the game's activity: the one-key login SDK, then the frame server's
     * init, whose reply names the customer-service SDK. The callback gets the result.
     */
    fun init(activity: Activity, config: InitConfig, callback: IFrameInitCallback) {
        SdkRuntimeParams.gameMainActivity = activity
        SdkRuntimeParams.gameConfig.gameId = config.cfGame ?: ""
        SdkRuntimeParams.gameConfig.platform = config.cfFlag ?: ""
        CFFastPhoneLoginUtils.initSDK(activity, config.debug)
        val engine = GameCenterEngine.getInstance()
        val req = InitReq(SdkRuntimeParams.gameConfig.gameId, SdkRuntimeParams.gameConfig.platform)
        engine.request((engine.service as GameCenterService).init(req), object : BaseObserver<FrameInitRes>() {
            override fun onSuccess(t: FrameInitRes) {
                CFServiceConstant.cfServiceName = t.serviceName
                CFSdk.getInstance().initService(activity)
                callback.onInit(true, "init success")
            }

            override fun onFailure(code: Int, msg: String) {
                super.onFailure(code, msg)
                callback.onInit(false, msg)
            }
        })
    }

    fun accountApi(): FrameAccountApi = accountApi

    fun onLife(): FrameLifeApi = lifeApi

    fun onEvent(): FrameEventApi = eventApi

    companion object {
        private val holder by lazy { FrameApiProxy() }

        @JvmStatic
        fun getInstance(): FrameApiProxy = holder
    }
}
