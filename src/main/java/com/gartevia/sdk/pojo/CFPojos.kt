package com.gartevia.sdk.pojo

/** The user's vouchers usable for an amount (voucher list of the pay center). */
class CFMyVoucherList(val total: Int = 0, val list: ArrayList<CFVoucherInfo> = ArrayList())

/** A voucher: it takes reduceAmount fen off orders of at least requireAmount fen. */
class CFVoucherInfo(val voucherId: String = "", val requireAmount: Int = 0, val reduceAmount: Int = 0)

/** One row of the QiYu user data (QiYu's format: index, key, label, value). */
class CFServiceDataQiYu(val index: Int, val key: String, val label: String, val value: String)

class CFFYVipInfo(val vipLevel: Int = 0)

/** payStatus 2 means paid. */
class QueryPayResult(val payStatus: Int = 0)

/** The game center's order for a game payment (GameCenterService.createOrder). */
class CreateOrder(
    var orderId: String = "",
    var amount: Int = 0,
    var deliverUrl: String = "",
    var goodsName: String = "",
    var currency: String = "",
    var quantity: Int = 0,
    var goodsNum: Int = 0
)

/** The frame's answer to init: which customer-service SDK to use. */
class FrameInitRes(val serviceName: String? = null)

/** A frame user after login. */
class FrameUser(
    val uid: String = "",
    val userId: String = "",
    val userName: String = "",
    val token: String = "",
    val guid: String = ""
)

/** Which welfare kinds exist for the user (welfare container tabs). */
class WelfareTypeRes(val hasGift: Boolean = false, val hasRebate: Boolean = false, val hasVoucher: Boolean = false)

/** Red dots of the welfare tabs. */
class MsgDotRes(val gift: Boolean = false, val voucher: Boolean = false, val rebate: Boolean = false) {
    fun hasGiftDot(): Boolean = gift

    fun hasVoucherDot(): Boolean = voucher

    fun hasRebateDot(): Boolean = rebate
}
