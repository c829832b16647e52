/*
 * Sends the pay center's requests and reports each success to the view. The voucher list goes
 * through GBoxEngine's GBoxService; every other request goes through PayCenterEngine. Every
 * request uses a LoadingObserver, so a failure shows its message on the view and no success
 * callback runs. A null view simply drops the result.
 */
package com.gartevia.sdk.view.fragment.pay.center

import com.gartevia.core.kit.base.CFBasePresenter
import com.gartevia.sdk.engine.GBoxEngine
import com.gartevia.sdk.engine.PayCenterEngine
import com.gartevia.sdk.observer.LoadingObserver
import com.gartevia.sdk.pojo.CFMyVoucherList
import com.gartevia.sdk.pojo.CFSdkPayInfo
import com.gartevia.sdk.pojo.request.BoxCreateReq
import com.gartevia.sdk.pojo.request.BoxCreateRes
import com.gartevia.sdk.pojo.request.BoxDiscountInfoRes
import com.gartevia.sdk.pojo.request.GamePaysRes
import com.gartevia.sdk.pojo.request.LastPayRes
import com.gartevia.sdk.pojo.request.PayReq
import com.gartevia.sdk.server.GBoxService
import com.gartevia.sdk.server.PayCenterService

class CFPayCenterPresenter(mView: CFPayCenterContract.View) :
    CFBasePresenter<CFPayCenterContract.View>(mView), CFPayCenterContract.Presenter {

    /**
     * Both are getters evaluated on each use; the cast holds because PayCenterEngine is built for
     * PayCenterService.
     */
    private val engine get() = PayCenterEngine.getInstance()
    private val service get() = engine.service as PayCenterService

    override fun getDiscountInfo() {
        engine.request(service.getDiscountInfo(), object : LoadingObserver<BoxDiscountInfoRes>(this) {
            override fun onSuccess(t: BoxDiscountInfoRes) {
                getView()?.getDiscountInfo(t)
            }
        })
    }

    override fun getVoucherList() {
        val observable = (GBoxEngine.getInstance().service as GBoxService).getVoucherList()
        GBoxEngine.getInstance().request(observable, object : LoadingObserver<CFMyVoucherList>(this) {
            override fun onSuccess(t: CFMyVoucherList) {
                getView()?.getVoucherListSuccess(t)
            }
        })
    }

    override fun getUserPtcBalance() {
        engine.request(service.getUserPtcBalance(), object : LoadingObserver<Int>(this) {
            override fun onSuccess(t: Int) {
                getView()?.userPtcBalance(t)
            }
        })
    }

    override fun getPayMethod(amount: Int) {
        engine.request(service.getPayMethod(amount), object : LoadingObserver<ArrayList<GamePaysRes>>(this) {
            override fun onSuccess(t: ArrayList<GamePaysRes>) {
                getView()?.getPayMethod(t)
            }
        })
    }

    override fun createOrder(payInfo: CFSdkPayInfo, discount: Int, price: Int, voucherId: String) {
        // The game order's amount is sent untouched alongside discount and price. For example,
        // amount 1000 with a 200 discount and a 100 voucher arrives as price 700, as
        // CFPayViewModel computes it.
        val req = BoxCreateReq(payInfo.orderId, payInfo.goodsName, payInfo.amount, discount, price, voucherId)
        engine.request(service.createOrder(req), object : LoadingObserver<BoxCreateRes>(this) {
            override fun onSuccess(t: BoxCreateRes) {
                getView()?.createOrderSuccess(t)
            }
        })
    }

    /** A free order is paid at once: it ends like a platform-coin payment. */
    override fun purchaseFor0Yuan(orderId: String, payChannel: String, payChildChannel: String) {
        engine.request(service.purchaseFor0Yuan(PayReq(orderId, payChannel, payChildChannel)), object : LoadingObserver<Any>(this) {
            override fun onSuccess(t: Any) {
                getView()?.ptcPaySuccess()
            }
        })
    }

    override fun ptcPay(orderId: String) {
        // Sends the fixed channel "ptc" with an empty child channel; success reaches the same
        // ptcPaySuccess as a free order.
        engine.request(service.ptcPay(PayReq(orderId, "ptc")), object : LoadingObserver<Any>(this) {
            override fun onSuccess(t: Any) {
                getView()?.ptcPaySuccess()
            }
        })
    }

    override fun lastPayMethod(gamePayRes: GamePaysRes, boxCreateRes: BoxCreateRes) {
        // Uses the pay center's orderId from createOrder, not the game order id, together with the
        // chosen method's channel pair.
        val req = PayReq(boxCreateRes.orderId, gamePayRes.payChannel, gamePayRes.payChildChannel)
        engine.request(service.lastPayMethod(req), object : LoadingObserver<LastPayRes>(this) {
            override fun onSuccess(t: LastPayRes) {
                getView()?.lastPaySuccess(t)
            }
        })
    }
}
