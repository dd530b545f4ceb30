/*
 * Sets out the contract between a video's controller and its player. The controller drives
 * playback through start, restart, pause and seekTo and reads the is* state queries, while the
 * host sets the source with setUp before the first start and listens through the two listener
 * setters.
 */
package com.calverex.smart.plugin.tunidlvideomanager.interfaces

import android.view.View

/**
 * A same-layer <video>'s player: source, play state, window mode, volume and its listeners.
 * Times are in milliseconds.
 */
interface DiffLayerVideoPlayer {
    fun asView(): View
    fun setUp(url: String?, headers: Map<String, String>?)
    fun setController(controller: AbsGZLVideoPlayerController?)
    fun getController(): AbsGZLVideoPlayerController?
    fun setObjectFit(objectFit: String)
    fun continueFromLastPosition(continueFromLastPosition: Boolean)
    fun start()
    /**
     * GZLVideoPlayer keeps this position and seeks to it once prepared, ahead of any saved
     * position.
     */
    fun start(position: Int)
    fun restart()
    fun pause()
    fun seekTo(pos: Int)
    fun setVolume(volume: Int)
    fun setSpeed(speed: Float)
    fun isIdle(): Boolean
    fun isPreparing(): Boolean
    fun isPrepared(): Boolean
    fun isBufferingPlaying(): Boolean
    fun isBufferingPaused(): Boolean
    fun isPlaying(): Boolean
    fun isPaused(): Boolean
    fun isError(): Boolean
    fun isCompleted(): Boolean
    fun isFullScreen(): Boolean
    fun isTinyWindow(): Boolean
    fun isNormal(): Boolean
    fun setLoop(isLoop: Boolean)
    fun isLoop(): Boolean
    fun setAutoPlay(autoPlay: Boolean)
    fun isAutoPlay(): Boolean
    fun getMaxVolume(): Int
    fun getVolume(): Int
    fun setMute(mute: Boolean)
    fun isMuted(): Boolean
    fun getDuration(): Int
    fun getCurrentPosition(): Int
    fun getBufferPercentage(): Int
    fun getSpeed(speed: Float): Float
    fun enterFullScreen()
    /**
     * The exit calls answer false when the player was not in that mode, so callers can tell
     * whether anything changed.
     */
    fun exitFullScreen(): Boolean
    fun enterTinyWindow()
    fun exitTinyWindow(): Boolean
    fun releasePlayer()
    /**
     * release saves the position for the url and leaves any window mode before freeing the media
     * player; releasePlayer alone saves nothing.
     */
    fun release()
    fun setOnMetadataLoadListener(listener: OnMetadataLoadListener)
    fun setOnVideoProgressListener(listener: OnVideoProgressListener?)
}
