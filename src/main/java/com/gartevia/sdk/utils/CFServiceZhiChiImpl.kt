/*
 * Implements ICFService on the Sobot chat SDK through ZCSobotApi. initService initialises the SDK
 * with an app key taken from resources. openService fills an Information object with the logged-in
 * player's account, role and VIP data from SdkRuntimeParams and the given VipRes.
 * openVisitorService sends no partner id and a placeholder params map. Both open methods start
 * from initZCInformation, which applies SDK-wide switches and returns a new Information on each
 * call, then check the IM connection and unread messages before opening the chat.
 */
package com.gartevia.sdk.utils

import android.content.Context
import android.content.pm.ActivityInfo
import com.gartevia.core.common.utils.CFDeviceUtil
import com.gartevia.core.common.utils.CFEncryptionUtil
import com.gartevia.core.common.utils.CFResourceUtil
import com.gartevia.sdk.config.SdkRuntimeParams
import com.gartevia.sdk.inf.ICFService
import com.gartevia.sdk.pojo.request.VipRes
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information

class CFServiceZhiChiImpl : ICFService {

    override fun initService(context: Context) {
        ZCSobotApi.initSobotSDK(
            context.applicationContext,
            /*智齿后台  */CFResourceUtil.getString(context, "cx_zhichi_appkey"), ""
        )
    }

    override fun openService(context: Context, vipRes: VipRes) {
        // Every value is a String; the phone entry becomes "未绑定手机" when the phone is blank or
        // whitespace-only.
        val params = mapOf(
            "渠道" to SdkRuntimeParams.gameConfig.platform,
            "设备号" to CFEncryptionUtil.md5(CFDeviceUtil.getOpenUUid(context)),
            "IP地址" to CFDeviceUtil.getIpAddress(),
            "UID" to SdkRuntimeParams.loginUser.uid,
            "玩家账号" to "${SdkRuntimeParams.loginUser.userId}",
            "区服" to SdkRuntimeParams.gameRoleParam.serverId,
            "角色名" to SdkRuntimeParams.gameRoleParam.roleName,
            "角色ID" to SdkRuntimeParams.gameRoleParam.roleId,
            "等级" to "${SdkRuntimeParams.gameRoleParam.level}",
            "账号充值" to "${vipRes.amount / 100}元",// 金额以分为单位，换算成元显示
            "VIP等级" to "VIP${vipRes.vip}",
            "绑定手机" to vipRes.phone.run { takeIf { !isBlank() } ?: "未绑定手机" },
        )
        val information = initZCInformation(context)
        information.partnerid = vipRes.accountId
        information.params = params
        // VIP level 0 is the only non-VIP case; any other value, including a negative one, is
        // marked "1".
        information.isVip = if (vipRes.vip == 0) "0" else "1"
        // Levels 1 to 15 each map to their own identifier, while 0, negatives and anything above
        // 15 share the else value.
        information.vip_level = when (vipRes.vip) {
            1 -> "10030b5065154fe78c5b7f5dc141124c"//vip1
            2 -> "591093021641029"
            3 -> "591151634552761"
            4 -> "591151634554723"
            5 -> "591151634556261"
            6 -> "591250014900604"
            7 -> "591250014902625"
            8 -> "655115348326820"
            9 -> "655115348327430"
            10 -> "655115348328986"
            11 -> "655115348330013"
            12 -> "655115348331464"
            13 -> "655115348332355"
            14 -> "655115348333235"
            15 -> "655115348334373"
            else -> "655117055154558"
        }
        // Both checks receive the player's partnerid here, whereas the visitor path passes null.
        ZCSobotApi.checkIMConnected(context.applicationContext, information.partnerid)
        ZCSobotApi.getUnReadMessage(context.applicationContext, information.partnerid)
        ZCSobotApi.openZCChat(context.applicationContext, information)
    }

    override fun openVisitorService(context: Context) {
        val information = initZCInformation(context)
        // params is a map (Information.setParams): the visitor's holds only "none".
        information.params = mapOf("params" to "none")
        ZCSobotApi.checkIMConnected(context.applicationContext, null)
        ZCSobotApi.getUnReadMessage(context.applicationContext, null)
        ZCSobotApi.openZCChat(context.applicationContext, information)
    }

    /**
     * Reapplies the SDK-wide flags on every call and returns a new Information each time, to which
     * the caller adds its own params.
     */
    private fun initZCInformation(context: Context): Information {
        //智齿设置
        ZCSobotApi.setEvaluationCompletedExit(context.applicationContext, true)
        //根据游戏界面是否横屏设置标记
        // With no game activity, orientation is null and the mark is false; only the four landscape
        // constants count as landscape.
        val orientation = SdkRuntimeParams.gameMainActivity?.requestedOrientation
        ZCSobotApi.setSwitchMarkStatus(
            1,
            orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        )
        //智齿参数设置
        val information = Information()
        // Uses the same resource key as initService, so initialisation and chat sessions share one
        // app key.
        information.app_key =
            /*智齿后台  */CFResourceUtil.getString(context, "cx_zhichi_appkey")
        information.isShowSatisfaction = true
        information.isShowLeftBackPop = true
        information.tranReceptionistFlag = 1
        information.isArtificialIntelligence = true
        //这个地方设置了机器人回答不足几个的时候转人工
        information.artificialIntelligenceNum = 10
        information.isHideMenuSatisfaction = true
        return information
    }

}
