/*
 * Notified by FrameEventApi after the server accepts a createRole or roleLevelUp report.
 */
package com.gartevia.frame.inf

interface IFrameRoleOperateCallback {
    fun onLevelUp()

    fun onCreate()
}
