/*
 * Loads which welfare kinds the user has from the box's welfare/type and passes the three flags to
 * the view. On failure, LoadingObserver shows the message on this presenter's view. A detached
 * (null) view gets nothing.
 */
package com.gartevia.sdk.view.fragment.center.welfare.container

import com.gartevia.core.kit.base.CFBasePresenter
import com.gartevia.sdk.engine.GBoxEngine
import com.gartevia.sdk.observer.LoadingObserver
import com.gartevia.sdk.pojo.WelfareTypeRes
import com.gartevia.sdk.server.GBoxService

class CFWelfareContainerPresenter(mView: CFWelfareContainerContract.View) :
    CFBasePresenter<CFWelfareContainerContract.View>(mView), CFWelfareContainerContract.Presenter {

    override fun getWelfareTypeData() {
        val observable = (GBoxEngine.getInstance().service as GBoxService).getWelfareType()
        GBoxEngine.getInstance().request(observable, object : LoadingObserver<WelfareTypeRes>(this) {
            override fun onSuccess(t: WelfareTypeRes) {
                getView()?.welfareTypeData(t.hasGift, t.hasRebate, t.hasVoucher)
            }
        })
    }
}
