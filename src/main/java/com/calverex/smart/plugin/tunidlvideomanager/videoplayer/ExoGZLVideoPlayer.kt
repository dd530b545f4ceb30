/*
 * Wraps a Media3 ExoPlayer in a FrameLayout and exposes it through the DiffLayerVideoPlayer
 * interface. It keeps its own state and mode integers and updates them from Player.Listener
 * callbacks, then forwards changes to the attached controller and listeners. A start() call builds
 * the audio focus, the texture view and the player in that order, and then opens the URL given to
 * setUp(). A main-thread Runnable polls the buffer level and the position every second until
 * releasePlayer() stops it. Full-screen and tiny-window modes move one inner container between
 * this view and the activity's content view.
 */
package com.calverex.smart.plugin.tunidlvideomanager.videoplayer

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.AbsGZLVideoPlayerController
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.DiffLayerVideoPlayer
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnMetadataLoadListener
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnVideoProgressListener
import com.calverex.smart.plugin.tunidlvideomanager.utils.LogUtil
import com.calverex.smart.plugin.tunidlvideomanager.utils.VideoUtil

class ExoGZLVideoPlayer(
    private val mContext: Context
) : FrameLayout(mContext), DiffLayerVideoPlayer {

    /**
     * Holds the texture view and the controller, and is the single view that moves between this
     * layout and the activity content view when the mode changes.
     */
    private val mContainer = FrameLayout(mContext).apply {
        setBackgroundColor(Color.BLACK)
    }

    private var mController: AbsGZLVideoPlayerController? = null
    private var mPlayer: ExoPlayer? = null
    private var mTextureView: GZLTextureView? = null
    private var mOnMetadataLoadListener: OnMetadataLoadListener? = null
    private var mOnVideoProgressListener: OnVideoProgressListener? = null
    private var mAudioManager: AudioManager? = null
    private var mUrl: String? = null
    private var mHeaders: Map<String, String>? = null
    /**
     * Holds one of the STATE_ constants, and changeState() and releasePlayer() are the only
     * methods that write it.
     */
    private var mCurrentState = STATE_IDLE
    private var mCurrentMode = MODE_NORMAL
    private var mBufferPercentage = 0
    /**
     * A one-shot start position in ms, which openPlayer() consumes and resets to 0 and seekTo()
     * sets when no player exists yet.
     */
    private var skipToPosition = 0
    private var isLoop = false
    private var autoPlay = false
    private var isMuted = false
    private var continueFromLastPosition = true
    private var objectFit = "contain"
    /**
     * Guards onMetadataLoaded so it fires once per opened URL. It is cleared in openPlayer() and
     * releasePlayer().
     */
    private var metadataDispatched = false
    /**
     * Set only by the public seekTo(), so the seek done by openPlayer() never produces
     * onSeekComplete.
     */
    private var pendingSeekComplete = false
    /**
     * Starts at -1 so the first tick reports the buffer level, even when that level is 0.
     */
    private var lastProgressPercent = -1
    /**
     * Bound to the main looper so the progress callbacks run on the UI thread.
     */
    private val eventHandler = Handler(Looper.getMainLooper())

    init {
        addView(mContainer, LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * Runs every 1000 ms by posting itself again. It stops only when stopProgressUpdates() removes
     * it, or when it runs after mPlayer has become null.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            val player = mPlayer ?: return
            val bufferedPercent = player.bufferedPercentage
            mBufferPercentage = bufferedPercent
            // Buffer progress goes out only when the percentage changes, so a steady 40% is
            // reported once and not every second.
            if (bufferedPercent != lastProgressPercent) {
                lastProgressPercent = bufferedPercent
                mOnMetadataLoadListener?.onMetadataLoadProgressChanged(bufferedPercent)
            }
            // Position is reported only while playing or buffering-while-playing, so paused or
            // prepared players send no ticks.
            if (isPlaying() || isBufferingPlaying()) {
                mOnVideoProgressListener?.onVideoProgressChanged(getCurrentPosition(), getDuration())
            }
            eventHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Several ExoPlayer callbacks all funnel into updateStateFromPlayer(), which reads the
     * player's current state. The order in which they arrive therefore does not matter.
     */
    private val mPlayerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            updateStateFromPlayer()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            updateStateFromPlayer()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            updateStateFromPlayer()
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // ExoPlayer can report a 0x0 size before the first frame arrives, and such sizes are
            // ignored.
            if (videoSize.width > 0 && videoSize.height > 0) {
                mTextureView?.adaptVideoSize(videoSize.width, videoSize.height)
                dispatchMetadataIfReady()
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // A discontinuity is only treated as a seek completion while a user seek is pending.
            // Other reasons, such as a loop wrap, leave the flag set.
            if (!pendingSeekComplete) {
                return
            }
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                pendingSeekComplete = false
                mOnVideoProgressListener?.onSeekComplete(newPosition.positionMs.timeToInt())
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Sets STATE_ERROR here. updateStateFromPlayer() leaves the error state in place
            // because it ignores STATE_IDLE while playerError is non-null.
            changeState(STATE_ERROR)
            mOnMetadataLoadListener?.onMetadataLoadFailed(
                error.errorCode,
                error.message ?: "ExoPlayer error"
            )
            LogUtil.e("ExoGZLVideoPlayer error", error)
        }
    }

    override fun asView(): View = this

    override fun setUp(url: String?, headers: Map<String, String>?) {
        mUrl = url
        mHeaders = headers
    }

    override fun setController(controller: AbsGZLVideoPlayerController?) {
        // Detaches the previous controller first. A null argument therefore just removes the
        // current one.
        mContainer.removeView(mController)
        mController = controller
        mController?.reset()
        mController?.setGZLVideoPlayer(this)
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mController?.let { mContainer.addView(it, params) }
    }

    override fun getController(): AbsGZLVideoPlayerController? = mController

    override fun setObjectFit(objectFit: String) {
        this.objectFit = objectFit
        // The value is also stored, so a texture view created later by initTextureView() picks it
        // up.
        mTextureView?.setObjectFit(objectFit)
    }

    override fun continueFromLastPosition(continueFromLastPosition: Boolean) {
        this.continueFromLastPosition = continueFromLastPosition
    }

    override fun start() {
        // Only an idle player can start. Calling start() again while playing is logged and
        // ignored.
        if (mCurrentState == STATE_IDLE) {
            GZLVideoPlayerManager.instance().setCurrentGZLVideoPlayer(this)
            initAudioManager()
            // The texture view must exist before initPlayer(), because initPlayer() attaches
            // mTextureView to the new ExoPlayer.
            initTextureView()
            addTextureView()
            initPlayer()
            openPlayer()
        } else {
            LogUtil.d("ExoGZLVideoPlayer only call start() when mCurrentState == STATE_IDLE")
        }
    }

    override fun start(position: Int) {
        // The position is stored before start(), and openPlayer() gives it priority over any saved
        // position.
        skipToPosition = position
        start()
    }

    override fun restart() {
        when (mCurrentState) {
            STATE_PAUSED -> {
                mPlayer?.play()
                changeState(STATE_PLAYING)
            }
            STATE_BUFFERING_PAUSED -> {
                mPlayer?.play()
                changeState(STATE_BUFFERING_PLAYING)
            }
            STATE_COMPLETED -> {
                // Rewinds first, because playing from STATE_ENDED would otherwise have nothing
                // left to play.
                mPlayer?.seekTo(0)
                mPlayer?.play()
                changeState(STATE_PLAYING)
            }
            STATE_ERROR -> {
                // releasePlayer() resets mCurrentState to STATE_IDLE, which is the precondition
                // start() needs to rebuild the player.
                releasePlayer()
                start()
            }
            else -> LogUtil.d("ExoGZLVideoPlayer can't call restart() when mCurrentState == $mCurrentState")
        }
    }

    override fun pause() {
        if (isPlaying() || isBufferingPlaying() || isPreparing() || isPrepared()) {
            // Read before mPlayer.pause(), because that call can fire listener callbacks that
            // change mCurrentState.
            val wasBufferingPlaying = isBufferingPlaying()
            mPlayer?.pause()
            if (wasBufferingPlaying) {
                changeState(STATE_BUFFERING_PAUSED)
            } else {
                changeState(STATE_PAUSED)
            }
        }
    }

    override fun seekTo(pos: Int) {
        val player = mPlayer
        if (player == null) {
            // With no player yet, the request becomes the start position for the next
            // openPlayer().
            skipToPosition = pos
            return
        }
        pendingSeekComplete = true
        player.seekTo(pos.toLong())
    }

    override fun setVolume(volume: Int) {
        initAudioManager()
        // Changes the system music stream volume, which is separate from the player-level volume
        // that setMute() toggles.
        mAudioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    override fun setSpeed(speed: Float) {
        // Applied only to an existing player and not stored, so a speed set before start() is not
        // carried into initPlayer().
        mPlayer?.playbackParameters = PlaybackParameters(speed)
    }

    override fun isIdle(): Boolean = mCurrentState == STATE_IDLE

    override fun isPreparing(): Boolean = mCurrentState == STATE_PREPARING

    override fun isPrepared(): Boolean = mCurrentState == STATE_PREPARED

    override fun isBufferingPlaying(): Boolean = mCurrentState == STATE_BUFFERING_PLAYING

    override fun isBufferingPaused(): Boolean = mCurrentState == STATE_BUFFERING_PAUSED

    override fun isPlaying(): Boolean = mCurrentState == STATE_PLAYING

    override fun isPaused(): Boolean = mCurrentState == STATE_PAUSED

    override fun isError(): Boolean = mCurrentState == STATE_ERROR

    override fun isCompleted(): Boolean = mCurrentState == STATE_COMPLETED

    override fun isFullScreen(): Boolean = mCurrentMode == MODE_FULL_SCREEN

    override fun isTinyWindow(): Boolean = mCurrentMode == MODE_TINY_WINDOW

    override fun isNormal(): Boolean = mCurrentMode == MODE_NORMAL

    override fun setLoop(isLoop: Boolean) {
        this.isLoop = isLoop
        // Applied now if a player exists. Otherwise initPlayer() reads isLoop when it builds the
        // player.
        mPlayer?.repeatMode = if (isLoop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    override fun isLoop(): Boolean = isLoop

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    override fun isAutoPlay(): Boolean = autoPlay

    override fun getMaxVolume(): Int {
        initAudioManager()
        return mAudioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
    }

    override fun getVolume(): Int {
        initAudioManager()
        // A muted player reports 0 even though the system stream volume is unchanged, because
        // muting only sets the player volume to 0.
        return if (isMuted) 0 else mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    }

    override fun setMute(mute: Boolean) {
        this.isMuted = mute
        // Muting works through the player volume, so it is stored and applied again in
        // initPlayer().
        mPlayer?.volume = if (mute) 0f else 1f
    }

    override fun isMuted(): Boolean = isMuted

    /**
     * An unknown duration (C.TIME_UNSET) comes out as 0 through timeToInt().
     */
    override fun getDuration(): Int = (mPlayer?.duration ?: 0L).timeToInt()

    override fun getCurrentPosition(): Int = (mPlayer?.currentPosition ?: 0L).timeToInt()

    override fun getBufferPercentage(): Int = mBufferPercentage

    override fun getSpeed(speed: Float): Float {
        return mPlayer?.playbackParameters?.speed ?: 1f
    }

    override fun enterFullScreen() {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            return
        }
        VideoUtil.hideActionBar(mContext)
        // Locks the activity to landscape. exitFullScreen() restores
        // SCREEN_ORIENTATION_UNSPECIFIED.
        VideoUtil.scanForActivity(mContext).requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val decorView = VideoUtil.scanForActivity(mContext)
            .findViewById<ViewGroup>(android.R.id.content)!!
        // The container's current parent depends on the previous mode: the content view in tiny
        // mode, or this layout otherwise.
        if (mCurrentMode == MODE_TINY_WINDOW) {
            decorView.removeView(mContainer)
        } else {
            this.removeView(mContainer)
        }
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        decorView.addView(mContainer, params)
        mCurrentMode = MODE_FULL_SCREEN
        mController?.onPlayModeChanged(MODE_FULL_SCREEN)
        LogUtil.d("MODE_FULL_SCREEN")
    }

    override fun exitFullScreen(): Boolean {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            VideoUtil.showActionBar(mContext)
            VideoUtil.scanForActivity(mContext).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            (mContainer.parent as? ViewGroup)?.removeView(mContainer)
            val params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.addView(mContainer, params)
            mCurrentMode = MODE_NORMAL
            mController?.onPlayModeChanged(MODE_NORMAL)
            LogUtil.d("MODE_NORMAL")
            return true
        }
        return false
    }

    override fun enterTinyWindow() {
        if (mCurrentMode == MODE_TINY_WINDOW) {
            return
        }
        (mContainer.parent as? ViewGroup)?.removeView(mContainer)
        // The tiny window is attached to the activity content view so it floats over the page and
        // does not stay inside this layout.
        val decorView = VideoUtil.scanForActivity(mContext).findViewById<ViewGroup>(android.R.id.content)!!
        // The width is 60% of the screen width, and the height keeps a 16:9 ratio. For example, a
        // 1080 px screen gives 648 x 364 (364.5 truncated).
        val params = LayoutParams(
            (VideoUtil.getScreenWidth(mContext) * 0.6f).toInt(),
            (VideoUtil.getScreenWidth(mContext) * 0.6f * 9f / 16f).toInt()
        )
        params.gravity = Gravity.BOTTOM or Gravity.END
        params.rightMargin = VideoUtil.dp2px(mContext, 8f)
        params.bottomMargin = VideoUtil.dp2px(mContext, 8f)
        decorView.addView(mContainer, params)
        mCurrentMode = MODE_TINY_WINDOW
        mController?.onPlayModeChanged(MODE_TINY_WINDOW)
        LogUtil.d("MODE_TINY_WINDOW")
    }

    override fun exitTinyWindow(): Boolean {
        if (mCurrentMode == MODE_TINY_WINDOW) {
            (mContainer.parent as? ViewGroup)?.removeView(mContainer)
            val params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            this.addView(mContainer, params)
            mCurrentMode = MODE_NORMAL
            mController?.onPlayModeChanged(MODE_NORMAL)
            LogUtil.d("MODE_NORMAL")
            return true
        }
        return false
    }

    override fun releasePlayer() {
        stopProgressUpdates()
        // Gives back the focus requested in initAudioManager(). Nulling the manager makes the next
        // initAudioManager() request focus again.
        mAudioManager?.abandonAudioFocus(null)
        mAudioManager = null
        // Detaches the surface before release() so the player no longer renders into a view that
        // is about to be removed.
        mTextureView?.let { mPlayer?.clearVideoTextureView(it) }
        mPlayer?.removeListener(mPlayerListener)
        mPlayer?.release()
        mPlayer = null
        mContainer.removeView(mTextureView)
        mTextureView = null
        metadataDispatched = false
        pendingSeekComplete = false
        lastProgressPercent = -1
        // Assigned directly instead of through changeState(), so the controller gets no
        // onPlayStateChanged for this reset.
        mCurrentState = STATE_IDLE
    }

    override fun release() {
        // Saves the position only from playing, paused or buffering states. A completed video
        // saves 0 so that the next start begins at the beginning. Other states save nothing.
        if (isPlaying() || isBufferingPlaying() || isBufferingPaused() || isPaused()) {
            VideoUtil.savePlayPosition(mContext, mUrl, getCurrentPosition())
        } else if (isCompleted()) {
            VideoUtil.savePlayPosition(mContext, mUrl, 0)
        }
        if (isFullScreen()) {
            exitFullScreen()
        }
        if (isTinyWindow()) {
            exitTinyWindow()
        }
        // The mode is forced back to normal even if neither exit call matched.
        mCurrentMode = MODE_NORMAL
        releasePlayer()
        mController?.reset()
    }

    override fun setOnMetadataLoadListener(listener: OnMetadataLoadListener) {
        mOnMetadataLoadListener = listener
    }

    override fun setOnVideoProgressListener(listener: OnVideoProgressListener?) {
        mOnVideoProgressListener = listener
    }

    private fun initAudioManager() {
        if (mAudioManager == null) {
            // Uses the application context so the service reference does not hold on to an
            // Activity.
            mAudioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            mAudioManager?.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    private fun initTextureView() {
        if (mTextureView == null) {
            mTextureView = GZLTextureView(mContext).apply {
                setObjectFit(objectFit)
            }
        }
    }

    private fun addTextureView() {
        mContainer.removeView(mTextureView)
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        // Index 0 places the video beneath the controller, which is added later on top.
        mContainer.addView(mTextureView, 0, params)
    }

    private fun initPlayer() {
        // Runs only when no player exists, so headers passed to setUp() after this point take
        // effect only after releasePlayer() and a new start().
        if (mPlayer != null) {
            return
        }
        val httpDataSourceFactory = DefaultHttpDataSource.Factory().apply {
            // Headers whose value is null are dropped
            val headers = mHeaders
                ?.mapNotNull { (key, value) -> (value as String?)?.let { key to it } }
                ?.toMap()
            if (!headers.isNullOrEmpty()) {
                // These headers are sent with every HTTP request made by this data source.
                setDefaultRequestProperties(headers)
            }
        }
        // DefaultDataSource handles local and content URIs itself and sends network URIs through
        // the HTTP factory.
        val dataSourceFactory = DefaultDataSource.Factory(
            mContext.applicationContext,
            httpDataSourceFactory
        )
        val exoPlayer = ExoPlayer.Builder(mContext.applicationContext)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build()
            .apply {
                addListener(mPlayerListener)
                repeatMode = if (isLoop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
                volume = if (isMuted) 0f else 1f
                mTextureView?.let { setVideoTextureView(it) }
            }
        mPlayer = exoPlayer
    }

    private fun openPlayer() {
        val url = mUrl
        // A null or empty URL moves straight to STATE_ERROR and reports code -1 without touching
        // the player.
        if (url.isNullOrEmpty()) {
            changeState(STATE_ERROR)
            mOnMetadataLoadListener?.onMetadataLoadFailed(-1, "Video url is empty")
            return
        }
        mContainer.keepScreenOn = true
        metadataDispatched = false
        val player = mPlayer ?: return
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        // An explicit start position wins. The saved position is used only when none was given.
        // For example, start(5000) seeks to 5000, while start() with 12000 saved for this URL
        // seeks to 12000.
        var seekPosition = skipToPosition
        if (seekPosition <= 0 && continueFromLastPosition) {
            seekPosition = VideoUtil.getSavedPlayPosition(mContext, url)
        }
        skipToPosition = 0
        if (seekPosition > 0) {
            player.seekTo(seekPosition.toLong())
        }
        // With playWhenReady true, the first STATE_READY maps to STATE_PLAYING, not
        // STATE_PREPARED.
        player.playWhenReady = true
        player.prepare()
        changeState(STATE_PREPARING)
        startProgressUpdates()
        LogUtil.d("ExoGZLVideoPlayer STATE_PREPARING")
    }

    private fun changeState(state: Int) {
        // Repeated identical states are dropped, so the controller sees each transition only once.
        if (mCurrentState == state) {
            return
        }
        mCurrentState = state
        // The screen stays on only while playback is active or waiting on the buffer during play.
        mContainer.keepScreenOn = state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING
        mController?.onPlayStateChanged(state)
    }

    private fun updateStateFromPlayer() {
        val player = mPlayer ?: return
        when (player.playbackState) {
            // An idle player that holds an error is left to onPlayerError, which has already set
            // STATE_ERROR.
            Player.STATE_IDLE -> if (player.playerError == null) changeState(STATE_IDLE)
            Player.STATE_BUFFERING -> {
                val buffering = if (player.playWhenReady) {
                    STATE_BUFFERING_PLAYING
                } else {
                    STATE_BUFFERING_PAUSED
                }
                // onMetadataLoadWaiting fires only when entering buffering from a non-buffering
                // state, not on a switch between the two buffering states.
                if (!isBufferingPlaying() && !isBufferingPaused()) {
                    mOnMetadataLoadListener?.onMetadataLoadWaiting()
                }
                changeState(buffering)
            }
            Player.STATE_READY -> {
                // Metadata is dispatched from both READY and onVideoSizeChanged, because either
                // event can arrive first.
                dispatchMetadataIfReady()
                changeState(
                    when {
                        player.playWhenReady -> STATE_PLAYING
                        // A player that becomes ready without playWhenReady counts as prepared
                        // only on first load. Later on it counts as paused.
                        mCurrentState == STATE_PREPARING || mCurrentState == STATE_IDLE -> STATE_PREPARED
                        else -> STATE_PAUSED
                    }
                )
            }
            Player.STATE_ENDED -> {
                changeState(STATE_COMPLETED)
                // Set again here because changeState() returns early when the state is already
                // STATE_COMPLETED.
                mContainer.keepScreenOn = false
            }
        }
    }

    private fun dispatchMetadataIfReady() {
        if (metadataDispatched) {
            return
        }
        val player = mPlayer ?: return
        val videoSize = player.videoSize
        if (videoSize.width <= 0 || videoSize.height <= 0) {
            return
        }
        metadataDispatched = true
        mOnMetadataLoadListener?.onMetadataLoaded(
            videoSize.width,
            videoSize.height,
            player.duration.timeToInt()
        )
    }

    private fun startProgressUpdates() {
        // Removes any queued run first so the Runnable never has two copies scheduled.
        stopProgressUpdates()
        eventHandler.post(progressRunnable)
    }

    private fun stopProgressUpdates() {
        eventHandler.removeCallbacks(progressRunnable)
    }

    private fun Long.timeToInt(): Int {
        // C.TIME_UNSET and negative values become 0, and values beyond Int.MAX_VALUE are clamped.
        // For example, 90_000L becomes 90000.
        if (this == C.TIME_UNSET || this < 0L) {
            return 0
        }
        return coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    companion object {
        private const val STATE_ERROR = -1
        private const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PREPARED = 2
        private const val STATE_PLAYING = 3
        private const val STATE_PAUSED = 4
        private const val STATE_BUFFERING_PLAYING = 5
        private const val STATE_BUFFERING_PAUSED = 6
        private const val STATE_COMPLETED = 7

        /**
         * The mode values start at 10 and so never overlap the state values, and both kinds are
         * passed to the controller.
         */
        private const val MODE_NORMAL = 10
        private const val MODE_FULL_SCREEN = 11
        private const val MODE_TINY_WINDOW = 12
    }
}
