package com.calverex.smart.camera.panelimpl.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.calverex.smart.api.MicroContext
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState
import com.calverex.smart.camera.panelimpl.screen.bean.VideoTalkStatus
import com.calverex.smart.camera.panelimpl.screen.handdetect.GestureEffectAnimator
import com.calverex.smart.camera.panelimpl.screen.handdetect.GestureType
import com.calverex.smart.camera.panelimpl.screen.handdetect.HandLandmarkDetector
import com.calverex.smart.camera.panelimpl.screen.handdetect.HandLandmarkResult
import com.calverex.smart.camera.panelimpl.screen.handdetect.IHandLandmarkResultListener
import com.calverex.smart.camera.panelimpl.screen.handdetect.StickerAssetHelper
import com.calverex.smart.camera.panelimpl.screen.util.DeviceUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.statapi.StatService
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * ViewModel for the new screen camera UI.
 *
 * On top of [ScreenCameraViewModel] this ViewModel manages:
 * - video yuv size updates for UI layout adjustment;
 * - network loss handling during a call.
 *
 * Gesture & hand detection:
 * - Receives YUV frames for local/remote streams.
 * - Performs hand landmark detection on each frame.
 * - Determines gesture type by per-source sliding-window voting and stores the confirmed gesture.
 * - Reports detection/gesture state to UI via LiveData.
 *
 * It also controls privacy segmentation, motion tracking and voice change through the camera repository.
 *
 * @param mDevId The device ID of the camera.
 * @param lifecycle The lifecycle of the hosting component (Activity or Fragment).
 */
