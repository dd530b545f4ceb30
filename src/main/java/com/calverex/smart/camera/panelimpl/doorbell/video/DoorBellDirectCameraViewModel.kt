/*
 * Runs one doorbell call screen from ringing to hang-up and exposes every result as LiveData for
 * the view. Connection, playback, talk and lock commands go through DoorBellCameraRepository, and
 * accept, refuse and hang-up are reported to the IPC doorbell manager under the id given to
 * setMessageId. PTZ, zoom and motion tracking go through mMQTTCamera, and remote video frames feed
 * a hand detector whose gestures must pass a sliding-window vote. The constructor registers the
 * view model and the repository on the lifecycle, and onResume then connects and plays. initData
 * must run on the main thread before model events flow; isAccepted and isHangUp decide which
 * asynchronous callbacks still act.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.api.MicroContext
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean
import com.calverex.smart.camera.panelimpl.R
import com.calverex.smart.camera.panelimpl.base.vm.BaseMQTTViewModel
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState
import com.calverex.smart.camera.panelimpl.screen.handdetect.GestureType
import com.calverex.smart.camera.panelimpl.screen.handdetect.HandLandmarkDetector
import com.calverex.smart.camera.panelimpl.screen.handdetect.HandLandmarkResult
import com.calverex.smart.camera.panelimpl.screen.handdetect.IHandLandmarkResultListener
import com.calverex.smart.camera.panelimpl.screen.handdetect.StickerAssetHelper
import com.calverex.smart.camera.panelimpl.screen.util.DeviceUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.stencil.component.media.MediaUtils
import com.calverex.stencil.component.media.PlayMediaEnum
import java.nio.ByteBuffer
import java.util.LinkedList

/**
 * ViewModel for Doorbell direct call screen (message-driven mode).
 *
 * - Notifies IPC SDK on accept / reject / hangup
 * - Resuming the screen triggers a reconnect
 */
