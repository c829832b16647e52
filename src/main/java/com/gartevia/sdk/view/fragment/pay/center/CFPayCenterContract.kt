/*
 * Pairs each presenter request with a view callback. createOrder answers with createOrderSuccess,
 * and lastPayMethod with lastPaySuccess. Both purchaseFor0Yuan and ptcPay answer with
 * ptcPaySuccess. The four loaders answer through the view methods of matching names. lastPayMethod
 * needs the BoxCreateRes from a finished createOrder.
 */
package com.gartevia.sdk.view.fragment.pay.center

import com.gartevia.core.kit.base.CFBaseContract
import com.gartevia.sdk.pojo.CFMyVoucherList
import com.gartevia.sdk.pojo.CFSdkPayInfo
import com.gartevia.sdk.pojo.request.BoxCreateRes
import com.gartevia.sdk.pojo.request.BoxDiscountInfoRes
import com.gartevia.sdk.pojo.request.GamePaysRes
import com.gartevia.sdk.pojo.request.LastPayRes

interface CFPayCenterContract {

    interface View : CFBaseContract.View {
        fun getDiscountInfo(info: BoxDiscountInfoRes)

        fun userPtcBalance(balance: Int)

        fun getPayMethod(methodList: ArrayList<GamePaysRes>)

        fun createOrderSuccess(boxCreateRes: BoxCreateRes)

        /** The order is paid by platform coins (or cost nothing). */
        fun ptcPaySuccess()

        fun lastPaySuccess(lastPayRes: LastPayRes)

        fun getVoucherListSuccess(cfMyVoucherList: CFMyVoucherList)
    }

    interface Presenter : CFBaseContract.Presenter {
        fun getDiscountInfo()

        fun getVoucherList()

        fun getUserPtcBalance()

        fun getPayMethod(amount: Int)

        /**
         * discount and price are in fen, like the fields of CFPayViewModel.OrderPrice.
         */
        fun createOrder(payInfo: CFSdkPayInfo, discount: Int, price: Int, voucherId: String)

        fun purchaseFor0Yuan(orderId: String, payChannel: String, payChildChannel: String)

        fun ptcPay(orderId: String)

        fun lastPayMethod(gamePayRes: GamePaysRes, boxCreateRes: BoxCreateRes)
    }
}
