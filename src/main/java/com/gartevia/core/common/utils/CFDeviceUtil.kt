/*
 * Thin forwarders so com.gartevia code reaches device values without importing the pelritec
 * utilities.
 */
package com.gartevia.core.common.utils

import android.content.Context
import com.pelritec.sdk.utils.PelriTecDeviceUtils

/** Device data, as PelriTecDeviceUtils reads it. */
object CFDeviceUtil {
    fun getOpenUUid(context: Context): String = PelriTecDeviceUtils.getOpenUDID(context)

    fun getIpAddress(): String = PelriTecDeviceUtils.getIPAddress(true)
}
