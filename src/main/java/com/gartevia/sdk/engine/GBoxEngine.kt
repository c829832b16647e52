package com.gartevia.sdk.engine

import com.gartevia.core.network.CFBaseEngine
import com.gartevia.sdk.server.GBoxService

/** GBoxService on the SDK's configured base, under /cf/box/. */
class GBoxEngine private constructor() : CFBaseEngine("/cf/box/", GBoxService::class.java) {
    companion object {
        private val holder by lazy { GBoxEngine() }

        fun getInstance(): GBoxEngine = holder
    }
}
