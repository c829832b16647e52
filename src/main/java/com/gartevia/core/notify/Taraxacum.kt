package com.gartevia.core.notify

import com.pelritec.sdk.utils.event.CXEventCenter

/**
 * Events by topic for the com.gartevia pages; one event centre with the pelritec side
 * (CXEventCenter).
 */
object Taraxacum {
    fun dispatchEvent(topic: String, msgCode: Int, resultCode: Int, obj: Any?) =
        CXEventCenter.dispatchEvent(topic, msgCode, resultCode, obj)

    fun registerLandingListener(listener: ILandingListener, topic: String) =
        CXEventCenter.registerEventListener(listener, topic)

    fun unregisterLandingListener(listener: ILandingListener, topic: String) =
        CXEventCenter.unregisterEventListener(listener, topic)
}
