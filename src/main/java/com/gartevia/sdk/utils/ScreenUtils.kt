/*
 * True only for a portrait configuration; landscape or undefined orientation gives false.
 */
package com.gartevia.sdk.utils

import android.content.Context
import android.content.res.Configuration

object ScreenUtils {
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
