package com.gartevia.core.network

import com.gartevia.core.common.log.Logger
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * An rxjava3 Observer of one reply: onSuccess gets the reply's data; a failure (an error code
 * from the server or a network error) goes to onFailure.
 */
abstract class BaseObserver<T : Any> : Observer<T> {

    abstract fun onSuccess(t: T)

    open fun onFailure(code: Int, msg: String) {
        Logger.i("request failed: $code $msg")
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        if (e is ApiException) onFailure(e.code, e.message ?: "") else onFailure(-1, e.toString())
    }

    override fun onComplete() {
    }
}
