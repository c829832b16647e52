/*
 * Gives one lazily built GameCenterEngine per process; a by lazy holder is synchronized by
 * default, so concurrent first calls share one instance.
 */
package com.gartevia.sdk.engine

import com.gartevia.core.network.CFBaseEngine
import com.gartevia.sdk.server.GameCenterService

/** GameCenterService on the SDK's configured base, under /cf/game/. */
class GameCenterEngine private constructor() : CFBaseEngine("/cf/game/", GameCenterService::class.java) {
    companion object {
        private val holder by lazy { GameCenterEngine() }

        fun getInstance(): GameCenterEngine = holder
    }
}
