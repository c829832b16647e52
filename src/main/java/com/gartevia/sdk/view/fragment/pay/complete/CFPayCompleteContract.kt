package com.gartevia.sdk.view.fragment.pay.complete

import com.gartevia.core.kit.base.CFBaseContract

/**
 * Both View callbacks are invoked from the presenter's onSuccess handlers, so they run only after
 * a request returns a result.
 */
interface CFPayCompleteContract {

    interface View : CFBaseContract.View {

        /**
         * 根据订单id查询支付结果
         * @param success true 代表支付成功 false 代表支付失败
         */
        fun queryPayResult(success: Boolean)

        /**
         * 查询玩家相关方的vip登记
         * @param level vip等级
         */
        fun queryUserFyVipLevel(level: Int)
    }

    interface Presenter : CFBaseContract.Presenter {

        /**
         * 根据订单id查询支付结果
         * @param orderId 订单号
         */
        fun queryPayResult(orderId: String)

        /**
         * 查询玩家相关方的vip登记
         */
        fun queryUserFyVipLevel()
    }
}
