/*
 * Drives a DiffLayerVideoPlayer from its controls and mirrors the player's state back onto them.
 * Button taps call the player held in mVideoPlayer. The player pushes its state through
 * onPlayStateChanged and its modes through onPlayModeChanged, and a main-thread task polls
 * position, duration and buffering once a second while playing. The host gets bar toggles, window
 * modes and user seeks through three listener setters, and sets the fallback duration, the mute
 * icon and the slide gestures.
 */
package com.calverex.smart.plugin.tunidlvideomanager.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.AbsGZLVideoPlayerController
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnControlsToggleListener
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnVideoProgressListener
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnVideoWindowModeChangedListener
import com.calverex.smart.plugin.tunidlvideomanager.videoplayer.GZLVideoPlayer.Companion.STATE_BUFFERING_PLAYING
import com.calverex.smart.plugin.tunidlvideomanager.videoplayer.GZLVideoPlayer.Companion.STATE_PLAYING
import com.calverex.smart.plugin.tunidlvideomanager.videoplayer.GZLVideoPlayer.Companion.STATE_PREPARING

/**
 * The <video>'s controls: the poster until playback starts, a centre play button, and a bar with
 * play/pause, position, seek bar, duration, mute and full screen. A tap shows or hides the bar;
 * a vertical slide, where enabled, sets the volume.
 */
@SuppressLint("ViewConstructor")
class DefaultGZLVideoPlayerController(context: Context) : AbsGZLVideoPlayerController(context) {

