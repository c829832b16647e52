/*
 * Declares empty view and presenter contracts that only extend the base ones.
 */
package com.gartevia.sdk.view.fragment.center.container

import com.gartevia.core.kit.base.CFBaseContract

interface CFCenterContainerContract {

    interface View : CFBaseContract.View

    interface Presenter : CFBaseContract.Presenter
}
