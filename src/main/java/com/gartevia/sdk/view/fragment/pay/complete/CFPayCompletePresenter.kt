/*
 * Runs the two network queries behind the payment result screen and hands each result back to its
 * view. Each method builds the request from its service and passes it to the engine with a
 * LoadingObserver bound to this presenter. In onSuccess it forwards the result only if a view is
 * still attached.
 */
package com.gartevia.sdk.view.fragment.pay.complete

import com.gartevia.core.kit.base.CFBasePresenter
import com.gartevia.sdk.engine.GBoxEngine
import com.gartevia.sdk.engine.PayCenterEngine
import com.gartevia.sdk.observer.LoadingObserver
import com.gartevia.sdk.pojo.CFFYVipInfo
import com.gartevia.sdk.pojo.QueryPayResult
import com.gartevia.sdk.pojo.request.QueryPayResultReq
import com.gartevia.sdk.server.GBoxService
import com.gartevia.sdk.server.PayCenterService

class CFPayCompletePresenter(mView: CFPayCompleteContract.View) :
    CFBasePresenter<CFPayCompleteContract.View>(mView), CFPayCompleteContract.Presenter {

    /**
     * 根据订单id查询支付
     */
    override fun queryPayResult(orderId: String) {
        val observable = (PayCenterEngine.getInstance().service as PayCenterService).queryPayResult(QueryPayResultReq(orderId))
        PayCenterEngine.getInstance().request(observable, object : LoadingObserver<QueryPayResult>(this) {
            override fun onSuccess(t: QueryPayResult) {
                // Only a payStatus of 2 is reported to the view as paid; every other value counts
                // as not paid.
                getView()?.queryPayResult(t.payStatus == 2)
            }
        })
    }

    /**
     * 查询玩家相关方的vip登记
     */
    override fun queryUserFyVipLevel() {
        val observable = (GBoxEngine.getInstance().service as GBoxService).getFyVipInfo()
        GBoxEngine.getInstance().request(observable, object : LoadingObserver<CFFYVipInfo>(this) {
            override fun onSuccess(t: CFFYVipInfo) {
                getView()?.queryUserFyVipLevel(t.vipLevel)
            }
        })
    }
}
