/*
 * Embeds a native video player in a mini-app page as a diff-layer view, driven by a props map and
 * by named method calls. createView checks src, then changeFromProps builds the player and an
 * optional controller once, choosing the player from a playerType query on src. Later change calls
 * reapply props to that same player. invoke turns method names such as play, pause and seek into
 * player calls and answers through the success or fail callback. Player and controller callbacks
 * come back through the listener interfaces and go out as named events via onEvent, and onDestroy
 * releases and clears the shared player reference.
 */
package com.calverex.smart.plugin.tunidlvideomanager

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.NativeViewConfig
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppResourceService
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.getExtraId
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.getMiniAppId
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.onEvent
import com.calverex.smart.plugin.tunidlvideomanager.bean.VideoProps
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.DiffLayerVideoPlayer
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnControlsToggleListener
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnMetadataLoadListener
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnVideoProgressListener
import com.calverex.smart.plugin.tunidlvideomanager.interfaces.OnVideoWindowModeChangedListener
import com.calverex.smart.plugin.tunidlvideomanager.utils.LogUtil
import com.calverex.smart.plugin.tunidlvideomanager.videoplayer.DefaultGZLVideoPlayerController
import com.calverex.smart.plugin.tunidlvideomanager.videoplayer.ExoGZLVideoPlayer
import com.calverex.smart.plugin.tunidlvideomanager.videoplayer.GZLVideoPlayer

/**
 * Entry point for differential layer video.
 *
 */
class DiffLayerVideoView(private val ctx: TUNIContext) : BaseDiffLayerView(ctx), OnControlsToggleListener, OnVideoWindowModeChangedListener, OnMetadataLoadListener, OnVideoProgressListener {

    /**
     * Set only in the creation pass of changeFromProps and cleared by onDestroy, so it is null
     * before a successful createView and after destruction; every use goes through ?. or a null
     * check, so calls then do nothing while most invoke branches still report success.
     */
    private var mVideoPlayer: DiffLayerVideoPlayer? = null

    companion object {
        private const val TAG = "DiffLayerVideoView"

        /**
         * show play button
         */
        private const val PROPS_NAME_SHOW_PLAY_BTN = "showPlayBtn"

        /**
         * show the center play button
         */
        private const val PROPS_NAME_SHOW_CENTER_PLAY_BTN = "showCenterPlayBtn"

        /**
         * player use controls
         */
        private const val PROPS_NAME_CONTROLS = "controls"

        /**
         * duration
         */
        private const val PROPS_NAME_DURATION = "duration"

        /**
         * video poster url
         */
        private const val PROPS_NAME_POSTER = "poster"

        /**
         * fit style
         */
        private const val PROPS_NAME_FIT_STYLE = "objectFit"

        /**
         * initial time
         */
        private const val PROPS_NAME_INITIAL_TIME = "initialTime"

        /**
         * loop play
         */
        private const val PROPS_NAME_LOOP = "loop"

        /**
         * auto play
         */
        private const val PROPS_NAME_AUTO_PLAY = "autoPlay"

        /**
         * muted
         */
        private const val PROPS_NAME_MUTED = "muted"

        /**
         * show fullscreen button
         */
        private const val PROPS_NAME_SHOW_FULLSCREEN_BTN = "showFullscreenBtn"

        /**
         * vertical slide
         */
        private const val PROPS_NAME_VSLIDE_GESTURE = "vslideGesture"

        /**
         * vertical slide in full screen
         */
        private const val PROPS_NAME_VSLIDE_GESTURE_FULLSCREEN = "vslideGestureInFullScreen"

        /**
         * show mute button
         */
        private const val PROPS_NAME_SHOW_MUTE_BTN = "showMuteBtn"

        /**
         * auto pause
         */
        private const val PROPS_NAME_AUTO_PAUSE = "autoPause"

        /**
         * error event
         */
        private const val EVENT_KEY_ERROR = "error"

        /**
         * controls toggle
         */
        private const val EVENT_CONTROLS_TOGGLE = "controlstoggle"

        /**
         * full screen event
         */
        private const val EVENT_FULL_SCREEN_STATE = "fullscreenchange"

        /**
         * full metadata load.
         */
        private const val EVENT_FULL_METADATA_LOADED = "loadedmetadata"

        /**
         * load progress.
         */
        private const val EVENT_LOAD_PROGRESS = "progress"

        /**
         * video waiting event
         */
        private const val EVENT_WAITING = "waiting"

        /**
         * video time update.
         */
        private const val EVENT_TIME_UPDATE = "timeupdate"

        /**
         * volume change in video view.
         */
        private const val EVENT_VOLUME_CHANGE = "volumechange"

        /**
         * Sent by onSeekCompleteEvent with the position passed to the onSeekComplete callback.
         */
        private const val EVENT_SEEK_COMPLETE = "seekcomplete"

        // -------------- video method -------------//
        private const val API_NAME_PAUSE = "pause"
        /**
         * Matched against InvokeParams.apiName in invoke; any other name is answered with
         * UNDEFINED_METHOD.
         */
        private const val API_NAME_PLAY = "play"
        private const val API_NAME_SEEK = "seek"
        private const val API_NAME_REQUEST_FULL_SCREEN = "requestFullScreen"
        private const val API_NAME_EXIT_FULL_SCREEN = "exitFullScreen"
        private const val API_NAME_PLAYBACK_RATE = "playbackRate"

        // Supported playback rates in order
        private val SUPPORTED_RATES = arrayOf(0.5f, 0.8f, 1.0f, 1.25f, 1.5f, 2.0f)

        /**
         * Compared for exact equality with the value taken from src; any other value, or none,
         * selects GZLVideoPlayer.
         */
        private const val PLAYER_TYPE_EXO_PLAYER = "exo"

        /**
         * Removed from src by resolvePlayerTypeFromSrc before the URI reaches the player, so the
         * player never sees this key.
         */
        private const val QUERY_PARAM_PLAYER_TYPE = "playerType"

    }

