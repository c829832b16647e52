package com.gartevia.sdk.engine

import com.gartevia.core.network.CFBaseEngine
import com.gartevia.sdk.server.PayCenterService

/** PayCenterService on the SDK's configured base, under /cf/pay/. */
class PayCenterEngine private constructor() : CFBaseEngine("/cf/pay/", PayCenterService::class.java) {
    companion object {
        private val holder by lazy { PayCenterEngine() }

        fun getInstance(): PayCenterEngine = holder
    }
}
