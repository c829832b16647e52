package com.gartevia.core.notify

import com.pelritec.sdk.utils.event.ICXEventListener

/**
 * A Taraxacum listener. Taraxacum is the pelritec CXEventCenter under another name, so a landing
 * listener is a CXEventCenter listener whose onCXEvent is onLanding.
 */
interface ILandingListener : ICXEventListener {
    fun onLanding(topic: String, msgCode: Int, resultCode: Int, obj: Any?)

    override fun onCXEvent(topic: String, msgCode: Int, resultCode: Int, obj: Any?) =
        onLanding(topic, msgCode, resultCode, obj)
}
