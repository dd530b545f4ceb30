package com.calverex.smart.plugin.tunidlvideomanager.interfaces

import android.content.Context
import android.widget.FrameLayout

/**
 * The controls drawn over a player: told of the player's state (STATE_*) and window mode (MODE_*).
 */
abstract class AbsGZLVideoPlayerController(context: Context) : FrameLayout(context) {

    protected var mVideoPlayer: DiffLayerVideoPlayer? = null

    open fun setGZLVideoPlayer(player: DiffLayerVideoPlayer) {
        mVideoPlayer = player
    }

    abstract fun reset()

    abstract fun onPlayStateChanged(playState: Int)

    abstract fun onPlayModeChanged(playMode: Int)
}
