package com.gartevia.frame.config

/** How the game starts the frame: its game id, debug logging, its flag (platform) and orientation. */
class InitConfig(val cfGame: String?, val debug: Boolean, val cfFlag: String?, val orientation: Int)
