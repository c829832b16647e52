package com.gartevia.sdk.view.fragment.center.welfare.container

import com.gartevia.core.kit.base.CFBaseContract

interface CFWelfareContainerContract {

    interface Presenter:CFBaseContract.Presenter{
        /**
         * Its result is delivered back through View.welfareTypeData.
         */
        fun getWelfareTypeData()
    }

    interface View: CFBaseContract.View {
        /**
         * Each flag shows or hides one tab. If all are false, the default page is shown.
         */
        fun welfareTypeData(hasGift: Boolean, hasRebate: Boolean, hasVoucher: Boolean)
    }
}
