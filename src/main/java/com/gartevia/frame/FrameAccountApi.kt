package com.gartevia.frame

import android.app.Activity
import android.os.Bundle
import com.gartevia.core.notify.ILandingListener
import com.gartevia.core.notify.Taraxacum
import com.gartevia.frame.inf.IFramePayCallback
import com.gartevia.game.inf.IFrameUserListener
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.constant.CFServiceConstant
import com.gartevia.sdk.pojo.CFSdkPayInfo
import com.gartevia.sdk.pojo.CreateOrder
import com.gartevia.sdk.pojo.FrameUser
import com.gartevia.sdk.utils.CFServiceQiYuImpl
import com.gartevia.sdk.view.activity.CFMainActivity
import com.gartevia.sdk.weight.menu.FloatMenuManager
import com.pelritec.sdk.model.PelriTecConfig
import org.json.JSONObject

/**
 * The frame's account API: login opens the host on the one-key login page, pay opens it on the
 * pay center and turns its "paySuccess"/"payFailed" events into the IFramePayCallback.
 */
class FrameAccountApi internal constructor() : ILandingListener {
    private var userListener: IFrameUserListener? = null
    private var payCallback: IFramePayCallback? = null

    /** The game's uid, set after the game server has accepted the login. */
    var uid: String? = null
        private set

    fun setUserListener(listener: IFrameUserListener?) {
        userListener = listener
    }

    fun login(activity: Activity, bundle: Bundle) {
        CFMainActivity.start(activity, CFMainActivity.ACTION_LOGIN, bundle)
    }

    /** Called by the login page: the user is logged in on the frame's server. */
    fun onLoginSuccess(user: FrameUser) {
        SdkRuntimeParams.loginUser = SdkRuntimeParams.LoginUser().apply {
            userName = user.userName
            uid = user.uid
            userId = user.userId
            guid = user.guid
            token = user.token
        }
        // The frame's user is the SDK's user (GARTEVIAWrapper logs it out on logout): its token is
        // the session key of the game center's orders.
        PelriTecConfig.pelriTecUser.setToken(user.token)
        val channelParam = JSONObject().put("token", user.token).put("uid", user.uid)
        val json = JSONObject().put("game", SdkRuntimeParams.gameConfig.gameId)
            .put("platform", SdkRuntimeParams.gameConfig.platform)
            .put("channel_param", channelParam.toString())
        userListener?.onLogin(true, json.toString())
    }

    fun logout(activity: Activity, bundle: Bundle) {
        SdkRuntimeParams.loginUser = SdkRuntimeParams.LoginUser()
        uid = null
        // The QiYu chat keeps its user until it is logged out, so the next player would get it.
        if (CFServiceConstant.cfServiceName == "qiyu") CFServiceQiYuImpl.logoutQiYuUser()
        FloatMenuManager.hide(activity)
        userListener?.onLogout(true, "logout")
    }

    /** Logs out, then opens the login page again. */
    fun changeAccount(activity: Activity, bundle: Bundle) {
        logout(activity, bundle)
        login(activity, bundle)
    }

    fun setUid(uid: String) {
        this.uid = uid
    }

    fun showFloatMenu(activity: Activity) {
        FloatMenuManager.show(activity)
    }

    fun hideFloatMenu(activity: Activity) {
        FloatMenuManager.hide(activity)
    }

    fun pay(activity: Activity, order: CreateOrder, callback: IFramePayCallback) {
        payCallback = callback
        // A result of an earlier payment must not be reported for this one.
        SdkRuntimeParams.lastPayRes = null
        Taraxacum.registerLandingListener(this, PAY_SUCCESS)
        Taraxacum.registerLandingListener(this, PAY_FAILED)
        val bundle = Bundle()
        bundle.putParcelable("keyParamsInfo", CFSdkPayInfo(order.amount, order.orderId, order.goodsName))
        CFMainActivity.start(activity, CFMainActivity.ACTION_PAY, bundle)
    }

    override fun onLanding(topic: String, msgCode: Int, resultCode: Int, obj: Any?) {
        Taraxacum.unregisterLandingListener(this, PAY_SUCCESS)
        Taraxacum.unregisterLandingListener(this, PAY_FAILED)
        val callback = payCallback ?: return
        payCallback = null
        callback.onPay(topic == PAY_SUCCESS, obj as? String ?: "")
    }

    private companion object {
        const val PAY_SUCCESS = "paySuccess"
        const val PAY_FAILED = "payFailed"
    }
}