    private val poster = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val centerPlay = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    private val bar = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x66000000)
    }
    private val playPause = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    private val positionText = TextView(context).apply { setTextColor(Color.WHITE) }
    private val seekBar = SeekBar(context)
    private val durationText = TextView(context).apply { setTextColor(Color.WHITE) }
    private val mute = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_lock_silent_mode_off)
        visibility = View.GONE
    }
    private val fullScreen = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_crop) }
    private var controlsToggleListener: OnControlsToggleListener? = null
    private var windowModeListener: OnVideoWindowModeChangedListener? = null
    private var progressListener: OnVideoProgressListener? = null
    /**
     * Fallback duration in ms, used while the player reports no duration of its own.
     */
    private var totalDuration = 0
    /**
     * Volume slides are off in the normal window and on in full screen until the host changes
     * them.
     */
    private var vslideGesture = false
    private var fullScreenVslideGesture = true
    /**
     * Finger position and volume at touch-down; later moves are measured from them.
     */
    private var downY = 0f
    private var downVolume = 0
    /**
     * True once a move passes the threshold, and stays true for the rest of that gesture.
     */
    private var sliding = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every second until reset or a non-playing state removes it.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, 1000)
        }
    }

    init {
        addView(poster, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(centerPlay, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        bar.addView(playPause)
        bar.addView(positionText)
        bar.addView(seekBar, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(durationText)
        bar.addView(mute)
        bar.addView(fullScreen)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        // play starts an idle player and calls restart in any other state.
        centerPlay.setOnClickListener { play() }
        playPause.setOnClickListener {
            val player = mVideoPlayer ?: return@setOnClickListener
            // Buffering while playing counts as playing, so the button pauses then too.
            if (player.isPlaying() || player.isBufferingPlaying()) player.pause() else play()
        }
        mute.setOnClickListener { mVideoPlayer?.let { it.setMute(!it.isMuted()); updateMuteIcon() } }
        fullScreen.setOnClickListener {
            val player = mVideoPlayer ?: return@setOnClickListener
            if (player.isFullScreen()) player.exitFullScreen() else player.enterFullScreen()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags update the label here; updateProgress writes it itself.
                if (fromUser) {
                    positionText.text = formatTime(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // The seek is sent only once the thumb is released, and the progress listener gets the
            // new position with duration(), which may be the fallback duration.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val player = mVideoPlayer ?: return
                player.seekTo(seekBar.progress)
                progressListener?.onVideoProgressChanged(seekBar.progress, duration())
            }
        })
        // A tap on the controller that no child takes toggles the bar; a finished volume slide
        // consumes its touch and does not count as a tap.
        setOnClickListener { toggleControls() }
        // reset in init sets the starting look: poster, centre play button and a zeroed bar.
        reset()
    }

    fun setOnControlsToggleListener(listener: OnControlsToggleListener?) {
        controlsToggleListener = listener
    }

    fun setOnVideoWindowModeChangedListener(listener: OnVideoWindowModeChangedListener?) {
        windowModeListener = listener
    }

    fun setOnVideoProgressListener(listener: OnVideoProgressListener?) {
        progressListener = listener
    }

    /** The duration shown until the player knows it, in seconds. */
    fun setTotalDuration(duration: Int) {
        // Example: 90 becomes 90000 ms and shows 01:30 until the player knows the length.
        totalDuration = duration * 1000
        updateProgress()
    }

    fun showMuteIcon(show: Boolean) {
        mute.visibility = if (show) View.VISIBLE else View.GONE
        updateMuteIcon()
    }

    fun enableFullScreenVslideGesture(enable: Boolean) {
        fullScreenVslideGesture = enable
    }

    fun enableVslideGesture(enable: Boolean) {
        vslideGesture = enable
    }

    fun imageView(): ImageView = poster

    private fun play() {
        val player = mVideoPlayer ?: return
        if (player.isIdle()) player.start() else player.restart()
    }

    private fun toggleControls() {
        // Bar visibility alone holds the toggle state; reset does not change it.
        val show = bar.visibility != View.VISIBLE
        bar.visibility = if (show) View.VISIBLE else View.GONE
        controlsToggleListener?.onControlsToggle(show)
    }

    /**
     * A player duration of 0, as before it is prepared, falls back to totalDuration.
     */
    private fun duration(): Int = mVideoPlayer?.getDuration()?.takeIf { it > 0 } ?: totalDuration

    private fun updateProgress() {
        val position = mVideoPlayer?.getCurrentPosition() ?: 0
        val duration = duration()
        seekBar.max = duration
        seekBar.progress = position
        // Buffered part of the bar in ms. Example: 60000 ms at 50 percent gives 30000; multiplying
        // first keeps the integer division from losing it.
        seekBar.secondaryProgress = duration * (mVideoPlayer?.getBufferPercentage() ?: 0) / 100
        positionText.text = formatTime(position)
        durationText.text = formatTime(duration)
    }

    private fun updateMuteIcon() {
        mute.setImageResource(if (mVideoPlayer?.isMuted() == true) android.R.drawable.ic_lock_silent_mode
        else android.R.drawable.ic_lock_silent_mode_off)
    }

    override fun reset() {
        handler.removeCallbacks(progressUpdater)
        poster.visibility = View.VISIBLE
        centerPlay.visibility = View.VISIBLE
        playPause.setImageResource(android.R.drawable.ic_media_play)
        seekBar.progress = 0
        seekBar.secondaryProgress = 0
        positionText.text = formatTime(0)
        // Shows the fallback duration, or 00:00 when none was set.
        durationText.text = formatTime(totalDuration)
    }

    override fun onPlayStateChanged(playState: Int) {
        val playing = playState == STATE_PLAYING || playState == STATE_BUFFERING_PLAYING
        playPause.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        // The centre button is hidden while preparing as well as while playing.
        centerPlay.visibility = if (playing || playState == STATE_PREPARING) View.GONE else View.VISIBLE
        if (playing) {
            // The poster hides at the first play and stays hidden through pauses; only reset shows
            // it again.
            poster.visibility = View.GONE
            // Removing before posting keeps a single update chain when playing states repeat.
            handler.removeCallbacks(progressUpdater)
            handler.post(progressUpdater)
        } else {
            handler.removeCallbacks(progressUpdater)
            // One last update leaves the bar at the final position when playback stops.
            updateProgress()
        }
    }

    override fun onPlayModeChanged(playMode: Int) {
        windowModeListener?.onVideoWindowModeChange(playMode)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val player = mVideoPlayer
        // The gesture setting follows the current window and is read on every event.
        val enabled = if (player?.isFullScreen() == true) fullScreenVslideGesture else vslideGesture
        // The volume step divides by the height, so a view without height falls back to normal
        // touch handling.
        if (player == null || !enabled || height == 0) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                // Touch-down still reaches the default handling below, so a tap that never slides
                // stays a click.
                downVolume = player.getVolume()
                sliding = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = downY - event.y
                // The slide starts after a move of more than a twentieth of the height: 20 px for
                // a 400 px view.
                if (sliding || Math.abs(dy) > height / 20f) {
                    sliding = true
                    // Volume follows the distance moved. Example: with a maximum of 15 and a
                    // height of 400, a 200 px move upward adds 7 (7.5 cut down). Moving down
                    // lowers the volume, and the result is clamped to 0 through the maximum.
                    val volume = downVolume + (dy / height * player.getMaxVolume()).toInt()
                    player.setVolume(volume.coerceIn(0, player.getMaxVolume()))
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (sliding) {
                // Consuming the lift after a slide keeps the default handling from turning it into
                // a click that toggles the bar.
                sliding = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun formatTime(ms: Int): String {
        // Example: 125000 ms gives 02:05; minutes are not wrapped into hours, so 3725 s shows
        // 62:05.
        val seconds = ms / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
