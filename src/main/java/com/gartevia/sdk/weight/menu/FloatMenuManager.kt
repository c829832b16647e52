package com.gartevia.sdk.weight.menu

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.gartevia.core.common.weight.CFToast
import com.gartevia.core.network.BaseObserver
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.engine.GBoxEngine
import com.gartevia.sdk.pojo.MsgDotRes
import com.gartevia.sdk.server.GBoxService
import com.gartevia.sdk.view.activity.CFMainActivity

/**
 * The frame's float menu: a small button on the game's activity that opens the welfare pages.
 * It also keeps the welfare red dots (SdkRuntimeParams.globalViewModel) up to date.
 */
object FloatMenuManager {
    private var menuView: TextView? = null

    fun show(activity: Activity) {
        if (menuView?.parent != null) return
        val menu = TextView(activity).apply {
            text = "福利"
            setBackgroundColor(0xFF2BB673.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            setOnClickListener { CFMainActivity.start(activity, CFMainActivity.ACTION_WELFARE, Bundle()) }
        }
        (activity.window.decorView as ViewGroup).addView(
            menu, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START or Gravity.CENTER_VERTICAL
            )
        )
        menuView = menu
        updateMsgDot()
    }

    fun hide(activity: Activity) {
        menuView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        menuView = null
    }

    fun isShowing(): Boolean = menuView?.parent != null

    /** Asks the server for the welfare red dots. */
    fun updateMsgDot() {
        val observable = (GBoxEngine.getInstance().service as GBoxService).getMsgDot()
        GBoxEngine.getInstance().request(observable, object : BaseObserver<MsgDotRes>() {
            override fun onSuccess(t: MsgDotRes) {
                SdkRuntimeParams.globalViewModel.msgDotLiveData.value = t
            }
        })
    }

    /** Tells the player the VIP level went up. */
    fun vipLevelUp() {
        SdkRuntimeParams.gameMainActivity?.let { CFToast.show(it, "恭喜，VIP等级提升了") }
    }
}
