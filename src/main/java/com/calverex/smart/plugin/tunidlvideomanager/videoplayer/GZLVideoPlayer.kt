/*
 * Plays one video url in a black container that holds the texture view beneath the controller.
 * start opens a MediaPlayer and prepares it asynchronously. Its listeners move a single state
 * field through changeState, which tells the controller and sets keep-screen-on, while metadata,
 * buffering and seek events go to the listeners set by the host. A repeating main-thread task
 * reports progress each second while playing. Full screen and tiny window move the container into
 * the activity's content view and back, and release saves the position for the url before freeing
 * everything.
 */
package com.calverex.smart.plugin.tunidlvideomanager.videoplayer

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.AbsGZLVideoPlayerController
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.DiffLayerVideoPlayer
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnMetadataLoadListener
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnVideoProgressListener
import com.calverex.smart.plugin.tunidlvideomanager.utils.LogUtil
import com.calverex.smart.plugin.tunidlvideomanager.utils.VideoUtil

/**
 * The <video> player over the platform's MediaPlayer (player type 222), with the same states,
 * window modes and callbacks as ExoGZLVideoPlayer. Playback starts as soon as it is prepared;
 * the picture goes to the texture view once its surface exists.
 */
class GZLVideoPlayer(private val mContext: Context) : FrameLayout(mContext), DiffLayerVideoPlayer,
    TextureView.SurfaceTextureListener {

    /**
     * The container, not this view, is what moves between window modes, so the controller and the
     * picture travel together.
     */
    private val mContainer = FrameLayout(mContext).apply { setBackgroundColor(Color.BLACK) }
    private var mController: AbsGZLVideoPlayerController? = null
    private var mMediaPlayer: MediaPlayer? = null
    private var mTextureView: GZLTextureView? = null
    private var mSurface: Surface? = null
    private var mOnMetadataLoadListener: OnMetadataLoadListener? = null
    private var mOnVideoProgressListener: OnVideoProgressListener? = null
    private var mAudioManager: AudioManager? = null
    private var mUrl: String? = null
    private var mHeaders: Map<String, String>? = null
    /**
     * One of the STATE_* values, changed only through changeState except in releasePlayer, which
     * sets idle without telling the controller.
     */
    private var mCurrentState = STATE_IDLE
    private var mCurrentMode = MODE_NORMAL
    private var mBufferPercentage = 0
    /**
     * A position in ms asked for before the media player is ready; onPrepared seeks to it and
     * clears it.
     */
    private var skipToPosition = 0
    private var isLoop = false
    private var autoPlay = false
    private var isMuted = false
    private var mSpeed = 1f
    private var continueFromLastPosition = true
    private var objectFit = "contain"
    /**
     * Decides whether onPrepared starts playback or only moves to paused; pause while preparing
     * clears it and restart sets it again.
     */
    private var playWhenPrepared = true
    /**
     * Set only by seekTo, so onSeekComplete is reported for seeks the caller asked for and not for
     * the seek done in onPrepared.
     */
    private var pendingSeekComplete = false
    /**
     * Last buffered percent reported, so repeated equal updates are sent once; -1 lets the first
     * update go out, since MediaPlayer reports 0 to 100.
     */
    private var lastProgressPercent = -1
    private val eventHandler = Handler(Looper.getMainLooper())

    init {
        addView(mContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** 222 is the platform's MediaPlayer, the only player type of this build. */
    fun setPlayerType(playerType: Int) {
        // Any other type is only logged; the platform MediaPlayer is used either way.
        if (playerType != TYPE_NATIVE) {
            LogUtil.i("GZLVideoPlayer player type $playerType is not built in, using the platform player")
        }
    }

    /**
     * Keeps rescheduling itself every second while a media player exists, even when paused, but
     * reports only while playing; releasePlayer removes it, and a null player ends the chain.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (mMediaPlayer == null) {
                return
            }
            if (isPlaying() || isBufferingPlaying()) {
                mOnVideoProgressListener?.onVideoProgressChanged(getCurrentPosition(), getDuration())
            }
            eventHandler.postDelayed(this, 1000)
        }
    }

    override fun asView(): View = this

    override fun setUp(url: String?, headers: Map<String, String>?) {
        mUrl = url
        mHeaders = headers
    }

    override fun setController(controller: AbsGZLVideoPlayerController?) {
        mContainer.removeView(mController)
        mController = controller
        mController?.reset()
        mController?.setGZLVideoPlayer(this)
        mController?.let {
            mContainer.addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun getController(): AbsGZLVideoPlayerController? = mController

    override fun setObjectFit(objectFit: String) {
        this.objectFit = objectFit
        mTextureView?.setObjectFit(objectFit)
    }

    override fun continueFromLastPosition(continueFromLastPosition: Boolean) {
        this.continueFromLastPosition = continueFromLastPosition
    }

    override fun start() {
        // start opens only from idle; after an error, restart goes through releasePlayer to reach
        // idle first.
        if (mCurrentState != STATE_IDLE) {
            LogUtil.d("GZLVideoPlayer only call start() when mCurrentState == STATE_IDLE")
            return
        }
        GZLVideoPlayerManager.instance().setCurrentGZLVideoPlayer(this)
        // Requests audio focus on first use; releasePlayer drops the manager, so the next start
        // requests focus again.
        initAudioManager()
        if (mTextureView == null) {
            mTextureView = GZLTextureView(mContext).apply {
                setObjectFit(objectFit)
                surfaceTextureListener = this@GZLVideoPlayer
            }
        }
        // Removing first means addView never gets a view that is already in the container; index 0
        // keeps the picture beneath the controller.
        mContainer.removeView(mTextureView)
        mContainer.addView(mTextureView, 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        openMediaPlayer()
    }

    override fun start(position: Int) {
        // Stored, not sought: the seek happens in onPrepared. Example: start(5000) seeks to 5000
        // ms even when a saved position exists.
        skipToPosition = position
        start()
    }

    private fun openMediaPlayer() {
        val url = mUrl
        if (url.isNullOrEmpty()) {
            // With no url no media player is made, and error code -1 is reported instead of
            // preparing.
            changeState(STATE_ERROR)
            mOnMetadataLoadListener?.onMetadataLoadFailed(-1, "Video url is empty")
            return
        }
        val player = MediaPlayer()
        mMediaPlayer = player
        player.isLooping = isLoop
        // Mute and loop chosen before start are applied to the new media player here.
        player.setVolume(if (isMuted) 0f else 1f, if (isMuted) 0f else 1f)
        player.setOnPreparedListener { onPrepared(it) }
        player.setOnCompletionListener {
            changeState(STATE_COMPLETED)
            mContainer.keepScreenOn = false
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener { _, what, extra ->
            changeState(STATE_ERROR)
            mOnMetadataLoadListener?.onMetadataLoadFailed(what, "MediaPlayer error $what ($extra)")
            true
        }
        // Returning false leaves the info unhandled; onInfo acts only on buffering start and end.
        player.setOnInfoListener { _, what, _ -> onInfo(what); false }
        player.setOnBufferingUpdateListener { _, percent ->
            mBufferPercentage = percent
            if (percent != lastProgressPercent) {
                lastProgressPercent = percent
                mOnMetadataLoadListener?.onMetadataLoadProgressChanged(percent)
            }
        }
        player.setOnSeekCompleteListener {
            if (pendingSeekComplete) {
                pendingSeekComplete = false
                mOnVideoProgressListener?.onSeekComplete(it.currentPosition)
            }
        }
        // Zero sizes, sent while the size is not known, are ignored so the texture keeps its last
        // size.
        player.setOnVideoSizeChangedListener { _, width, height ->
            if (width > 0 && height > 0) {
                mTextureView?.adaptVideoSize(width, height)
            }
        }
        try {
            // Headers go with the request; a null map is sent as an empty one.
            player.setDataSource(mContext.applicationContext, Uri.parse(url), mHeaders ?: emptyMap())
            // The surface exists here only if the texture became available first; otherwise
            // onSurfaceTextureAvailable sets it later, so either order works.
            mSurface?.let { player.setSurface(it) }
            playWhenPrepared = true
            player.prepareAsync()
        } catch (e: Exception) {
            // A failure in setDataSource or prepareAsync reports MEDIA_ERROR_IO with the
            // exception's text and leaves the state at error.
            LogUtil.e("GZLVideoPlayer can't open $url", e)
            changeState(STATE_ERROR)
            mOnMetadataLoadListener?.onMetadataLoadFailed(MediaPlayer.MEDIA_ERROR_IO, e.message ?: "Video can't be opened")
            return
        }
        mContainer.keepScreenOn = true
        changeState(STATE_PREPARING)
        // Removing before posting keeps a single progress chain even when an older one is still
        // queued.
        eventHandler.removeCallbacks(progressRunnable)
        eventHandler.post(progressRunnable)
    }

    private fun onPrepared(player: MediaPlayer) {
        // Prepared is announced before the metadata and the seek, so the controller sees 2 and
        // then 3 or 4.
        changeState(STATE_PREPARED)
        mOnMetadataLoadListener?.onMetadataLoaded(player.videoWidth, player.videoHeight, player.duration)
        var seekPosition = skipToPosition
        // An explicit position wins; otherwise the saved one for the url is used when continuing
        // is on. Example: start() with 12000 saved seeks to 12000 ms, and with continuing off it
        // plays from 0.
        if (seekPosition <= 0 && continueFromLastPosition) {
            seekPosition = VideoUtil.getSavedPlayPosition(mContext, mUrl)
        }
        // Cleared so that a later restart after an error does not reuse it.
        skipToPosition = 0
        if (seekPosition > 0) {
            player.seekTo(seekPosition)
        }
        if (playWhenPrepared) {
            player.start()
            // Speed is set right after start, so a stored speed takes effect on the now playing
            // player.
            applySpeed()
            changeState(STATE_PLAYING)
        } else {
            changeState(STATE_PAUSED)
        }
    }

    private fun onInfo(what: Int) {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                // Waiting is reported only on entering buffering, not again while already
                // buffering.
                if (!isBufferingPlaying() && !isBufferingPaused()) {
                    mOnMetadataLoadListener?.onMetadataLoadWaiting()
                }
                // Any state other than paused, prepared included, becomes buffering-playing.
                changeState(if (isPaused()) STATE_BUFFERING_PAUSED else STATE_BUFFERING_PLAYING)
            }
            // A buffering end outside a buffering state changes nothing.
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> when (mCurrentState) {
                STATE_BUFFERING_PLAYING -> changeState(STATE_PLAYING)
                STATE_BUFFERING_PAUSED -> changeState(STATE_PAUSED)
            }
        }
    }

    override fun restart() {
        when (mCurrentState) {
            // Still preparing: onPrepared is only told to start playback.
            STATE_PREPARING -> playWhenPrepared = true
            STATE_PAUSED -> {
                mMediaPlayer?.start()
                applySpeed()
                changeState(STATE_PLAYING)
            }
            STATE_BUFFERING_PAUSED -> {
                // Playback resumes but the state stays buffering until MEDIA_INFO_BUFFERING_END
                // moves it to playing.
                mMediaPlayer?.start()
                changeState(STATE_BUFFERING_PLAYING)
            }
            STATE_COMPLETED -> {
                mMediaPlayer?.seekTo(0)
                mMediaPlayer?.start()
                changeState(STATE_PLAYING)
            }
            STATE_ERROR -> {
                // From error the media player is freed and a fresh one opened from idle, at
                // skipToPosition or at the saved position.
                releasePlayer()
                start()
            }
            else -> LogUtil.d("GZLVideoPlayer can't call restart() when mCurrentState == $mCurrentState")
        }
    }

    override fun pause() {
        when {
            // Nothing can be paused while preparing, so onPrepared is told to stop at paused
            // instead.
            isPreparing() -> {
                playWhenPrepared = false
            }
            isPlaying() || isPrepared() -> {
                mMediaPlayer?.pause()
                changeState(STATE_PAUSED)
            }
            // Buffering keeps its buffering flag and becomes buffering-paused; all other states
            // are ignored.
            isBufferingPlaying() -> {
                mMediaPlayer?.pause()
                changeState(STATE_BUFFERING_PAUSED)
            }
        }
    }

    override fun seekTo(pos: Int) {
        val player = mMediaPlayer
        // Before the media player is prepared, the position is stored for onPrepared and no seek
        // completion is reported for it.
        if (player == null || isPreparing()) {
            skipToPosition = pos
            return
        }
        pendingSeekComplete = true
        player.seekTo(pos)
    }

    override fun setVolume(volume: Int) {
        initAudioManager()
        // Sets the device's music stream volume, not the media player's, with flag 0 so no system
        // volume UI shows; the value is not clamped here.
        mAudioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    override fun setSpeed(speed: Float) {
        mSpeed = speed
        // Only stored while not playing and applied when playback next starts from prepared or
        // paused, so a speed change is never set on a paused player.
        if (isPlaying() || isBufferingPlaying()) {
            applySpeed()
        }
    }

    private fun applySpeed() {
        val player = mMediaPlayer ?: return
        try {
            // Setting playbackParams throws on failure, for example on a speed the player cannot
            // take; the failure is only logged.
            player.playbackParams = player.playbackParams.setSpeed(mSpeed)
        } catch (e: Exception) {
            LogUtil.e("GZLVideoPlayer speed $mSpeed not taken", e)
        }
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
        mMediaPlayer?.isLooping = isLoop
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
        // Muted reports 0 whatever the stream volume, because mute is set on the media player and
        // leaves the stream unchanged.
        return if (isMuted) 0 else mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    }

    override fun setMute(mute: Boolean) {
        // Kept so that a media player opened later starts muted too.
        isMuted = mute
        val volume = if (mute) 0f else 1f
        mMediaPlayer?.setVolume(volume, volume)
    }

    override fun isMuted(): Boolean = isMuted

    /**
     * 0 until prepared and after an error; a negative value from MediaPlayer, as for an unknown
     * length, is clamped to 0.
     */
    override fun getDuration(): Int =
        if (mMediaPlayer == null || isIdle() || isPreparing() || isError()) 0 else mMediaPlayer!!.duration.coerceAtLeast(0)

    override fun getCurrentPosition(): Int =
        if (mMediaPlayer == null || isIdle() || isPreparing() || isError()) 0 else mMediaPlayer!!.currentPosition.coerceAtLeast(0)

    override fun getBufferPercentage(): Int = mBufferPercentage

    override fun getSpeed(speed: Float): Float = mSpeed

    override fun enterFullScreen() {
        if (mCurrentMode == MODE_FULL_SCREEN) {
            return
        }
        // Full screen hides the action bar, sets the window's full-screen flag and forces
        // landscape; exitFullScreen undoes all three and sets the orientation back to unspecified.
        VideoUtil.hideActionBar(mContext)
        val activity = VideoUtil.scanForActivity(mContext)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // The container leaves this view and fills the activity's content view, so this view stays
        // in the page layout, empty.
        val decorView = activity.findViewById<ViewGroup>(android.R.id.content)!!
        (mContainer.parent as? ViewGroup)?.removeView(mContainer)
        decorView.addView(mContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mCurrentMode = MODE_FULL_SCREEN
        mController?.onPlayModeChanged(MODE_FULL_SCREEN)
    }

    override fun exitFullScreen(): Boolean {
        if (mCurrentMode != MODE_FULL_SCREEN) {
            return false
        }
        VideoUtil.showActionBar(mContext)
        VideoUtil.scanForActivity(mContext).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        backToNormal()
        return true
    }

    override fun enterTinyWindow() {
        if (mCurrentMode == MODE_TINY_WINDOW) {
            return
        }
        (mContainer.parent as? ViewGroup)?.removeView(mContainer)
        val decorView = VideoUtil.scanForActivity(mContext).findViewById<ViewGroup>(android.R.id.content)!!
        // The tiny window is 60% of the screen width at 16:9. Example: a 1080 px screen gives 648
        // by 364 px, placed at the bottom-end corner with 8 dp margins.
        val width = (VideoUtil.getScreenWidth(mContext) * 0.6f).toInt()
        val params = LayoutParams(width, (width * 9f / 16f).toInt())
        params.gravity = Gravity.BOTTOM or Gravity.END
        params.rightMargin = VideoUtil.dp2px(mContext, 8f)
        params.bottomMargin = VideoUtil.dp2px(mContext, 8f)
        decorView.addView(mContainer, params)
        mCurrentMode = MODE_TINY_WINDOW
        mController?.onPlayModeChanged(MODE_TINY_WINDOW)
    }

    override fun exitTinyWindow(): Boolean {
        if (mCurrentMode != MODE_TINY_WINDOW) {
            return false
        }
        backToNormal()
        return true
    }

    private fun backToNormal() {
        (mContainer.parent as? ViewGroup)?.removeView(mContainer)
        // The container goes back into this view at full size, and the controller is told of the
        // mode so its listener can follow.
        addView(mContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mCurrentMode = MODE_NORMAL
        mController?.onPlayModeChanged(MODE_NORMAL)
    }

    override fun releasePlayer() {
        // Frees the media player, surface and texture and returns to idle; the url, headers, loop,
        // mute, speed and window mode are kept for the next start.
        eventHandler.removeCallbacks(progressRunnable)
        mAudioManager?.abandonAudioFocus(null)
        mAudioManager = null
        mMediaPlayer?.release()
        mMediaPlayer = null
        mContainer.removeView(mTextureView)
        mSurface?.release()
        mSurface = null
        mTextureView = null
        pendingSeekComplete = false
        lastProgressPercent = -1
        // Set directly, so the controller is not told; release resets the controller itself.
        mCurrentState = STATE_IDLE
    }

    override fun release() {
        // The position is saved while playing, paused or buffering, and a finished video saves 0
        // so it starts over next time; any other state leaves the saved value as it was.
        if (isPlaying() || isBufferingPlaying() || isBufferingPaused() || isPaused()) {
            VideoUtil.savePlayPosition(mContext, mUrl, getCurrentPosition())
        } else if (isCompleted()) {
            VideoUtil.savePlayPosition(mContext, mUrl, 0)
        }
        // Window modes are left before the player is freed, so the container is back in this view.
        if (isFullScreen()) {
            exitFullScreen()
        }
        if (isTinyWindow()) {
            exitTinyWindow()
        }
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

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // A new surface texture replaces any old surface, which is released first.
        mSurface?.release()
        mSurface = Surface(surfaceTexture)
        mMediaPlayer?.setSurface(mSurface)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        mMediaPlayer?.setSurface(null)
        mSurface?.release()
        mSurface = null
        // Returning true lets the texture view release the surface texture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    private fun initAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Focus is requested without a listener, so focus changes reach nothing in this class.
            mAudioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
    }

    private fun changeState(state: Int) {
        // Repeated states are dropped, so the controller sees each change once.
        if (mCurrentState == state) {
            return
        }
        mCurrentState = state
        // The screen stays on only while playing or buffering-playing.
        mContainer.keepScreenOn = state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING
        mController?.onPlayStateChanged(state)
    }

    companion object {
        /**
         * The only player type; setPlayerType accepts other types but changes nothing.
         */
        const val TYPE_NATIVE = 222

        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
        const val STATE_BUFFERING_PLAYING = 5
        const val STATE_BUFFERING_PAUSED = 6
        const val STATE_COMPLETED = 7

        /**
         * Window modes, as passed to onPlayModeChanged and on to OnVideoWindowModeChangedListener.
         */
        const val MODE_NORMAL = 10
        const val MODE_FULL_SCREEN = 11
        const val MODE_TINY_WINDOW = 12
    }
}
