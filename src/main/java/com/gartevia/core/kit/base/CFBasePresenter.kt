package com.gartevia.core.kit.base

/**
 * Holds its view; getView() is a function so callers write getView()?.x.
 */
open class CFBasePresenter<V : CFBaseContract.View>(private val mView: V) : CFBaseContract.Presenter {

    fun getView(): V? = mView
}