    /**
     * Holds the props from the latest pass; initialTime is read back by startVideoFromInitialTime,
     * so it must be stored before the autoplay check at the end of changeFromProps.
     */
    private var mVideoProps: VideoProps = VideoProps()

    override fun createView(params: Map<String, Any>?): View? {
        val videoParams = getParamsFormNativeApiData(params)
        val src = videoParams["src"]
        // A missing src and an empty string are treated alike: an error event is sent, no view is
        // returned and mVideoPlayer stays null.
        if (TextUtils.isEmpty(src?.toString())) {
            onError(TUNIPluginError.LACK_OF_PARAM.code, TUNIPluginError.LACK_OF_PARAM.msg)
            L.e(TAG, "Video props : src is empty , ${TUNIPluginError.LACK_OF_PARAM.msg}!")
            return null
        }
        // The creation pass stores the new player in mVideoPlayer, and its view is what gets
        // returned here.
        changeFromProps(videoParams, true)
        return mVideoPlayer?.asView()
    }

    /**
     * Updates reuse the existing player and controller; with isCreation false no new player is
     * built, even when src or controls changed.
     */
    override fun change(params: MutableMap<String, *>?) {
        val videoParams = getParamsFormNativeApiData(params)
        changeFromProps(videoParams, false)
    }

