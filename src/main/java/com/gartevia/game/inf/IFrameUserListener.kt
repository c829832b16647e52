package com.gartevia.game.inf

/** The frame's login and logout results; onLogin's msg is the login JSON (game, platform, channel_param). */
interface IFrameUserListener {
    fun onLogin(success: Boolean, msg: String)

    fun onLogout(success: Boolean, msg: String)
}
