package com.gartevia.sdk.observer

import com.gartevia.core.kit.base.CFBasePresenter
import com.gartevia.core.network.BaseObserver

/** A page's request: a failure is shown on the presenter's view. */
abstract class LoadingObserver<T : Any>(private val presenter: CFBasePresenter<*>) : BaseObserver<T>() {

    override fun onFailure(code: Int, msg: String) {
        super.onFailure(code, msg)
        presenter.getView()?.showMessage(msg)
    }
}
