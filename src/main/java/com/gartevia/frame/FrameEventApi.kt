/*
 * Each public method names one event and passes the game's params to report, which first copies
 * any role fields into shared state and then sends the event through GameCenterEngine. Only
 * createRole and roleLeveUp pass a completion; it runs on the main thread after the server answers
 * with code 1000, while failures are only logged by BaseObserver.
 */
package com.gartevia.frame

import android.app.Activity
import com.gartevia.core.network.BaseObserver
import com.gartevia.frame.inf.IFrameRoleOperateCallback
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.engine.GameCenterEngine
import com.gartevia.sdk.server.GameCenterService

/**
 * The game's role events, sent to the frame's server (GameCenterService.roleEvent). Role fields
 * (role_id, role_name, server_id, server_name, level) also update SdkRuntimeParams.gameRoleParam.
 */
class FrameEventApi internal constructor() {

    fun initServer(activity: Activity, params: Map<String, Any?>) = report("initServer", params, null)

    fun gateReport(activity: Activity, params: Map<String, Any?>) = report("gateReport", params, null)

    fun createRole(activity: Activity, params: Map<String, Any?>, callback: IFrameRoleOperateCallback?) =
        report("createRole", params) { callback?.onCreate() }

    fun roleLeveUp(activity: Activity, params: Map<String, Any?>, callback: IFrameRoleOperateCallback?) =
        report("roleLevelUp", params) { callback?.onLevelUp() }

    fun roleVipLevelUp(activity: Activity, params: Map<String, Any?>) = report("roleVipLevelUp", params, null)

    fun eventLogReport(activity: Activity, params: Map<String, Any?>) = report("eventLog", params, null)

    private fun report(event: String, params: Map<String, Any?>, done: (() -> Unit)?) {
        SdkRuntimeParams.gameRoleParam.apply {
            // Fields absent from params keep their earlier values, so a later event can send only
            // what changed.
            params["role_id"]?.let { roleId = it.toString() }
            params["role_name"]?.let { roleName = it.toString() }
            params["server_id"]?.let { serverId = it.toString() }
            params["server_name"]?.let { serverName = it.toString() }
            // A level that is not a whole number, such as "5.0" or "high", is skipped rather than
            // stored.
            params["level"]?.toString()?.toIntOrNull()?.let { level = it }
        }
        val engine = GameCenterEngine.getInstance()
        engine.request((engine.service as GameCenterService).roleEvent(event, params), object : BaseObserver<Any>() {
            override fun onSuccess(t: Any) {
                done?.invoke()
            }
        })
    }
}