class DoorBellDirectCameraViewModel(
    mDevId: String,
    val lifecycle: Lifecycle,
    private val context: Context,
) : BaseMQTTViewModel(mDevId), DefaultLifecycleObserver {


    /**
     * Id of the call this screen handles. While it is null, isAcceptedCall returns false and the
     * answer, refuse and hang-up reports to the SDK are skipped.
     */
    private var messageId: String? = null

    // ======================== Repository ========================

    internal val repos: DoorBellCameraRepository by lazy {
        // Created lazily on first use, which happens in the first init block through
        // isOnlySingleTalk. The second init block later hands the same instance to the lifecycle.
        DoorBellCameraRepository(context, mDevId)
    }

    // ======================== UI State ========================

    private val _callUiState = MutableLiveData<ThingCallUIState>()
    val callUiState: LiveData<ThingCallUIState> = _callUiState

    /**
     * Moves from CONNECTING to PLAYING or FAILED. Synchronous steps use setValue, so connect,
     * startPlay, doRetry and setVideoClarity must be called on the main thread; repository
     * callbacks use postValue.
     */
    private val _connectStatus = MutableLiveData<DoorBellConnectStatus>()
    val connectStatus: LiveData<DoorBellConnectStatus> = _connectStatus

    /**
     * Starts false. It is set true only when startPlaySound succeeds, and changeMute and the
     * clarity-switch failure path also change it.
     */
    private val _speakerOn = MutableLiveData(false)
    val speakerOn: LiveData<Boolean> = _speakerOn

    /** @Volatile: written on the main thread in accept(), read from event callbacks. */
    @Volatile
    var isAccepted = false
        /**
         * Only accept() writes this field, and nothing in the class sets it back to false. Once
         * set, it lets doRetry and setVideoClarity restart talk and lets the unlock bus events
         * reach the UI.
         */
        private set

    /**
     * Set by hangUp, cancel and finishDoorBellCall. Late connect, talk and clarity callbacks check
     * it so they do not restart media after the call ended.
     */
    @Volatile
    var isHangUp = false

    /**
     * Stops repeated positive unlock requests from the bus from showing the slide control again.
     * openDoorRequest, closeUnlock and any non-positive request clear it.
     */
    private var isOpening = false
    /**
     * Lets only the first unlock result after openDoor reach the UI. openDoor clears it;
     * handleUnlockResultEvent and handleUnlockMonitor set it.
     */
    private var isShowedUnlockResult = false

    var isMicMuted = false
        set(value) {
            field = value
            // Every assignment, including one with an unchanged value, is forwarded to the
            // repository as 1 for true and 0 for false.
            if (value) repos.setMute(1) else repos.setMute(0)
        }

    /**
     * True while two-way talk runs. handleSpeak, changeTalk, doRetry and the clarity switch post
     * to it, and the view uses it for the talk button state.
     */
    internal val _talkStarted = MutableLiveData(false)
    val talkStarted: LiveData<Boolean> = _talkStarted

    private val _supportLocks = MutableLiveData<List<CameraLockBean>>()
    val supportLocks: LiveData<List<CameraLockBean>> = _supportLocks

    private val _lockUpdate = MutableLiveData<Int>()
    val lockUpdate: LiveData<Int> = _lockUpdate

    private val _unlockResult = MutableLiveData<UnlockEvent>()
    val unlockResult: LiveData<UnlockEvent> = _unlockResult

    private val _voiceTypes = MutableLiveData<List<VoiceTypeBean>>()
    val voiceTypes: LiveData<List<VoiceTypeBean>> = _voiceTypes

    internal val _replySuccess = MutableLiveData<Boolean>()
    val replySuccess: LiveData<Boolean> = _replySuccess

    internal val _replyFailed = MutableLiveData<Boolean>()
    val replyFailed: LiveData<Boolean> = _replyFailed

    /**
     * Seeded in the first init block from isOnlySingleTalk. startTalk posts true again when the
     * device only supports single talk.
     */
    private val _showSingleTalk = MutableLiveData(false)
    val showSingleTalk: LiveData<Boolean> = _showSingleTalk

    /**
     * Posted by finishDoorBellCall, by a successful voice reply and by the privacy-mode bus event;
     * the view closes the screen on it.
     */
    internal val _finishCall = MutableLiveData<Boolean>()
    val finishCall: LiveData<Boolean> = _finishCall

    private val _networkPoor = MutableLiveData<Boolean>()
    val networkPoor: LiveData<Boolean> = _networkPoor

    /**
     * Starts false. fetchMotionTrackingStatus updates it, and so does a successful
     * setMotionTrackingEnabled.
     */
    private val _motionTrackingStatus = MutableLiveData(false)
    val motionTrackingStatus: LiveData<Boolean> = _motionTrackingStatus

    // ======================== Hand Gesture Detection ========================

    /** True when user has enabled gesture recognition */
    @Volatile
    private var _gestureEnabled = false
    fun isGestureEnabled(): Boolean = _gestureEnabled

    /** Verbose gesture recording logs */
    @Volatile
    private var _gestureVerboseLogEnabled = false
    fun setGestureVerboseLogEnabled(enabled: Boolean) {
        _gestureVerboseLogEnabled = enabled
        L.d(TAG, "setGestureVerboseLogEnabled: $enabled")
    }

    /**
     * Enable or disable gesture recognition.
     * Enabling only takes effect when device supports gesture detection.
     */
    fun setGestureEnabled(enabled: Boolean) {
        // Only enabling is gated on device support, so disabling always runs its reset.
        if (enabled && !DeviceUtils.isSupportGestureRecognition()) {
            L.w(TAG, "setGestureEnabled: blocked, device does not meet memory requirement")
            return
        }
        _gestureEnabled = enabled
        L.d(TAG, "setGestureEnabled: $enabled")
        if (!enabled) {
            // Clears the sticker on the native side. The lock on handResultListener is the same
            // monitor as its @Synchronized callback, so clearing the history cannot interleave
            // with a vote in progress.
            repos.setGestureType(-1)
            lastGesture = GestureType.NONE
            synchronized(handResultListener) { gestureHistory.clear() }
            lastPostedGesture = GestureType.NONE
        }
    }

    /**
     * initHandLandmarker must run before any frame can reach the detector, since
     * handleRemoteGestureFrame drops frames until handDetector.isReady.
     */
    fun initHandLandmarker(modelBuffer: ByteBuffer) {
        L.d(TAG, "initHandLandmarker: buffer capacity=${modelBuffer.capacity()}")
        val result = handDetector.init(modelBuffer)
        L.d(TAG, "initHandLandmarker: result=$result, ready=${handDetector.isReady}")
        // Stickers and both listeners are registered only after a successful model init. A failed
        // init therefore leaves the gesture pipeline unregistered even if setGestureEnabled(true)
        // is called.
        if (result) initStickerInfo()
    }

    private fun initStickerInfo() {
        // Assets are copied to files before the sticker JSON is built, and the JSON is sent to the
        // repository before frames start arriving through the frame listener.
        StickerAssetHelper.copyAssetsToFiles(MicroContext.getApplication() as Context)
        val stickerJson = StickerAssetHelper.buildStickerInfoJson(AppUtils.getContext())
        val setResult = repos.setStickerInfo(stickerJson)
        L.d(TAG, "setStickerInfo → C++: ret=$setResult, json=$stickerJson")
        handDetector.addListener(handResultListener)
        repos.registerFrameListener(remoteFrameListener)
    }

    fun destroyHandDetection() {
        // Removal runs in the reverse order of initStickerInfo. It is also reached from onDestroy
        // when detection was never initialised.
        repos.unregisterFrameListener(remoteFrameListener)
        handDetector.removeListener(handResultListener)
        handDetector.destroy()
    }

    /**
     * Obtained from getInstance, so addListener and removeListener pairs on this object control
     * whether this view model receives results.
     */
    private val handDetector = HandLandmarkDetector.getInstance()

    private val _handDetectionResult = MutableLiveData<HandLandmarkResult>()
    val handDetectionResult: LiveData<HandLandmarkResult> = _handDetectionResult

    /** Confirmed gesture — only fires when the sliding-window vote passes */
    private val _confirmedGesture = MutableLiveData<GestureType>()
    val confirmedGesture: LiveData<GestureType> = _confirmedGesture

    /**
     * Holds the most recent raw classification, before voting. The listener writes it, and
     * disabling gestures resets it.
     */
    private var lastGesture = GestureType.NONE
    /**
     * Set to the gesture that last won a vote and reset to NONE when gestures are disabled.
     */
    private var lastPostedGesture = GestureType.NONE

    // ---- Gesture noise suppression: sliding window voting ----
    private val gestureHistory = LinkedList<GestureType>()

    /**
     * Device performance tier; voting parameters are adapted to it.
     */
    private val deviceTier = DeviceUtils.getDeviceTier()

    /**
     * Window size computed from device performance tier.
     * Determines how many gesture samples are required for a vote.
     */
    private val gestureWindowSize: Int = when (deviceTier) {
        // The when has no else branch, so it covers every DeviceTier value; a new tier would need
        // its own window size here and a threshold below.
        DeviceUtils.DeviceTier.HIGH -> 12   // high tier: 12 samples
        DeviceUtils.DeviceTier.MID -> 7    // mid tier: 7 samples
    }

    /**
     * Number of matches required for a gesture to be confirmed.
     * Must scale proportionally with the window size.
     */
    private val gestureVoteThreshold: Int = when (deviceTier) {
        // Both thresholds are more than half their window, 10 of 12 and 6 of 7, so at most one
        // gesture can reach the threshold in one evaluation and ties never decide the result.
        DeviceUtils.DeviceTier.HIGH -> 10   // high tier: 10
        DeviceUtils.DeviceTier.MID -> 6    // mid tier: 6
    }

    init {
        // postValue is used, so the initial single-talk flag reaches observers on a later
        // main-thread pass.
        _showSingleTalk.postValue(repos.isOnlySingleTalk())
        L.d(TAG, "DevicePerformance: level=${deviceTier}, windowSize=$gestureWindowSize, voteThreshold=$gestureVoteThreshold")
    }

    /**
     * Gesture result listener — classifies, applies voting, and dispatches confirmed gestures.
     * Registered on HandLandmarkDetector singleton.
     */
    private val handResultListener = object : IHandLandmarkResultListener {
        // Worked example for the HIGH tier. Once 12 samples are held and gesture A appears 10
        // times with 2 NONE, A is posted and the history empties, so the next vote needs 12 fresh
        // samples. With 9 A and 3 NONE nothing is confirmed; only the oldest sample is dropped,
        // and the next frame triggers another vote on 12 samples.
        @Synchronized
        override fun onHandLandmarkResult(result: HandLandmarkResult) {
            if (_gestureVerboseLogEnabled) {
                val mpGestureName = result.preferredGesture.label
                L.i(TAG, "[gesture-record] ts=${result.timestampMs}, result=$mpGestureName, " +
                        "inference=${result.inferenceTimeMs}ms, hands=${result.handCount}, " +
                        "source=${result.source}")
            }
            val gesture = result.preferredGesture
            // Set on every frame, before and independent of the vote outcome.
            lastGesture = gesture

            // Sliding window voting: record gesture, evaluate only when window is full
            gestureHistory.addLast(gesture)
            // Until the window fills, frames only accumulate, so the first vote on a MID device
            // happens at the 7th result.
            if (gestureHistory.size < gestureWindowSize) return

            // Counts each distinct gesture in the window; the loop below keeps the value with the
            // highest count.
            val counts = gestureHistory
                .groupingBy { it }
                .eachCount()
            var best = GestureType.NONE
            var max = 0
            for ((g, c) in counts) {
                if (c > max) { max = c; best = g }
            }
            // postValue is used because results arrive off the main thread. A confirmed gesture is
            // posted even when it equals the previous one, so the view can react to a repeated
            // gesture.
            if (max >= gestureVoteThreshold && best != GestureType.NONE) {
                // Confirmed gesture — post to LiveData even if same value
                gestureHistory.clear()
                lastPostedGesture = best
                L.d(TAG, "Gesture confirmed by vote: ${best.label} ($max/$gestureWindowSize)")
                _confirmedGesture.postValue(best)
                _handDetectionResult.postValue(result)
                // -1 means the gesture has no C++ counterpart
                val cppGestureCode = best.cppCode
                // Gestures whose cppCode is -1 are still posted to the UI but leave the current
                // native sticker unchanged.
                if (cppGestureCode != -1) {
                    repos.setGestureType(cppGestureCode)
                }
                L.d(TAG, "setGestureType → C++: $cppGestureCode (${best.label})")
            } else if (best == GestureType.NONE && max >= gestureVoteThreshold) {
                // Strong vote for NONE — clear sticker from C++
                gestureHistory.clear()
                // A window dominated by NONE removes the sticker and restarts collection from an
                // empty window.
                repos.setGestureType(-1)
            } else {
                // No dominant vote — slide window forward by removing oldest entry
                gestureHistory.removeFirst()
            }
        }

        override fun onHandLandmarkError(errorCode: Int, errorMessage: String) {
            L.e(TAG, "handResultListener error: code=$errorCode, msg=$errorMessage")
        }
    }

    /**
     * Remote frame listener — delivers YUV frames from the remote camera (P2P)
     * to HandLandmarkDetector for live-stream gesture detection.
     *
     * Results arrive asynchronously via [handResultListener].
     */
    private val remoteFrameListener = object : AbsP2pCameraListener() {
        private fun handleRemoteGestureFrame(
            y: ByteBuffer?,
            u: ByteBuffer?,
            v: ByteBuffer?,
            width: Int,
            height: Int,
            timestampMs: Long,
        ) {
            // Frames are dropped while gestures are disabled, while the detector is not ready, or
            // when any YUV plane is missing, so detection costs nothing in those states.
            if (!_gestureEnabled || !handDetector.isReady || y == null || u == null || v == null) {
                return
            }
            // A timestamp of zero or below is replaced with wall-clock milliseconds, so the
            // detector always receives a positive time value.
            handDetector.detectLiveStream(
                y, u, v, width, height,
                timestampMs.takeIf { it > 0L }
                    ?: System.currentTimeMillis()
            )
        }

        override fun onReceiveVideoFrameData(
            sessionId: Int,
            y: ByteBuffer?,
            u: ByteBuffer?,
            v: ByteBuffer?,
            videoFrameInfo: ThingVideoFrameInfo?,
            camera: Any?,
        ) {
            // Frames that arrive without frame info are ignored, because width, height and
            // timestamp come only from it.
            val info = videoFrameInfo ?: return
            handleRemoteGestureFrame(
                y,
                u,
                v,
                info.width,
                info.height,
                info.timeStamp
            )
        }

        override fun onReceiveFrameYUVData(
            sessionId: Int,
            y: ByteBuffer?,
            u: ByteBuffer?,
            v: ByteBuffer?,
            width: Int,
            height: Int,
            nFrameRate: Int,
            nIsKeyFrame: Int,
            timestamp: Long,
            nProgress: Long,
            nDuration: Long,
            camera: Any?,
        ) {
            // Both callbacks funnel into the same handler, so a frame takes the same path
            // whichever callback the player uses.
            handleRemoteGestureFrame(y, u, v, width, height, timestamp)
        }
    }

    // ======================== Video Clarity ========================

    /** Currently selected video clarity */
    private val _videoClarity = MutableLiveData<Int>()
    val videoClarity: LiveData<Int> = _videoClarity

    // ======================== PTZ ========================

    private val _ptzFeedback = MutableLiveData<String>()
    val ptzFeedback: LiveData<String> = _ptzFeedback

    // ======================== Navigation ========================

    private val _toastMessage = MutableLiveData<Int>()
    val toastMessage: LiveData<Int> = _toastMessage

    // ======================== Video Resolution ========================

    private val _yuvStatus = MutableLiveData(Pair(0, 0))
    /**
     * Starts at (0, 0) until notifyVideoResolution sees real dimensions.
     */
    val yuvStatus: LiveData<Pair<Int, Int>> = _yuvStatus

    init {
        // Registering here makes onResume, onPause and onDestroy of this class follow the screen
        // lifecycle without calls from the view. The repository is registered as an observer on
        // the same lifecycle.
        lifecycle.addObserver(this)
        lifecycle.addObserver(repos)
    }

    // ======================== Device Name ========================

    fun getDeviceName(): String = repos.getDeviceName() ?: ""

    // ======================== Video Resolution ========================

    fun notifyVideoResolution() {
        val w = repos.getVideoWidth()
        val h = repos.getVideoHeight()
        // Posts only positive sizes that differ from the value already applied. For example,
        // 1280×720 followed again by 1280×720 posts once, while 0×720 never posts.
        if (w > 0 && h > 0 &&
            (_yuvStatus.value?.first != w || _yuvStatus.value?.second != h)
        ) {
            _yuvStatus.postValue(Pair(w, h))
        }
    }

    // ======================== Init ========================

    fun setMessageId(id: String?) { messageId = id }

    fun initData() {
        // Uses setValue, so initData must be called on the main thread.
        _callUiState.value = ThingCallUIState.RINGING
        _videoClarity.value = getDefaultVideoClarity()
        queryBoundDoorLock()
        initSupportVoiceTypes()
        accessLockSupport()
        repos.checkPrivacyModeOnEnter()
        // Registered last, after the lock and voice state above is requested.
        observeModelEvents()
    }

    fun generateMonitor(monitor: Any?) { repos.generateMonitor(monitor) }

    fun getSdkProvider(): Int = repos.getSdkProvider()

    fun initMedia() {
        try {
            val ringTime = longArrayOf(2000, 1000)
            MediaUtils.playMedia(context, true, true, ringTime, true, PlayMediaEnum.LONGBELL)
        } catch (e: Exception) {
        }
    }

    fun stopMedia() { MediaUtils.stopMedia(context) }

    // ======================== Connect & Accept ========================

    fun doRetry() {
        // An offline device fails at once without attempting a P2P connection.
        if (!repos.isOnline()) {
            L.i(TAG, "device is offline")
            _connectStatus.value = DoorBellConnectStatus.FAILED
            return
        }
        connect { success ->
            if (success) {
                // A connect that finishes after hangUp or cancel starts no playback.
                if (!isHangUp) {
                    startPlay()
                    // Re-start talk if user previously accepted
                    if (isAccepted) {
                        // After a resume, talk is restored only for a call that was already
                        // accepted.
                        if (PermissionUtils.hasRecordPermission()) {
                            startTalk()
                        } else {
                            // Permission denied — notify UI so button icon resets to "enable"
                            _talkStarted.postValue(false)
                        }
                    }
                }
            }
        }
    }

    private fun connect(callback: (Boolean) -> Unit) {
        // An existing connection skips both the CONNECTING state and the repository call.
        if (repos.isConnect()) { callback(true); return }
        _connectStatus.value = DoorBellConnectStatus.CONNECTING
        repos.connect(
            onSuccess = {
                if (repos.isConnect()) {
                    // The success callback alone is not trusted; isConnect is checked again, and a
                    // false result is reported as FAILED.
                    callback(true)
                } else {
                    _connectStatus.postValue(DoorBellConnectStatus.FAILED)
                    callback(false)
                }
            },
            onFailure = {
                _connectStatus.postValue(DoorBellConnectStatus.FAILED)
                callback(false)
            }
        )
    }

    private fun startPlay() {
        // Called from the connect callback; it sets the state with setValue, so that callback must
        // run on the main thread.
        _connectStatus.value = DoorBellConnectStatus.CONNECTING
        repos.startPlay(
            onSuccess = { _connectStatus.postValue(DoorBellConnectStatus.PLAYING) },
            onFailure = { _connectStatus.postValue(DoorBellConnectStatus.FAILED) }
        )
    }

    fun accept() {
        // Repeated taps return here, so the ring stops once and the SDK is told about the answer
        // only once.
        if (isAccepted) return
        stopMedia()
        isAccepted = true
        // The SDK is skipped when the call model already shows this client as the one that
        // answered.
        if (!isAcceptedCall() && messageId != null) {
            ThingIPCSdk.getDoorbell()?.getIPCDoorBellManagerInstance()
                ?.answerDoorBellCall(messageId)
        }
        // Start talk when record permission is granted; otherwise show the talk
        // icon in disabled state.
        if (PermissionUtils.hasRecordPermission()) {
            startTalk()
        } else {
            _talkStarted.postValue(false)
        }
    }

    fun hangUp() {
        // The flag is set first so that connect, talk or clarity callbacks still in flight see the
        // call as over.
        isHangUp = true
        repos.stopTalk()
        repos.stopPlay()
        stopMedia()
        // A call never accepted is not reported as hung up; cancel covers the refuse case instead.
        if (isAccepted && messageId != null) {
            ThingIPCSdk.getDoorbell()?.getIPCDoorBellManagerInstance()
                ?.hangupDoorBellCall(messageId)
        }
        // Disconnect comes after talk and playback are stopped.
        repos.disconnect()
    }

    fun cancel() {
        // Only marks the call as refused through the SDK; playback, talk and the connection are
        // left running here.
        isHangUp = true
        if (messageId != null) {
            ThingIPCSdk.getDoorbell()?.getIPCDoorBellManagerInstance()
                ?.refuseDoorBellCall(messageId)
        }
    }

    fun finishDoorBellCall() {
        // Same teardown as hangUp, followed by a signal for the view to close.
        isHangUp = true
        repos.stopTalk()
        repos.stopPlay()
        stopMedia()
        if (isAccepted && messageId != null) {
            ThingIPCSdk.getDoorbell()?.getIPCDoorBellManagerInstance()
                ?.hangupDoorBellCall(messageId)
        }
        repos.disconnect()
        _finishCall.postValue(true)
    }

    // ======================== Talk ========================

    fun startTalk() {
        // Returns early while talking, so a second call does not open another talk session.
        if (repos.isTalking()) return
        // In single-talk mode no talk stream is started here; handleSpeak(true) still answers the
        // call, turns on sound and moves the UI to CALLING.
        if (repos.isOnlySingleTalk()) {
            _showSingleTalk.postValue(true)
            handleSpeak(true)
            return
        }
        // Without record permission, the system permission request is started, and no talk or
        // speaker state is posted.
        if (PermissionUtils.hasRecordPermission()) {
            repos.startTalk(
                onSuccess = { handleSpeak(true) },
                onFailure = { handleSpeak(false) }
            )
        } else {
            // The permission result is not handled in this class, so talk begins only on a later
            // call such as doRetry on resume.
            PermissionUtils.requestPermission(context, android.Manifest.permission.RECORD_AUDIO, 11)
        }
    }

    fun stopTalk() {
        repos.stopTalk()
        _talkStarted.postValue(false)
    }

    fun changeTalk() {
        // Unlike startTalk, a toggle only updates talkStarted; it does not answer the call, enable
        // sound or change callUiState.
        if (repos.isTalking()) {
            repos.stopTalk()
            _talkStarted.postValue(false)
        } else {
            if (PermissionUtils.hasRecordPermission()) {
                repos.startTalk(
                    onSuccess = { _talkStarted.postValue(true) },
                    onFailure = { _talkStarted.postValue(false) }
                )
            } else {
                PermissionUtils.requestPermission(context, android.Manifest.permission.RECORD_AUDIO, 11)
            }
        }
    }

    fun startSingleSpeaking(): Boolean {
        // Calls the raw model directly without callbacks, so talkStarted and speakerOn do not
        // change during single-talk speaking.
        if (repos.isTalking()) repos.getRawModel().stopTalk(null, null)
        // Returns false whenever requestPermission reports false, and then no talk is started.
        if (!PermissionUtils.requestPermission(context, android.Manifest.permission.RECORD_AUDIO, 11))
            return false
        repos.getRawModel().startTalk(null, null)
        // Mutes only when the call mode is 1 and the device is not already muting, so an existing
        // mute is left as it is.
        if (repos.getCallMode() == 1 && !repos.isMuting()) repos.setMute(1)
        return true
    }

    fun stopSingleSpeaking() {
        repos.getRawModel().stopTalk(null, null)
        // Unmutes unconditionally, even if the mute was on before speaking began.
        repos.setMute(0)
    }

    private fun handleSpeak(success: Boolean) {
        // Talk callbacks that arrive after hang-up change nothing.
        if (isHangUp) return
        if (success) {
            // A successful talk start also answers the call with the SDK when that has not
            // happened yet, covering a talk started before accept.
            if (!isAcceptedCall() && messageId != null) {
                ThingIPCSdk.getDoorbell()?.getIPCDoorBellManagerInstance()
                    ?.answerDoorBellCall(messageId)
            }
            turnOnSound()
        }
        _talkStarted.postValue(success)
        // CALLING is posted only on success; a failed start leaves the UI state as it was.
        if (success) _callUiState.postValue(ThingCallUIState.CALLING)
    }

    // ======================== Sound ========================

    fun turnOnSound() {
        // speakerOn reflects the outcome of the repository call rather than the request.
        repos.startPlaySound(
            onSuccess = { _speakerOn.postValue(true) },
            onFailure = { _speakerOn.postValue(false) }
        )
    }

    fun turnOffSound() {
        // Both outcomes post false, so the speaker icon shows off even when stopping failed.
        repos.stopPlaySound(
            onSuccess = { _speakerOn.postValue(false) },
            onFailure = { _speakerOn.postValue(false) }
        )
    }

    // ======================== State Queries ========================

    fun isAcceptedCall(): Boolean {
        // Returns false when there is no message id, no doorbell SDK, or no call model for the id.
        if (messageId == null) return false
        val doorbell = ThingIPCSdk.getDoorbell() ?: return false
        val callModel = doorbell.getIPCDoorBellManagerInstance()
            .getCallModelByMessageId(messageId)
        return callModel != null && callModel.isAnsweredBySelf
    }

    // ======================== Lock ========================

    private fun queryBoundDoorLock() {
        // Only a found lock id is handled; an empty bind list leaves bindLockId null, so
        // hasBindLock stays false.
        repos.getBindList(
            onLockId = { lockId ->
                bindLockId = lockId
                showDoorLockView()
            },
            onEmpty = null
        )
    }

    private var bindLockId: String? = null

    private fun showDoorLockView() {
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no lock.
     */
    fun hasBindLock(): Boolean = !TextUtils.isEmpty(bindLockId)

    fun openDoor() {
        // The checks run in order (bound lock, device known, device online, remote unlock
        // supported), and each failure posts its own message and stops.
        if (!hasBindLock()) return
        val deviceBean = ThingIPCSdk.getHomeProxy()?.getDataInstance()
            ?.getDeviceBean(bindLockId)
        if (deviceBean == null) {
            _toastMessage.postValue(R.string.no_device_found)
            return
        }
        if (!deviceBean.getIsOnline()) {
            _toastMessage.postValue(R.string.equipment_offline)
            return
        }
        if (!repos.isSupportRemoteUnlockRequest()) {
            _unlockResult.postValue(UnlockEvent.REMOTE_NOT_SUPPORT)
            return
        }
        // Clearing this before showing the slider lets the next lock result from the bus reach the
        // UI.
        isShowedUnlockResult = false
        _unlockResult.postValue(UnlockEvent.SHOW_SLIDE_UNLOCK)
    }

    fun openDoorRequest() {
        // No bound lock means no request.
        val lockId = bindLockId ?: return
        repos.openDoorRequest(
            lockId,
            onSuccess = {
                if (isAccepted) {
                    // If device supports response monitoring, result comes via dp update.
                    // Either way the slide button is reset.
                    if (repos.isSupportRemoteUnlockResult() ||
                        repos.isSupportRemoteUnlockMonitor() ||
                        repos.isSupportRemoteUnlockBluetooth()
                    ) {
                        L.i(TAG, "unlock success, waiting for dp update")
                    }
                    // RESET_SLIDE is posted on every success while accepted; the support check
                    // above only adds a log line, and the actual result arrives through the bus
                    // handlers.
                    _unlockResult.postValue(UnlockEvent.RESET_SLIDE)
                }
            },
            onFailure = {
                if (isAccepted) {
                    _unlockResult.postValue(UnlockEvent.UNLOCK_FAILED)
                }
            }
        )
        // Runs right after the request is sent, before its callbacks fire.
        isOpening = false
    }

    fun closeUnlock() {
        // The close request is sent only to devices that support remote unlock requests, but
        // isOpening is cleared in every case.
        if (repos.isSupportRemoteUnlockRequest()) {
            repos.sendRemoteUnlockCloseRequest()
        }
        isOpening = false
    }

    fun accessLockSupport() {
        repos.accessLockSupport {
            val lockModel = repos.getLockModel()
            L.d(TAG, "accessLockSupport: $lockModel")
            // A null lock model posts nothing, so observers keep the previous list.
            if (lockModel != null) {
                _supportLocks.postValue(lockModel)
            }
        }
    }

    fun changeLockStatus(dpCode: String, value: Boolean) {
        repos.changeLockStatus(
            dpCode, value,
            onSuccess = { _toastMessage.postValue(R.string.success) },
            onFailure = { _toastMessage.postValue(R.string.fail) }
        )
    }

    /**
     * Lets the caller handle the result directly instead of the toast that the overload above
     * posts.
     */
    fun changeLockStatus(dpCode: String, value: Boolean, success: () -> Unit, failure: () -> Unit) {
        repos.changeLockStatus(dpCode, value, onSuccess = success, onFailure = failure)
    }

    // ======================== Reply ========================

    fun isSupportReply(): Boolean = repos.isSupportReply()

    fun getReplyData(callback: (Boolean, @JvmSuppressWildcards List<AudioBean>) -> Unit) {
        repos.getReplyData { success, list -> callback(success, list) }
    }

    fun reply(audioBean: AudioBean) {
        // The business code is fetched first; the reply JSON pairs it with the chosen audio id.
        repos.getBizCodeByPid { code ->
            val json = JSONObject()
            json["code"] = code
            json["id"] = audioBean.id
            repos.replyVoice(
                json.toJSONString(),
                onSuccess = {
                    _replySuccess.postValue(true)
                    _finishCall.postValue(true)
                },
                onFailure = { _replyFailed.postValue(true) }
            )
        }
    }

    // ======================== Mute ========================

    fun changeMute() {
        // Toggles the device mute from its current state rather than from isMicMuted, and does not
        // update that field.
        val muting = repos.isMuting()
        repos.setMute(if (muting) 0 else 1)
        // Posts the old muting value. When muted, the call unmutes and speakerOn becomes true;
        // when unmuted, it mutes and speakerOn becomes false.
        _speakerOn.postValue(muting)
    }

    // ======================== PTZ ========================

    fun isSupportPTZ(): Boolean {
        val mmqttCamera = mMQTTCamera
        // Returns false when there is no MQTT camera or no PTZ manager.
        return mmqttCamera?.ptzManager?.querySupportByDPCode("ptz_control") ?: false
    }

    fun setPointDirection(direction: PTZDirection) {
        val mmqttCamera = mMQTTCamera
        val ptzManager = mmqttCamera?.ptzManager ?: return
        // A missing PTZ manager makes this a no-op with no feedback.
        ptzManager.publishDps("ptz_control", direction.dpValue, object : IResultCallback {
            override fun onSuccess() {
                // mMQTTCamera is read again inside the callback instead of reusing the captured
                // value, so the check uses the camera present when the reply arrives.
                val currentCamera = mMQTTCamera
                val currentManager = currentCamera?.ptzManager
                val currentValue = if (currentCamera != null && currentManager != null)
                    currentManager.getCurrentValue("ptz_control", String::class.java) else null
                // Feedback is posted only when the current value is the ROTATE or CALIBRATING
                // value; other directions produce nothing.
                if (currentValue == PTZDirection.ROTATE.dpValue || currentValue == PTZDirection.CALIBRATING.dpValue) {
                    _ptzFeedback.postValue(currentValue)
                }
            }
            override fun onError(code: String, error: String) {
                L.d(TAG, " code $code" + "error $error")
            }
        })
    }

    fun stopPTZ() {
        // Stop is published without a callback, so failures are not reported.
        mMQTTCamera?.ptzManager?.publishDps("ptz_stop", true, null)
    }

    fun isSupportZoom(): Boolean {
        val mmqttCamera = mMQTTCamera
        return mmqttCamera?.ptzManager?.querySupportByDPCode("zoom_control") ?: false
    }

    fun startZoom(focus: CameraFocus) {
        // Zoom is published on the camera itself, while stopZoom goes through its PTZ manager.
        mMQTTCamera?.publishDP("zoom_control", focus.dpValue, null)
    }

    fun stopZoom() {
        mMQTTCamera?.ptzManager?.publishDps("zoom_stop", true, null)
    }

    // ======================== Motion Tracking ========================

    fun isSupportMotionTracking(): Boolean {
        return mMQTTCamera?.querySupportByDPCode("motion_tracking") ?: false
    }

    fun fetchMotionTrackingStatus() {
        val value = mMQTTCamera?.queryValueByDPCode("motion_tracking", Boolean::class.java)
        // A missing camera or value is posted as false.
        _motionTrackingStatus.postValue(value ?: false)
    }

    fun setMotionTrackingEnabled(enable: Boolean) {
        val mmqttCamera = mMQTTCamera
        val ptzManager = mmqttCamera?.ptzManager ?: return
        // The LiveData changes only on success; on error the UI keeps the old value and the error
        // is logged.
        ptzManager.publishDps("motion_tracking", enable, object : IResultCallback {
            override fun onSuccess() {
                _motionTrackingStatus.postValue(enable)
            }
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "setMotionTrackingEnabled onError code=$code, error=$error")
            }
        })
    }

    // ======================== Video Clarity ========================

    fun isEnableClarity(): Boolean {
        val cameraConfig = ThingIPCSdk.getCameraInstance()?.getCameraConfig(mDevId)
        val num = cameraConfig?.videoNum ?: -1
        // A missing config gives -1, and -1 or a single stream disables clarity switching. For
        // example, videoNum 2 gives true and videoNum 1 gives false.
        return num != 1 && num != -1
    }

    fun getSupportedClarities(): List<Int> {
        val cameraConfig = ThingIPCSdk.getCameraInstance()?.getCameraConfig(mDevId)
            ?: return emptyList()
        val rawJson = cameraConfig.rawDataJsonStr
        // The parsed clarity list is preferred; a parse error or empty list falls through to the
        // videoNum fallback below.
        if (!rawJson.isNullOrEmpty()) {
            try {
                val bean = JSONObject.parseObject(rawJson, CameraInfoBean::class.java)
                val claritys = bean?.vedioClaritys
                if (claritys != null && claritys.isNotEmpty()) return claritys.toList()
            } catch (_: Exception) {}
        }
        // One stream or fewer gives only the default clarity; more gives the fixed pair 2 and 4.
        return if (cameraConfig.videoNum <= 1) {
            listOf(getDefaultVideoClarity())
        } else {
            listOf(2, 4)
        }
    }

    fun setVideoClarity(clarity: Int) {
        // Talk and speaker state are captured before playback stops, because stopping resets them
        // and the success path needs the old values to restore them.
        val wasTalking       = repos.isTalking()
        val wasSpeaking      = _speakerOn.value == true

        if (wasTalking) {
            repos.stopTalk()
        }
        // Playback is stopped before restarting with the new clarity.
        repos.stopPlay()

        _connectStatus.value = DoorBellConnectStatus.CONNECTING

        // Clarity is published only after the new stream plays, so a failed switch keeps the old
        // value in videoClarity.
        repos.startPlayWithClarity(
            clarity = clarity,
            onSuccess = {
                _videoClarity.postValue(clarity)
                _connectStatus.postValue(DoorBellConnectStatus.PLAYING)
                if (isAccepted && !isHangUp) {
                    // Resume talk if it was active before the play stop.
                    if (wasTalking && PermissionUtils.hasRecordPermission()) {
                        repos.startTalk(
                            onSuccess = {
                                if (!isHangUp) {
                                    _talkStarted.postValue(true)
                                    if (wasSpeaking) turnOnSound()
                                }
                            },
                            onFailure = {
                                // Re-enable speaker then expose button as tappable.
                                if (!isHangUp) {
                                    _talkStarted.postValue(false)
                                    if (wasSpeaking) turnOnSound()
                                }
                            }
                        )
                    } else {
                        // No active talk — restore listen-only speaker only if it was on.
                        if (wasTalking) _talkStarted.postValue(false)
                        // Sound is restored only if it was on before; talk was either not running
                        // or permission is gone.
                        if (wasSpeaking) turnOnSound()
                    }
                }
            },
            onFailure = {
                _connectStatus.postValue(DoorBellConnectStatus.FAILED)
                // Reset pipeline states so the UI reflects reality.
                if (wasTalking) _talkStarted.postValue(false)
                if (wasSpeaking) _speakerOn.postValue(false)
            }
        )
    }

    fun getDefaultVideoClarity(): Int {
        // let is applied to a nullable Int, so a missing config, camera or negative value all
        // yield 4. For example, -1 gives 4 and 2 gives 2.
        return ThingIPCSdk.getCameraInstance()?.getCameraConfig(mDevId)?.defaultDefinition.let {
            if (it != null && it >= 0) it else 4
        }
    }

    // ======================== Voice Changer ========================

    private fun initSupportVoiceTypes() {
        // Types are listed in the order the menu shows them, not in numeric order.
        val list = listOf(
            VoiceTypeBean(0),
            VoiceTypeBean(3),
            VoiceTypeBean(1),
            VoiceTypeBean(4),
            VoiceTypeBean(2)
        )
        // Uses setValue, so this must run on the main thread as part of initData.
        _voiceTypes.value = list
    }

    fun changeVoice(bean: VoiceTypeBean) {
        L.d(TAG, "changeVoice type=${bean.type}")
        repos.changeVoice(bean)
    }

    fun selectLastChangeVoiceMode(): Int = repos.selectLastChangeVoiceMode()

    fun getLastVoiceMode(): Int = repos.getLastVoiceMode()

    fun isSupportHideVoiceChange(): Boolean = repos.isSupportHideVoiceChange()

    // ======================== Event Observation ========================

    /** Removes what observeModelEvents registered on the bus; onCleared runs them. */
    private val busObserverRemovals = mutableListOf<() -> Unit>()

    /**
     * observeForever keeps delivering while the screen is paused, so every registration records
     * its own removal for onCleared to run.
     */
    private fun <T> MutableLiveData<T>.observeUntilCleared(observer: Observer<T>) {
        observeForever(observer)
        busObserverRemovals.add { removeObserver(observer) }
    }

    private fun observeModelEvents() {
        // These observe forever, so they keep firing while the screen is paused. They are
        // registered once per view model, also when initData runs again, and onCleared removes them.
        if (busObserverRemovals.isNotEmpty()) return
        // Both the first frame and a frame-info change re-check the video size; false values are
        // ignored.
        ThingLiveBus.with("video_first_frame", Boolean::class.java).observeUntilCleared { if (it == true) notifyVideoResolution() }
        ThingLiveBus.with("video_frame_info_change", Boolean::class.java).observeUntilCleared { if (it == true) notifyVideoResolution() }
        // 遥控解锁请求
        ThingLiveBus.with("4110", Int::class.java).observeUntilCleared { data ->
            data ?: return@observeUntilCleared
            // Null payloads are skipped before any handler runs.
            handleUnlockRequest(data)
        }
        // 遥控解锁结果
        ThingLiveBus.with("4111", Boolean::class.java).observeUntilCleared { data ->
            data ?: return@observeUntilCleared
            handleUnlockResultEvent(data)
        }
        // 远程开锁结果反馈
        ThingLiveBus.with("4112", Int::class.java).observeUntilCleared { data ->
            data ?: return@observeUntilCleared
            handleUnlockMonitor(data)
        }
        // 蓝牙开锁
        ThingLiveBus.with("4113", Int::class.java).observeUntilCleared { data ->
            data ?: return@observeUntilCleared
            // The payload is passed to the UI unchanged, with no accept check, unlike the other
            // unlock events.
            _unlockResult.postValue(UnlockEvent.BluetoothResult(data))
        }
        // 锁类型
        ThingLiveBus.with("4115", Int::class.java).observeUntilCleared { data ->
            data ?: return@observeUntilCleared
            _lockUpdate.postValue(data)
        }
        // 网络卡顿（弱网）
        ThingLiveBus.with("4120", Boolean::class.java).observeUntilCleared {
            _networkPoor.postValue(it != true)
        }
        // 隐私模式开启 → 自动挂断
        ThingLiveBus.with("4130", Boolean::class.java).observeUntilCleared {
            // Only a true value ends the call: the call is refused with the SDK and the screen is
            // then asked to close.
            if (it == true) {
                L.i(TAG, "Privacy mode enabled, canceling call")
                _toastMessage.postValue(R.string.ipc_doorbell_call_private)
                cancel()
                _finishCall.postValue(true)
            }
        }
    }

    /**
     * Unlock events before accept are ignored.
     */
    private fun handleUnlockRequest(data: Int) {
        if (!isAccepted) return
        // A positive value shows the slider once until isOpening is cleared; zero or negative
        // values always show the accept-open prompt and clear the flag.
        if (data > 0) {
            if (!isOpening) {
                _unlockResult.postValue(UnlockEvent.SHOW_SLIDE_UNLOCK)
                isOpening = true
            }
        } else {
            _unlockResult.postValue(UnlockEvent.SHOW_ACCEPT_OPEN)
            isOpening = false
        }
    }

    /**
     * Only the first result after openDoor is shown; later events are dropped until openDoor
     * clears the flag.
     */
    private fun handleUnlockResultEvent(data: Boolean) {
        if (!isAccepted) return
        if (!isShowedUnlockResult) {
            _unlockResult.postValue(UnlockEvent.Result(data))
            isShowedUnlockResult = true
        }
    }

    private fun handleUnlockMonitor(data: Int) {
        if (!isAccepted) return
        if (!isShowedUnlockResult) {
            // Here 0 maps to a successful result and any other value maps to failure.
            _unlockResult.postValue(UnlockEvent.Result(data == 0))
            isShowedUnlockResult = true
        }
    }

    // ======================== DefaultLifecycleObserver ========================

    override fun onResume(owner: LifecycleOwner) { doRetry() }

    /**
     * Pausing stops talk, speaker and playback but keeps the connection, and the next onResume
     * runs doRetry.
     */
    override fun onPause(owner: LifecycleOwner) {
        repos.stopTalk()
        turnOffSound()
        repos.stopPlay()
    }

    /**
     * Hand detection is torn down before the P2P session, and the ring is stopped in case the
     * screen closes while still ringing.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        stopMedia()
        destroyHandDetection()
        repos.destroyP2P()
    }

    override fun onCleared() {
        super.onCleared()
        // Runs every removal recorded by observeUntilCleared, detaching the forever-observers from
        // the bus.
        busObserverRemovals.forEach { it() }
    }

    // ======================== Companion ========================

    companion object {
        private const val TAG = "DoorBellDirectVM"
    }
}