class NewScreenCameraViewModel(mDevId: String, lifecycle: Lifecycle) :
    ScreenCameraViewModel(mDevId, lifecycle) {

    private val _getYUVStatus = MutableLiveData(Pair(0, 0))
    private val _localVideoSize = MutableLiveData(Pair(0, 0))

    /**
     * Returns the current width and height of the yuv.
     *
     * @return LiveData emitting a [Pair] of (width, height) for layout adjustment.
     */
    val yuvStatus: LiveData<Pair<Int, Int>>
        get() = _getYUVStatus

    /**
     * Returns the current width and height of the local video frame.
     *
     * @return LiveData emitting a [Pair] of (width, height) for layout adjustment.
     */
    val localVideoSize: LiveData<Pair<Int, Int>>
        get() = _localVideoSize

    /**
     * This flag is read on frame callback threads. Volatile makes a toggle visible there without
     * locking.
     */
    @Volatile
    private var _gestureEnabled = false

    @Volatile
    private var _gestureVerboseLogEnabled = false

    /**
     * Enable verbose [gesture-record] logs.
     */
    fun setGestureVerboseLogEnabled(enabled: Boolean) {
        _gestureVerboseLogEnabled = enabled
        L.i(TAG, "setGestureVerboseLogEnabled: $enabled")
    }

    /**
     * Toggles gesture detection; disabling it resets all gesture tracking state.
     */
    fun setGestureEnabled(enabled: Boolean) {
        _gestureEnabled = enabled
        L.d(TAG, "setGestureEnabled: $enabled")
        // Enabling keeps whatever state exists. Disabling clears every source's history and
        // confirmed gesture, and frees the render slot.
        if (!enabled) {
            resetAllGestureTracking()
        }
    }

    /** Whether gesture detection is currently enabled. */
    val isGestureEnabled: Boolean get() = _gestureEnabled

    private val handDetector = HandLandmarkDetector.getInstance()

    /** Detection result of the confirmed gesture for LOCAL camera */
    private val _handDetectionResultLocal = MutableLiveData<HandLandmarkResult?>()
    val handDetectionResultLocal: LiveData<HandLandmarkResult?> = _handDetectionResultLocal

    /** Detection result of the confirmed gesture for REMOTE camera */
    private val _handDetectionResultRemote = MutableLiveData<HandLandmarkResult?>()
    val handDetectionResultRemote: LiveData<HandLandmarkResult?> = _handDetectionResultRemote

    /** Confirmed gesture type after sliding-window voting for LOCAL */
    private val _confirmedGestureLocal = MutableLiveData<GestureType>()
    val confirmedGestureLocal: LiveData<GestureType> = _confirmedGestureLocal

    /** Confirmed gesture type after sliding-window voting for REMOTE */
    private val _confirmedGestureRemote = MutableLiveData<GestureType>()
    val confirmedGestureRemote: LiveData<GestureType> = _confirmedGestureRemote

    // ==================== Privacy Segmentation ====================

    /** Whether the privacy segmentation model has been loaded */
    private val _privacySegmentReady = MutableLiveData<Boolean>()
    val privacySegmentReady: LiveData<Boolean> = _privacySegmentReady

    /** Current person segmentation enable state */
    private val _privacySegmentEnable = MutableLiveData<Boolean>()
    val privacySegmentEnable: LiveData<Boolean> = _privacySegmentEnable

    // ==================== Person Tracking ====================

    private val _motionTrackingStatus = MutableLiveData<Boolean>()
    val motionTrackingStatus: LiveData<Boolean> = _motionTrackingStatus

    @Volatile
    private var activeGestureRenderSource: HandLandmarkResult.Source? = null

    private val lastGestureBySource = ConcurrentHashMap<HandLandmarkResult.Source, GestureType>()

    // ==================== Sliding Window Voting State (Per-Source + Adaptive) ====================

    /**
     * Adaptive sliding window size per device tier.
     * HIGH: 12, MID: 7
     */
    private val gestureWindowSize: Int

    /**
     * Adaptive voting threshold per device tier.
     * HIGH: 10/12, MID: 6/7
     */
    private val gestureVoteThreshold: Int

    init {
        val tier = DeviceUtils.getDeviceTier()
        // Both whens are expressions over the tier enum, so they must be exhaustive. A new tier
        // will not compile until it gets a window size and threshold here. Keep the threshold
        // above half of the window.
        gestureWindowSize = when (tier) {
            DeviceUtils.DeviceTier.HIGH -> 12
            DeviceUtils.DeviceTier.MID -> 7
        }
        gestureVoteThreshold = when (tier) {
            DeviceUtils.DeviceTier.HIGH -> 10
            DeviceUtils.DeviceTier.MID -> 6
        }
        L.d(
            TAG,
            "DeviceTier=$tier windowSize=$gestureWindowSize voteThreshold=$gestureVoteThreshold"
        )
    }

    /** Per-source gesture history for the sliding window */
    private val gestureHistoryBySource =
        ConcurrentHashMap<HandLandmarkResult.Source, LinkedList<GestureType>>()

    /** Per-source current confirmed gesture type */
    private val confirmedGestureBySource =
        ConcurrentHashMap<HandLandmarkResult.Source, GestureType>()

    /** Per-source streak count */
    private val gestureStreakCountBySource =
        ConcurrentHashMap<HandLandmarkResult.Source, Int>()

    companion object {
        private const val TAG = "NewScreenCameraVM"

        private const val GESTURE_CONFIRM_FRAMES = 10

        private const val GESTURE_CONFIRM_FRAMES_Remote = 5
    }

    /**
     * Per-source sliding window processing: append result.preferredGesture to
     * that source's [gestureHistoryBySource], counting only when there are enough `gestureWindowSize` frames.
     */
    @Synchronized
    private fun processGestureWithSlidingWindow(result: HandLandmarkResult) {
        val source = result.source
        val currentGesture = result.preferredGesture

        // This is recorded on every result, whether or not the vote later confirms anything.
        lastGestureBySource[source] = currentGesture

        val history = gestureHistoryBySource.getOrPut(source) {
            LinkedList<GestureType>()
        }

        history.addLast(currentGesture)
        if (_gestureVerboseLogEnabled) {
            // This counts votes for the current frame's gesture, not for the leading one.
            val votes = history.count { it == currentGesture }
            L.i(
                TAG,
                "[gesture-record] src=$source gesture=${currentGesture.label} " +
                        "win=${history.size}/${gestureWindowSize} count=$votes/$gestureVoteThreshold"
            )
        }

        // No vote happens until the window is full. After a confirmation the history is cleared,
        // so the next confirmation needs a whole new window: another 12 frames on HIGH or 7 on
        // MID.
        if (history.size < gestureWindowSize) return

        val currentWindow = history.toList()
        val voteCounts = mutableMapOf<GestureType, Int>()
        for (g in currentWindow) {
            voteCounts[g] = (voteCounts[g] ?: 0) + 1
        }
        var topVotes = 0
        var topGesture = GestureType.NONE
        // Ties are broken by iteration order with a strict greater-than. mutableMapOf keeps
        // insertion order, so the gesture seen earliest in the window wins. Because of the
        // threshold rule, a tie never decides a confirmation.
        for ((g, c) in voteCounts) {
            if (c > topVotes) {
                topVotes = c
                topGesture = g
            }
        }

        val votes = topVotes
        val winningGesture = topGesture

        // The threshold is more than half the window (HIGH 10 of 12, MID 6 of 7), so at most one
        // gesture can ever qualify. For example, a MID window of six THUMB_UP and one NONE
        // confirms THUMB_UP with 6 votes. A 5/2 split confirms nothing.
        if (votes >= gestureVoteThreshold && winningGesture != GestureType.NONE) {
            history.clear()
            confirmedGestureBySource[source] = winningGesture

            when (source) {
                HandLandmarkResult.Source.LOCAL -> {
                    _confirmedGestureLocal.postValue(winningGesture)
                    // postValue is used so results can be delivered from any thread. Observers see
                    // only the latest value if several are posted before the main thread runs.
                    _handDetectionResultLocal.postValue(result)
                }
                HandLandmarkResult.Source.REMOTE -> {
                    _confirmedGestureRemote.postValue(winningGesture)
                    _handDetectionResultRemote.postValue(result)
                }
                HandLandmarkResult.Source.UNKNOWN -> {
                    L.i(TAG, "Unexpected UNKNOWN source")
                }
            }

            val cppCode = winningGesture.cppCode
            // A cppCode of -1 marks a gesture with no native counterpart. It is confirmed and
            // posted to the UI but never written back through setGestureType.
            if (cppCode != -1) {
                mCameraRepos.setGestureType(cppCode)
                // Confirmed gesture written back to the C++ layer
                L.i(
                    TAG,
                    "[gesture-record] setGestureType → C++: $cppCode (${winningGesture.label}, source=$source)"
                )
            }
        } else if (winningGesture == GestureType.NONE && votes >= gestureVoteThreshold) {
            // ★ NONE 主导直接清空窗口，不走滑动逻辑
            history.clear()
            confirmedGestureBySource[source] = GestureType.NONE
        } else {
            // When nothing wins, only the oldest entry is dropped. The next frame then brings the
            // history back to gestureWindowSize, so every later frame triggers a fresh vote.
            history.removeFirst()
        }
    }

    /**
     * Per-source reset — only clears the state for the target [source], not others.
     */
    @Synchronized
    private fun resetGestureTracking(source: HandLandmarkResult.Source) {
        lastGestureBySource[source] = GestureType.NONE
        // A source that has never produced a result has no history yet, so there is nothing to
        // clear.
        gestureHistoryBySource[source]?.clear()
        confirmedGestureBySource[source] = GestureType.NONE
    }

    /**
     * Try to acquire the global gesture render slot.
     * Returns true if this source can render now, false if another source is still playing.
     */
    @Synchronized
    private fun tryAcquireGestureRenderSlot(
        source: HandLandmarkResult.Source,
        gestureType: GestureType
    ): Boolean {
        // The slot has no timeout. It stays taken until the same source calls
        // onGestureAnimationFinished or everything is reset, and until then every other source is
        // refused.
        val active = activeGestureRenderSource
        if (active == null) {
            activeGestureRenderSource = source
            L.d(
                TAG,
                "Gesture render slot acquired by $source (${gestureType.label})"
            )
            return true
        }

        L.d(
            TAG,
            "Gesture dropped: source=$source gesture=${gestureType.label}, activeSource=$active"
        )
        return false
    }

    /**
     * Release global gesture render slot when one animation ends.
     */
    @Synchronized
    fun onGestureAnimationFinished(source: HandLandmarkResult.Source) {
        // A finish reported by a source that does not hold the slot is ignored, so a late callback
        // cannot free another source's animation.
        if (activeGestureRenderSource == source) {
            activeGestureRenderSource = null
            L.d(TAG, "Gesture render slot released by $source")
        }
    }

    /**
     * Reset all gesture tracking states (for mode switches or cleanup).
     */
    private fun resetAllGestureTracking() {
        activeGestureRenderSource = null
        HandLandmarkResult.Source.values().forEach { resetGestureTracking(it) }
    }

    /**
     * Initialize the hand landmark detector with model buffer.
     * On success, sticker info is registered and the listeners are attached.
     *
     * @param modelBuffer The hand landmark model data buffer
     */
    fun initHandLandmarker(modelBuffer: ByteBuffer) {
        L.d(TAG, "initHandLandmarker: buffer capacity=${modelBuffer.capacity()}")
        // Reset buffer position so the detector can fully read the model
        modelBuffer.rewind()
        // Duplicate the buffer so the detector gets its own position/limit
        val ok = handDetector.init(modelBuffer.duplicate())
        L.d(TAG, "initHandLandmarker: success=$ok, ready=${handDetector.isReady()}")

        // Stickers and listeners are set up only when init succeeds. After a failure, no detection
        // result reaches the voting code.
        if (ok) {
            initStickerInfo()
        }
    }

    /**
     * Clarities supported by the camera.
     */
    val supportedClarities
        get() = mCameraRepos.getSupportedClarities()

    /**
     * Register a person segmentation model on the native (C++) side.
     *
     * @param modelBuffer The person segmentation model buffer
     */
    fun initPrivacySegmenter(modelBuffer: ByteBuffer) {
        L.d(TAG, "initPrivacySegmenter: buffer capacity=${modelBuffer.capacity()}")
        val ret = mCameraRepos.setPersonSegmentModel(modelBuffer, modelBuffer.capacity())
        L.d(TAG, "setPersonSegmentModel → C++: ret=$ret")
        // A negative return counts as failure. Only on success is the enable state queried and
        // pushed to the UI.
        if (ret >= 0) {
            _privacySegmentReady.postValue(true)
            // Sync UI with the current state once the model is ready
            refreshPersonSegmentStatus()
        } else {
            _privacySegmentReady.postValue(false)
        }
    }

    /**
     * Turn privacy segmentation on or off, then refresh the status.
     *
     * @param enabled true to enable, false to disable
     */
    fun setPersonSegmentEnabled(enabled: Boolean) {
        L.d(TAG, "setPersonSegmentEnabled: $enabled")
        mCameraRepos.setPersonSegmentEnabled(enabled)
        refreshPersonSegmentStatus()
    }

    /**
     * Query the current privacy segmentation enable state and update UI.
     */
    fun refreshPersonSegmentStatus() {
        val isEnabled = mCameraRepos.isPersonSegmentEnabled()
        L.d(TAG, "refreshPersonSegmentStatus: $isEnabled")
        _privacySegmentEnable.postValue(isEnabled)
    }

    /**
     * Set the AI traceId for person segmentation model timing log correlation.
     *
     * @param traceId Unique identifier for correlating AI model loading logs
     */
    fun setOnAppAITraceId(traceId: String = UUID.randomUUID().toString()) {
        L.d(TAG, "setOnAppAITraceId: $traceId")
        mCameraRepos.setOnAppAITraceId(traceId)
    }

    /**
     * Retrieve the timing information of the person segmentation model from the SDK layer
     * and report it to the statistics service for analytics.
     */
    fun getPersonSegmentTiming() {
        mCameraRepos.getPersonSegmentTiming().finish { result ->
            val success = result.success
            val failure = result.failure
            // The timing string is trusted only when failure is exactly 0 and success is non-null.
            // Anything else is logged as an error code.
            if (success != null && failure != null && failure == 0) {
                L.d(TAG, "getPersonSegmentTiming success: $success")
                try {
                    // Timing comes as a JSON string; parse into Map for statService
                    @Suppress("UNCHECKED_CAST")
                    val map = JSON.parseObject(success, Map::class.java) as Map<String, Any>
                    val statService =
                        MicroContext.getServiceManager()
                            .findServiceByInterface<StatService>(StatService::class.java.name)

                    // If no StatService is registered, the timing is silently not reported.
                    statService?.eventObjectMap(AI_MODEL_STAT_POINT, map)
                } catch (e: Exception) {
                    L.e(TAG, "getPersonSegmentTiming parse error: ${e.message}")
                }
            } else {
                L.e(TAG, "getPersonSegmentTiming failed, errCode=$failure")
            }
        }
    }

    /**
     * This is the event id passed to eventObjectMap with the segmentation timing.
     */
    private val AI_MODEL_STAT_POINT = "thing_qbwpX5zfbKOSjD4jz1tPv61rqrhGX7iV"

    /**
     * Check whether this device supports motion tracking (person tracking) DP.
     *
     * @return true if the device supports "motion_tracking" DPCode
     */
    fun isSupportMotionTracking(): Boolean {
        // A missing camera counts as unsupported.
        return mMQTTCamera?.querySupportByDPCode("motion_tracking") == true
    }

    /**
     * Query current motion tracking status and update LiveData.
     */
    fun fetchMotionTrackingStatus() {
        // A missing camera or DP value is reported as false.
        val status = mMQTTCamera?.queryValueByDPCode("motion_tracking", Boolean::class.java) ?: false
        _motionTrackingStatus.postValue(status)
    }

    /**
     * Enable or disable motion tracking on the device via publishDps.
     *
     * @param enable true to enable motion tracking, false to disable
     */
    fun setMotionTrackingEnabled(enable: Boolean) {
        // The LiveData changes only after the device confirms. On error it keeps its old value.
        // With no camera or ptzManager, nothing happens and no callback fires.
        mMQTTCamera?.ptzManager?.publishDps("motion_tracking", enable, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "setMotionTrackingEnabled onError code=$code, error=$error")
            }

            override fun onSuccess() {
                _motionTrackingStatus.postValue(enable)
            }
        })
    }

    private fun initStickerInfo() {
        StickerAssetHelper.copyAssetsToFiles(MicroContext.getApplication())
        val json = StickerAssetHelper.buildStickerInfoJson(AppUtils.getContext())
        val ret = mCameraRepos.setStickerInfo(json)
        L.d(TAG, "setStickerInfo → C++: ret=$ret, json=$json")

        // Listeners are attached last, so no detection result or remote frame is handled before
        // the sticker info has been passed to setStickerInfo.
        handDetector.addListener(handResultListener)
        mCameraRepos.registerFrameListener(remoteFrameListener)
    }

    // ============================================================================
    // ==================== Video Talk Sound Effect API ============================
    // ============================================================================
    private val _voiceTypes = MutableLiveData<List<VoiceTypeBean>>()
    private val voiceTypes: LiveData<List<VoiceTypeBean>> = _voiceTypes

    fun getVoiceTypes(): LiveData<List<VoiceTypeBean>> {
        return voiceTypes
    }

    /**
     * Initialize the voice type list.
     */
    fun initVoiceTypes() {
        val voiceTypeList = listOf(
            VoiceTypeBean(0),
            VoiceTypeBean(3),
            VoiceTypeBean(1),
            VoiceTypeBean(4),
            VoiceTypeBean(2)
        )
        // setValue must run on the main thread. The list order here is the order observers
        // receive, not sorted by type.
        _voiceTypes.value = voiceTypeList
    }

    /**
     * Change the voice effect.
     *
     * @param bean The VoiceTypeBean to change to.
     */
    fun changeVoice(bean: VoiceTypeBean) {
        L.d(TAG, "changeVoice type=${bean.type}")
        mCameraRepos.changeVoice(bean)
    }

    /**
     * Select the last voice change mode.
     *
     * @return the last voice mode type.
     */
    fun selectLastChangeVoiceMode(): Int {
        return mCameraRepos.selectLastChangeVoiceMode()
    }

    /**
     * Check if this camera model supports hide voice change.
     */
    fun isSupportHideVoiceChange(): Boolean {
        return mMQTTCamera?.querySupportByDPCode("hide_voice_change") == true
    }

    override fun onLocalVideoFrameRecved(
        sessionId: Int,
        yuvFrameY: ByteBuffer?,
        yuvFrameU: ByteBuffer?,
        yuvFrameV: ByteBuffer?,
        width: Int,
        height: Int,
        firstFrame: Boolean,
    ) {
        // Publish local video dimensions once for layout adjustment
        if (_localVideoSize.value?.first == 0 || _localVideoSize.value?.second == 0) {
            // The local size is reposted as long as either stored dimension is still zero. Because
            // postValue applies later, a few frames may post the same size. Zero dimensions are
            // never published.
            if (width > 0 && height > 0) {
                _localVideoSize.postValue(Pair(width, height))
            }
        }

        if (firstFrame) {
            L.d(TAG, "onLocalVideoFrameReceive,firstFrame")

            _getMobileCameraStatus.postValue(
                VideoTalkStatus().apply {
                    setEnable(true)
                    setConnect(isVideoConnect)
                    setResult(isOpenCamera)
                    setFirstFrame(true)
                }
            )
        }

        if (_gestureEnabled && handDetector.isReady() && yuvFrameY != null && yuvFrameU != null && yuvFrameV != null) {
            // While any gesture effect is playing, frames are not sent to the detector at all. No
            // votes build up during an animation.
            if (GestureEffectAnimator.isAnyPlaying()) return
            handDetector.detectLiveStream(
                HandLandmarkResult.Source.LOCAL,
                yuvFrameY,
                yuvFrameU,
                yuvFrameV,
                width,
                height,
                System.currentTimeMillis()
            )
        }
    }

    /**
     * Remote frame listener for gesture recognition on the remote stream.
     */
    private val remoteFrameListener = object : AbsP2pCameraListener() {
        private var lastRemoteFrameTimeMs = 0L

        private fun handleRemoteGestureFrame(
            yuvFrameY: ByteBuffer?,
            yuvFrameU: ByteBuffer?,
            yuvFrameV: ByteBuffer?,
            width: Int,
            height: Int,
            timestampMs: Long
        ) {
            if (!_gestureEnabled || !handDetector.isReady()) return

            // Detect every frame; per-source voting decides whether a gesture fires
            if (yuvFrameY != null && yuvFrameU != null && yuvFrameV != null) {
                if (GestureEffectAnimator.isAnyPlaying()) return
                handDetector.detectLiveStream(
                    HandLandmarkResult.Source.REMOTE,
                    yuvFrameY,
                    yuvFrameU,
                    yuvFrameV,
                    width,
                    height,
                    if (timestampMs > 0) timestampMs else System.currentTimeMillis()
                )
            }
        }

        override fun onReceiveVideoFrameData(
            sessionId: Int,
            yuvFrameY: ByteBuffer?,
            yuvFrameU: ByteBuffer?,
            yuvFrameV: ByteBuffer?,
            videoFrameInfo: ThingVideoFrameInfo?,
            camera: Any?
        ) {
            // The remote dimensions come only from videoFrameInfo, so a frame without it is
            // skipped.
            if (videoFrameInfo == null) return
            handleRemoteGestureFrame(
                yuvFrameY,
                yuvFrameU,
                yuvFrameV,
                videoFrameInfo.width,
                videoFrameInfo.height,
                videoFrameInfo.timeStamp
            )
        }

        override fun onReceiveFrameYUVData(
            sessionId: Int,
            yuvFrameY: ByteBuffer?,
            yuvFrameU: ByteBuffer?,
            yuvFrameV: ByteBuffer?,
            width: Int,
            height: Int,
            nFrameRate: Int,
            nIsKeyFrame: Int,
            timestamp: Long,
            nProgress: Long,
            nDuration: Long,
            camera: Any?
        ) {
            handleRemoteGestureFrame(yuvFrameY, yuvFrameU, yuvFrameV, width, height, timestamp)
        }
    }

    /**
     * Data receiver for live detection results (including LOCAL and REMOTE source).
     * This callback receives detection results for both local and remote video sources.
     * Each HandLandmarkResult carries a Source enum to distinguish the origin.
     */
    private val handResultListener = object : IHandLandmarkResultListener {
        override fun onHandLandmarkResult(result: HandLandmarkResult) {
            if (_gestureVerboseLogEnabled) {
                val gesture = result.preferredGesture
                L.i(
                    TAG, "[gesture-record] ts=${result.timestampMs}, " +
                            "result=${gesture.label}, inference=${result.inferenceTimeMs}ms, " +
                            "hands=${result.handCount}, source=${result.source}"
                )
            }
            processGestureWithSlidingWindow(result)
        }

        override fun onHandLandmarkError(errorCode: Int, errorMessage: String?) {
            L.e(TAG, "handResultListener error: code=$errorCode, msg=$errorMessage")
        }
    }

    override fun onRemoteVideoFrameRecved(
        sessionId: Int,
        yuvFrameY: ByteBuffer?,
        yuvFrameU: ByteBuffer?,
        yuvFrameV: ByteBuffer?,
        width: Int,
        height: Int,
        timestamp: Long
    ) {
        // The stored (0, 0) means "not yet published", and the incoming width and height are not
        // checked. A (0, 0) frame therefore keeps this open. Once a non-zero size lands, later
        // size changes are not published.
        if (_getYUVStatus.value?.first == 0 && _getYUVStatus.value?.second == 0) {
            _getYUVStatus.postValue(
                Pair(
                    width,
                    height
                )
            )
        }

    }

    override fun onDestroyHandDetection() {
        // The frame listener is unregistered first so no new remote frames reach the detector. The
        // result listener is removed next, and the detector is destroyed last.
        mCameraRepos.unregisterFrameListener(remoteFrameListener)
        handDetector.removeListener(handResultListener)
        handDetector.destroy()
    }

    override fun onPhoneNetworkAvailable(available: Boolean) {
        super.onPhoneNetworkAvailable(available)
        // Network lost: notify UI to hang up call
        if (!available && !isHangUp) {
            // The isHangUp check keeps a network loss after hang-up from posting NETWORK_ERROR
            // again.
            L.w(TAG, "Network lost, hanging up")
            postCallUiState(ThingCallUIState.NETWORK_ERROR)
        }
    }

    override fun beforeDestroyP2P() {
        // Disable the C++ feature toggles before P2P disconnects
        setPersonSegmentEnabled(false)
        setVideoTalkEnhanceEnabled(false)
        setVideoEnhanceEnabled(false)
    }
}
