package com.gartevia.sdk.pojo.request

class QueryPayResultReq(val orderId: String)

/** The user's VIP data for customer service: amount paid in fen, level, phone, account id. */
class VipRes(val amount: Int = 0, val vip: Int = 0, val phone: String = "", val accountId: String = "")

class BoxCreateRes(val orderId: String = "")

/** discountType 0: none; 1: pay discountValue percent of the price; 2: discountValue fen off. */
class BoxDiscountInfoRes(val discountType: Int = 0, val discountValue: Int = 0)

/** A pay method of the pay center. */
class GamePaysRes(
    val payChannel: String = "",
    val payChildChannel: String = "",
    val name: String = "",
    val activityDescUrl: String? = null
)

/** The pay-center order created for a game order, at the price after discount and voucher. */
class BoxCreateReq(
    val gameOrderId: String,
    val goodsName: String,
    val amount: Int,
    val discount: Int,
    val price: Int,
    val voucherId: String
)

class PayReq(val orderId: String, val payChannel: String = "", val payChildChannel: String = "")

/** A started third-party payment: imgSrc for QR codes, tn the pay page, with its Referer. */
class LastPayRes(val order: Order = Order(), val params: Params = Params()) {
    class Order(val orderId: String = "")

    class Params(val imgSrc: String? = null, val tn: String? = null, val referer: String? = null)
}

class InitReq(val game: String, val flag: String)

class TelLoginReq(val token: String)

/** The phone alone asks for an SMS code; with the code and the new password's MD5 it resets it. */
class ForgetPwdReq(val phone: String, val code: String = "", val passwd: String = "")

/** The game order of a GARTEVIA payment (GARTEVIACharger). */
class GameOrderReq {
    var thirdOrderId: String? = null
    var goodsId: String? = null
    var goodsName: String? = null
    var amount: Int = 0
    var quantity: Int = 0
    var currency: String? = null
    var payExt: String? = null
    var uid: String? = null
    var openId: String? = null
    var sandBox: Boolean = false
}
