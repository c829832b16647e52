package com.gartevia.core.kit.base

/**
 * The MVP contract every com.gartevia page builds on: a view that can show a message, and a
 * presenter (see CFBasePresenter).
 */
interface CFBaseContract {

    interface View {
        fun showMessage(msg: String)

        fun showToast(msg: String)
    }

    interface Presenter
}
