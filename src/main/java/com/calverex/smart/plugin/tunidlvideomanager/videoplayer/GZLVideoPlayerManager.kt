package com.calverex.smart.plugin.tunidlvideomanager.videoplayer

import com.calverex.smart.plugin.tunidlvideomanager.interfaces.DiffLayerVideoPlayer

/**
 * One video plays at a time: a player that starts releases the one playing before it.
 */
class GZLVideoPlayerManager private constructor() {

    private var currentPlayer: DiffLayerVideoPlayer? = null

    fun setCurrentGZLVideoPlayer(player: DiffLayerVideoPlayer) {
        if (currentPlayer !== player) {
            currentPlayer?.releasePlayer()
            currentPlayer = player
        }
    }

    companion object {
        private val INSTANCE = GZLVideoPlayerManager()

        @JvmStatic
        fun instance(): GZLVideoPlayerManager = INSTANCE
    }
}