    private fun changeFromProps(videoParams: Map<String, *>, isCreation: Boolean) {
        val src = videoParams["src"]?.toString()
        val resolved = resolvePlayerTypeFromSrc(src)
        val playerType = resolved.first
        val src_without_playerType = resolved.second

        LogUtil.i("changeFromProps -> src=$src, playerType=$playerType, playbackUri=$src_without_playerType")

        // **************** component props
        val showControl = videoParams[PROPS_NAME_CONTROLS]?.let { it as? Boolean ?: true } ?: true

        mVideoProps.showControls = showControl
        // Parsed as a double and truncated, so "90.7" becomes 90 before reaching the controller;
        // unparsable text gives null and the duration is skipped.
        val duration = videoParams[PROPS_NAME_DURATION]?.toString()?.toDoubleOrNull()?.toLong() //might be null
        val fitStyle = parseObjectFit(videoParams[PROPS_NAME_FIT_STYLE]?.toString())
        mVideoProps.objectFit = fitStyle


        // The player and the presence of a controller are fixed at creation; later changes to
        // controls or src do not rebuild them.
        if(isCreation){
            // create video player, is put here to make sure the controller can be set.
            val videoPlayer = createVideoPlayer(playerType)
            // The player gets the URI with playerType stripped, not the raw src.
            videoPlayer.setUp(src_without_playerType, null)
            videoPlayer.setOnMetadataLoadListener(this)
            videoPlayer.setOnVideoProgressListener(this)
            videoPlayer.setObjectFit(fitStyle)
            mVideoPlayer = videoPlayer

            //video player controller
            val controller: DefaultGZLVideoPlayerController? = if (showControl) {
                DefaultGZLVideoPlayerController(getWrapperContext()).apply {
                    setOnControlsToggleListener(this@DiffLayerVideoView)
                    setOnVideoWindowModeChangedListener(this@DiffLayerVideoView)
                    setOnVideoProgressListener(this@DiffLayerVideoView)
                }
            } else {
                null
            }

            videoPlayer.setController(controller)
        }

        // Runs on every pass so an objectFit change takes effect; at creation it repeats the call
        // made above.
        mVideoPlayer?.setObjectFit(fitStyle)

        //controller only init for the component that shows the control
        val defaultController = if (mVideoPlayer?.getController() is DefaultGZLVideoPlayerController) mVideoPlayer?.getController() as? DefaultGZLVideoPlayerController else null

        duration?.let {
            defaultController?.setTotalDuration(duration.toInt())
        }
        // might null
        val initialTime = videoParams[PROPS_NAME_INITIAL_TIME]?.toString()?.toLongOrNull() ?: 0L

        // initialTime is taken as whole seconds and stored in milliseconds: "7" becomes 7000,
        // while text that is not an integer, such as "1.5", falls back to 0.
        mVideoProps.initialTime = initialTime * 1000

        // loop play
        val loopPlay = videoParams[PROPS_NAME_LOOP]?.toString()?.toBooleanStrictOrNull() ?: false

        // toBooleanStrictOrNull accepts only exact "true" or "false", so a Boolean or its string
        // form works and other text falls back to the default shown.
        mVideoProps.loopPlay = loopPlay
        mVideoPlayer?.setLoop(loopPlay)

        // auto play
        val autoPlay = videoParams[PROPS_NAME_AUTO_PLAY]?.toString()?.toBooleanStrictOrNull() ?: false

        // Stored and passed to the player; the actual start for autoplay happens only at the end
        // of this method.
        mVideoProps.autoPlay = autoPlay
        mVideoPlayer?.setAutoPlay(autoPlay)

        // show mute
        val showMute = videoParams[PROPS_NAME_SHOW_MUTE_BTN]?.toString()?.toBooleanStrictOrNull() ?: false
        // Without a controller there is no mute icon to show, so this prop has no effect.
        defaultController?.showMuteIcon(showMute)

        // mute state
        val muted = videoParams[PROPS_NAME_MUTED]?.toString()?.toBooleanStrictOrNull() ?: false
        // Applied to the player directly, so muting works with or without a controller.
        mVideoPlayer?.setMute(muted)

        // vertical slide in full screen
        val vslideGestureInFullScreen = videoParams[PROPS_NAME_VSLIDE_GESTURE_FULLSCREEN]?.toString()?.toBooleanStrictOrNull() ?: true
        // Defaults to true, unlike vslideGesture below, which defaults to false.
        defaultController?.enableFullScreenVslideGesture(vslideGestureInFullScreen)

        // vertical slide
        val vslideGesture = videoParams[PROPS_NAME_VSLIDE_GESTURE]?.toString()?.toBooleanStrictOrNull() ?: false
        defaultController?.enableVslideGesture(vslideGesture)

        var poster = videoParams[PROPS_NAME_POSTER]?.toString()
        // An absent or empty poster leaves the current image untouched.
        if (!TextUtils.isEmpty(poster)) {
            // the poster url maybe would route to minipkg situation
            if (!URLUtil.isNetworkUrl(poster)) {
                // Non-network paths are resolved to a local path through the mini-app resource
                // service, using the mini-app id and extra id from ctx.
                val mgr = MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppResourceService::class.java.name) as AbsMiniAppResourceService?
                poster = mgr?.getMiniAppLocalResourcePath(getMiniAppId(ctx), getExtraId(ctx), poster)
            }

            val uri = Uri.parse(poster)
            // The poster is drawn by the controller's image view, so without controls no poster is
            // shown.
            defaultController?.imageView()?.setImageURI(uri)
        }

