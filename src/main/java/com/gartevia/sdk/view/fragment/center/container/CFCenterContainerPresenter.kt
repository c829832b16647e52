package com.gartevia.sdk.view.fragment.center.container

import com.gartevia.core.kit.base.CFBasePresenter

/**
 * Presenter for the center container view; it adds no members to the base presenter or contract.
 */
class CFCenterContainerPresenter(mView: CFCenterContainerContract.View) :
    CFBasePresenter<CFCenterContainerContract.View>(mView),
    CFCenterContainerContract.Presenter
