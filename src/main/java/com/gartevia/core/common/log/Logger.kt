/*
 * Writes info-level messages to Android's log under one fixed tag.
 */
package com.gartevia.core.common.log

import android.util.Log

object Logger {
    private const val TAG = "gartevia"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }
}
