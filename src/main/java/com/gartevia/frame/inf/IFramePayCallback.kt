/*
 * How the game hears pay results; onPay carries success and a message.
 */
package com.gartevia.frame.inf

interface IFramePayCallback {
    fun onPay(success: Boolean, msg: String)

    fun scanPayComplete()
}