        // The idle check keeps a later change with autoPlay true from restarting a video that is
        // already playing or paused.
        if(autoPlay && mVideoPlayer != null && mVideoPlayer!!.isIdle()){
            startVideoFromInitialTime()
        }
    }

    override fun getView(): View? {
        return mVideoPlayer?.asView()
    }

    override fun invoke(nativeParams: InvokeParams, success: ITUNIChannelCallback<ThingPluginResult<Any>>, fail: ITUNIChannelCallback<ThingPluginResult<Any>>) {
        // Each branch answers through exactly one of success or fail.
        val mothed_name = nativeParams.apiName
        val param = nativeParams.params
        when (mothed_name) {
            API_NAME_PAUSE -> {
                // Pausing a player that is not playing, or a missing player, still reports
                // success.
                if(mVideoPlayer != null && mVideoPlayer!!.isPlaying()){
                    mVideoPlayer!!.pause()
                }
                TUNIResultUtil.success(success)
            }

            API_NAME_PLAY -> {
                if(mVideoPlayer != null){
                    // Idle starts from initialTime; paused, buffering-paused, completed or error
                    // states call restart; any other non-playing state calls start; an already
                    // playing video is left alone.
                    if(mVideoPlayer!!.isIdle()){
                        startVideoFromInitialTime()
                    }else if(mVideoPlayer!!.isPaused() || mVideoPlayer!!.isBufferingPaused() || mVideoPlayer!!.isCompleted() || mVideoPlayer!!.isError() ){
                        mVideoPlayer!!.restart()
                    }else if(!mVideoPlayer!!.isPlaying()){
                        mVideoPlayer!!.start()
                    }
                }
                TUNIResultUtil.success(success)
            }

            API_NAME_SEEK -> {
                // position is in seconds and sent to the player in milliseconds: 12.5 becomes
                // seekTo(12500); a missing or unparsable value is reported as LACK_OF_PARAM.
                val position = param["position"]?.toFloatOrNull()
                if (position == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM, "")
                } else {
                    mVideoPlayer?.seekTo((position * 1000).toInt())
                    TUNIResultUtil.success(success)
                }
            }
            API_NAME_REQUEST_FULL_SCREEN -> {
                mVideoPlayer?.enterFullScreen()
                TUNIResultUtil.success(success)
            }

            API_NAME_EXIT_FULL_SCREEN -> {
                mVideoPlayer?.exitFullScreen()
                TUNIResultUtil.success(success)
            }

            API_NAME_PLAYBACK_RATE -> {
                // A missing or unparsable rate falls back to 1; the value is passed to setSpeed as
                // is.
                val rate = param["rate"]?.toFloatOrNull() ?: 1f
                mVideoPlayer?.setSpeed(rate)
                TUNIResultUtil.success(success)
            }

            else ->{
                // Any apiName not matched above ends here.
                TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_METHOD)
            }
        }
    }

    override fun getConfig(): NativeViewConfig {
        return NativeViewConfig()
    }

    override fun onDestroy() {
        // The reference is cleared after release so later calls from getView, invoke or change
        // find no player.
        mVideoPlayer?.release()
        mVideoPlayer = null
    }

    /**
     * Payload keys errCode and errMsg; used both for a missing src and for load failures reported
     * by the player.
     */
    private fun onError(errCode: Int, errMsg: String) {
        val params = mapOf("errCode" to errCode, "errMsg" to errMsg)
        onEvent(this, ctx, EVENT_KEY_ERROR, params)
    }

    private fun onVolumeChangeEvent(volume: Int) {
        onEvent(this, ctx, EVENT_VOLUME_CHANGE, mapOf("volume" to volume))
    }

    private fun onTimeUpdateEvent(currentTime: Int, duration: Int) {
        onEvent(this, ctx, EVENT_TIME_UPDATE, mapOf("currentTime" to currentTime, "duration" to duration))
    }

    private fun onFullScreenStateChange(isFullScreen: Boolean, isHorizontal: Boolean) {
        // direction is "horizontal" only when isHorizontal is true, otherwise "vertical".
        onEvent(this, ctx, EVENT_FULL_SCREEN_STATE, mapOf("fullScreen" to isFullScreen, "direction" to if (isHorizontal) "horizontal" else "vertical"))
    }

    private fun onMetadataLoadedEvent(width: Int, height: Int, duration: Int) {
        onEvent(this, ctx, EVENT_FULL_METADATA_LOADED, mapOf("width" to width, "height" to height, "duration" to duration))
    }

    private fun onControlsToggleEvent(show: Boolean) {
        onEvent(this, ctx, EVENT_CONTROLS_TOGGLE, mapOf("show" to show))
    }

    private fun onVideoWaitingEvent() {
        onEvent(this, ctx, EVENT_WAITING, emptyMap())
    }

    private fun onMetadataLoadProgress(buffered: Int) {
        onEvent(this, ctx, EVENT_LOAD_PROGRESS, mapOf("buffered" to buffered))
    }

    override fun onVideoProgressChanged(currentTime: Int, duration: Int) {
        onTimeUpdateEvent(currentTime, duration)
    }

    override fun onSeekComplete(position: Int) {
        onSeekCompleteEvent(position)
    }

    private fun onSeekCompleteEvent(position: Int) {
        onEvent(this, ctx, EVENT_SEEK_COMPLETE, mapOf("position" to position))
    }

    override fun onControlsToggle(isShow: Boolean) {
        onControlsToggleEvent(isShow)
    }

    /**
     * Both flags come from the same comparison, so full screen is always reported with direction
     * "horizontal" and any other mode with "vertical".
     */
    override fun onVideoWindowModeChange(mode: Int) {
        // mode 11 is the full-screen window mode
        onFullScreenStateChange(mode == 11, mode == 11)
    }

    override fun onMetadataLoaded(width: Int, height: Int, duration: Int) {
        onMetadataLoadedEvent(width, height, duration)
    }

    override fun onMetadataLoadWaiting() {
        onVideoWaitingEvent()
    }

    override fun onMetadataLoadFailed(errCode: Int, errMsg: String) {
        onError(errCode, errMsg)
    }

    override fun onMetadataLoadProgressChanged(buffered: Int) {
        onMetadataLoadProgress(buffered)
    }

    /**
     * Create video player core
     *
     * @param playerType the type
     * @return video player
     */
    private fun createVideoPlayer(playerType: String?): DiffLayerVideoPlayer {
        LogUtil.i("createVideoPlayer -> $playerType")
        // Exact match on the stripped query value; an empty value from "playerType" without "="
        // also takes the else branch.
        return if (playerType == PLAYER_TYPE_EXO_PLAYER) {
            ExoGZLVideoPlayer(getWrapperContext())
        } else {
            GZLVideoPlayer(getWrapperContext()).apply {
                setPlayerType(222)
            }
        }
    }

    /**
     * Extracts the playerType query parameter from [src] and returns it together with
     * [src] rebuilt without that parameter. Returns (null, src) when it is absent or unparsable.
     */
    private fun resolvePlayerTypeFromSrc(src: String?): Pair<String?, String?> {
        // The contains check is a cheap pre-filter on the whole string; a match outside the query
        // still goes through full parsing below.
        if (src == null || !src.contains(QUERY_PARAM_PLAYER_TYPE)) return null to src

        val uri = try { Uri.parse(src) } catch (e: Exception) { return null to src }
        if (!uri.isHierarchical) return null to src
        val encodedQuery = uri.encodedQuery ?: return null to src

        var resolvedPlayerType: String? = null
        val remainingPairs = mutableListOf<String>()

        try {
            // Pairs are split on the raw encoded query, and the remaining pairs are kept encoded
            // exactly as they were.
            for (pair in encodedQuery.split("&")) {
                val eqIndex = pair.indexOf("=")
                val key = if (eqIndex >= 0) pair.substring(0, eqIndex) else pair

                if (Uri.decode(key) == QUERY_PARAM_PLAYER_TYPE) {
                    // Only the first playerType value is used; later duplicates are dropped from
                    // the query rather than kept.
                    if (resolvedPlayerType == null) {
                        resolvedPlayerType = if (eqIndex >= 0) Uri.decode(pair.substring(eqIndex + 1)) else ""
                    }
                } else {
                    remainingPairs.add(pair)
                }
            }
        } catch (e: Exception) {
            return null to src
        }

        // Reached when the key only appeared in the path or fragment, so src is returned
        // unchanged.
        if (resolvedPlayerType == null) return null to src

        // If playerType was the only pair, the query becomes null and the rebuilt URI has no "?"
        // at all.
        val newEncodedQuery = remainingPairs.joinToString("&").ifEmpty { null }
        val newUri = uri.buildUpon().encodedQuery(newEncodedQuery).build().toString()
        return resolvedPlayerType to newUri
    }

    /**
     * Keeps "fill" and "cover"; any other value falls back to "contain".
     *
     * @param objectFit original objectFit
     * @return mapped objectFit
     */
    private fun parseObjectFit(objectFit: String?): String {

        // A null or unknown value, such as "none", maps to "contain".
        return when(objectFit){

            "contain",
            "cover",
            "fill" -> objectFit

            else -> "contain"
        }
    }

    override fun getNativeType(): Int {
        return 1
    }

    /**
     * Starts video playback at [VideoProps.initialTime] when it is positive,
     * otherwise from the beginning.
     */
    private fun startVideoFromInitialTime() {
        // Clamped before toInt so a very large initialTime cannot wrap to a negative value; 5
        // seconds stored as 5000 gives start(5000), while 0 or a negative value calls start().
        val initialTimeMs = mVideoProps.initialTime.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        if (initialTimeMs > 0) {
            mVideoPlayer?.start(initialTimeMs)
        } else {
            mVideoPlayer?.start()
        }
    }

}
