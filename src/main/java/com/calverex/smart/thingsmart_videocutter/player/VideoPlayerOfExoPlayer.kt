/*
 * Wraps one ExoPlayer for the trimmer: initPlayer builds it, and before that or after
 * releasePlayer the player calls do nothing. setupPlayer loops it at full volume, setMediaSource
 * loads and prepares a path, and releasePlayer frees it so a later initPlayer builds a fresh one.
 */
package com.calverex.smart.thingsmart_videocutter.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The trimmer's player over ExoPlayer: plays the video in a loop without controls; the page
 * keeps it inside the chosen range.
 */
class VideoPlayerOfExoPlayer(private val context: Context) {

    private var player: SimpleExoPlayer? = null

    /**
     * Reads 0 while no player exists.
     */
    val playerCurrentPosition: Long
        get() = player?.currentPosition ?: 0L

    fun initPlayer() {
        if (player == null) {
            player = SimpleExoPlayer.Builder(context).build()
        }
    }

    fun setupPlayer() {
        player?.repeatMode = Player.REPEAT_MODE_ALL
        player?.volume = 1f
    }

    /**
     * Binds whichever player exists now, so call it after initPlayer; called before it, the view
     * gets no player.
     */
    fun setPlayerView(view: PlayerView) {
        view.useController = false
        view.player = player
    }

    fun setMediaSource(path: String) {
        player?.setMediaItem(MediaItem.fromUri(Uri.parse(path)))
        player?.prepare()
    }

    fun startPlayer() {
        player?.play()
    }

    fun pausePlayer() {
        player?.pause()
    }

    fun seekToPosition(position: Long) {
        player?.seekTo(position)
    }

    fun releasePlayer() {
        player?.release()
        player = null
    }
}
