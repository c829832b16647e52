package com.gartevia.frame.inf

/** The result of FrameApiProxy.init. */
fun interface IFrameInitCallback {
    fun onInit(success: Boolean, msg: String)
}
