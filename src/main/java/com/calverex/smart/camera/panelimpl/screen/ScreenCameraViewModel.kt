/*
 * Drives a screen device's camera panel during an intercom call. It turns lifecycle events,
 * call-state updates from ThingCallSDK and session events from CameraRepository into LiveData that
 * the UI observes. Control runs from onResume through connectDevice to startPreview, and call
 * updates decide when to unmute, post a UI state and open the phone-to-device video channel. The
 * flags isOpenCamera, isCameraOpening, isVideoPause and isVideoConnect are shared by the
 * camera-toggle path, repository callbacks and teardown, which is why disConnectCameraChannel
 * resets them together. initData must run before preview, because startPreview does nothing while
 * the clarity LiveData has no value.
 */
package com.calverex.smart.camera.panelimpl.screen

import android.Manifest
import android.content.Context
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.api.MicroContext
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.call.module.api.ThingCallSDK
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.camera.base.utils.DeviceInfoUtils
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.devicecontrol.MqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean
import com.calverex.smart.camera.panelimpl.base.vm.BaseMQTTViewModel
import com.calverex.smart.camera.panelimpl.screen.bean.CameraOperaStatus
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState
import com.calverex.smart.camera.panelimpl.screen.bean.VideoPlayerStatus
import com.calverex.smart.camera.panelimpl.screen.bean.VideoTalkStatus
import com.calverex.smart.camera.panelimpl.screen.repos.CameraRepository
import com.calverex.smart.camera.panelimpl.screen.repos.ScreenCameraListener
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.PermissionUtils
import com.calverex.smart.ipc.panel.api.AbsCameraStateService
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.stencil.component.media.MediaUtils
import com.calverex.stencil.component.media.PlayMediaEnum

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registers itself and its repository as lifecycle observers on construction, and acts both as the
 * repository's listener and as the ICallInterface that the call SDK notifies.
 */
open class ScreenCameraViewModel(mDevId: String, val lifecycle: Lifecycle) :
    BaseMQTTViewModel(mDevId), DefaultLifecycleObserver, ScreenCameraListener,
    ICallInterface {

    /**
     * 是否接听
     */
    var isAccept: Boolean = false

    /**
     * 是否拒绝
     */
    var isHangUp: Boolean = false

    /**
     * 是否开启视频
     */
    protected var isOpenCamera: Boolean = false

    /**
     * 是否正在开启摄像头
     */
    private var isCameraOpening: Boolean = false

    /**
     * 是否暂停视频
     */
    private var isVideoPause: Boolean = false

    /**
     * 是否视频通话
     */
    var isVideoCall: Boolean = true

    /**
     * 是否保持连接
     */
    private var isKeepConnect = false

    /**
     * 视频通话是否建立连接
     */
    protected var isVideoConnect: Boolean = false

    /**
     * Set when a session event triggers a reconnect attempt. If another unclassified session error
     * arrives while it is still set, onSessionStatusChanged gives up and disconnects. startPreview
     * and disConnect clear it.
     */
    private var isReConnect = false

    /**
     * Holds the first entry of the device's video params, filled lazily by generateVideoParams. It
     * stays null if the config is missing or fails to parse, and capture then falls back to 240 by
     * 320.
     */
    private var videoParams: CameraInfoBean.MediaParams? = null

    private val _isSupportPTZ = MutableLiveData<Boolean>()

    private val _errorStatus = MutableLiveData<Int>()

    private val _isSupportDeviceVolume = MutableLiveData<Boolean>()

    private val _getDeviceVolume = MutableLiveData<Int>()

    /**
     * Last clarity applied to the stream. It starts at 4, is replaced in initData, and is written
     * back into _getClarity when a clarity change fails.
     */
    private var currentClarity: Int = 4

    private val _getClarity = MutableLiveData<Int>()

    /**
     * Receives the name of the call's target device when callCancel fires, or null if the device
     * lookup fails.
     */
    internal val _callBusyStatus = MutableLiveData<String>()

    private val _connectStatus = MutableLiveData<VideoPlayerStatus>()

    private val _getAudioTalkStatus = MutableLiveData<CameraOperaStatus>()

    private val _getSpeakerStatus = MutableLiveData<CameraOperaStatus>()

    protected val _getMobileCameraStatus = MutableLiveData<VideoTalkStatus?>()

    private val _networkPoor = MutableLiveData<Boolean>()

    /**
     * Created on first access, which happens in init when the listener is assigned, so the
     * repository exists for the whole life of the view model.
     */
    protected val mCameraRepos: CameraRepository by lazy { CameraRepository(mDevId) }

    private val _callUiState = MutableLiveData<ThingCallUIState>()

    /**
     * 挂断、接听，忙线等状态
     */
    val callUiState: LiveData<ThingCallUIState> = _callUiState

    /**
     * 设备名
     */
    val deviceName: String by lazy {
        // Looked up once on first read; an unknown device, or one without a name, yields an empty
        // string.
        MqttCameraDeviceManager.getInstance().getMqttDeviceBean(mDevId)?.name ?: ""
    }

    /**
     * Current call, replaced on each callUpdate and cleared in onDestroy.
     */
    private var call: ThingCall? = null

    private var listener: ICallInterfaceListener? = null

    /**
     * Always set together with listener in setListener. The click notifications in accept, hangUp,
     * initData and onDestroy go through this field.
     */
    private var interfaceListener: ICallInterfaceListener? = null

    /**
     * Drops a second startVideoTalk while one is still pending; the request's completion clears
     * it.
     */
    private val isVideoCalling = AtomicBoolean(false)

    /**
     * Drops repeat startTalk requests while an audio talk start is pending; the request's
     * completion clears it.
     */
    private val isAudioCalling = AtomicBoolean(false)

    private val _ptzFeedback = MutableLiveData<String>()

    /**
     * PTZ 动作回执（正在旋转 / 正在校准）
     */
    val ptzFeedback: LiveData<String> get() = _ptzFeedback

    companion object {
        private const val TAG = "ScreenCameraViewModel"
    }

    /**
     * The repository's listener is assigned before the repository is added as an observer, so its
     * lifecycle callbacks can already report back to this view model.
     */
    init {
        lifecycle.addObserver(this)
        mCameraRepos.cameraListener = this
        lifecycle.addObserver(mCameraRepos)
        when (lifecycle.currentState) {
            Lifecycle.State.CREATED -> {}
            Lifecycle.State.INITIALIZED,
            Lifecycle.State.DESTROYED -> {}

            Lifecycle.State.STARTED,
            Lifecycle.State.RESUMED -> {}
        }
    }

    /**
     * Data-point code checked to see whether the device supplies a frame rate for phone capture.
     */
    private val DP_IPC_SCREEN_SPT_FPS = "ipc_screen_spt_fps"

    /**
     * Remote frames go straight to the base implementation with no extra handling here.
     */
    override fun onRemoteVideoFrameRecved(
        format: Int,
        row: ByteBuffer?,
        post: ByteBuffer?,
        atta: ByteBuffer?,
        width: Int,
        height: Int,
        timeStamp: Long
    ) {
        super.onRemoteVideoFrameRecved(
            format,
            row,
            post,
            atta,
            width,
            height,
            timeStamp
        )
    }


    val isSupportPTZ: LiveData<Boolean> get() = _isSupportPTZ


    val isSupportDeviceVolume: LiveData<Boolean> get() = _isSupportDeviceVolume

    val deviceVolume: LiveData<Int> get() = _getDeviceVolume

    val videoClarity: LiveData<Int> get() = _getClarity

    val connectStatus: LiveData<VideoPlayerStatus> get() = _connectStatus

    val audioTalkStatus: LiveData<CameraOperaStatus> get() = _getAudioTalkStatus

    val speakerStatus: LiveData<CameraOperaStatus> get() = _getSpeakerStatus

    val mobileCameraStatus: LiveData<VideoTalkStatus?> get() = _getMobileCameraStatus

    /**
     * Uses postValue, so subclasses may call it from any thread.
     */
    protected fun postCallUiState(uiState: ThingCallUIState) {
        _callUiState.postValue(uiState)
    }

    val errorToast: LiveData<Int> get() = _errorStatus

    val callBusyStatus: LiveData<String> get() = _callBusyStatus

    val networkPoor: LiveData<Boolean> get() = _networkPoor

    /**
     * Seeds the capability and clarity LiveData, creates the P2P object, registers with the call
     * SDK and sets the first call UI state. A voice call starts at clarity 65535; a video call
     * starts at the repository default.
     */
    fun initData() {
        _isSupportPTZ.value = isSupportPTZ()
        _isSupportDeviceVolume.value = isSupportDeviceVolume()
        _getDeviceVolume.value = getDeviceVolume()
        mCameraRepos.obtainCameraP2P()
        currentClarity = if (isVideoCall) getDefaultVideoClarity() else 65535
        _getClarity.value = currentClarity
        //添加对应callinterface
        L.i(TAG, "initData addCallInterface")
        val curCall = getCall()
        if (null != curCall) {
            // A separate anonymous ICallInterface is handed to launchUISuccess. It only records
            // the call and forwards OTHER_ANSWERED, while this view model is added below for full
            // state handling.
            ThingCallSDK.getCallModelService()?.launchUISuccess(curCall, object : ICallInterface {
                private var call: ThingCall? = null
                private var listener: ICallInterfaceListener? = null

                override fun getCall(): ThingCall? {
                    return call
                }

                override fun setCall(call: ThingCall?) {
                    this.call = call
                }

                override fun getListener(): ICallInterfaceListener? {
                    return listener
                }

                override fun setListener(listener: ICallInterfaceListener?) {
                    this.listener = listener
                }

                override fun callStart(call: ThingCall) {
                }

                override fun callUpdate(call: ThingCall) {
                    setCall(call)
                    L.i(
                        TAG,
                        "launchUISuccess,call.targetState --" + call.getTargetState() + ",sessionId=" + call.getSessionId()
                    )
                    when (call.getTargetState()) {
                        ThingTargetState.OTHER_ANSWERED -> {
                            _callUiState.postValue(ThingCallUIState.OTHER_ANSWERED)
                        }
                    }
                }

                override fun callCancel(call: ThingCall) {
                }

                override fun timeout() {
                }
            })
            // Undone by removeCallInterface in onDestroy.
            ThingCallSDK.getCallModelService()?.addCallInterface(curCall, this)
        }
        // Outgoing calls show an initiating state that matches isVideoCall. Incoming calls, or a
        // missing call (null makes the comparison false), start the doorbell ring, notify onRing
        // and show RINGING.
        if (getCall()?.getOutgoing() == true) {
            _callUiState.value =
                if (isVideoCall) ThingCallUIState.INITIATING_VIDEO else ThingCallUIState.INITIATING_VOICE
        } else {
            startRing()
            interfaceListener?.onRing()
            _callUiState.value = ThingCallUIState.RINGING
        }

        // keepConnect in the call extras counts only when it is a real Boolean; a missing key or
        // any other type gives false.
        val keepConnect = getCall()?.getExtra()?.get("keepConnect")
        isKeepConnect = if ((keepConnect is Boolean)) {
            keepConnect
        } else {
            false
        }
        val inPreviewDevId = ActivityUtils.getInScreenCameraDeviceId()
        L.i(TAG, "inPreviewDevId :$inPreviewDevId")
        // The link is also kept when this same device is already open in the screen-camera
        // preview, so disConnect will not tear down a P2P link that the preview still uses.
        if (!isKeepConnect
            && !TextUtils.isEmpty(inPreviewDevId)
            && inPreviewDevId == mDevId
        ) {
            L.i(TAG, "inPreviewDevId true")
            isKeepConnect = true
        }
    }


    /**
     * 获取用户头像
     */
    fun getUserIcon(): Uri? {
        // Returns null when there is no logged-in user or the user has no head picture.
        var uri: Uri? = null
        val currentUser = ThingIPCSdk.getHomeProxy()?.userInstance?.user
        if (null != currentUser) {
            uri = currentUser.headPic?.let {
                Uri.parse(it)
            }
        }
        return uri
    }

    /**
     * Returns a fixed false, which initData publishes as is.
     */
    private fun isSupportDeviceVolume(): Boolean {
        return false
    }

    /**
     * Returns a fixed 0, which initData publishes as the starting volume.
     */
    private fun getDeviceVolume(): Int {
        return 0
    }

    /**
     * False when the camera object or its PTZ manager is absent, or when the device does not
     * support the ptz_control data point.
     */
    private fun isSupportPTZ(): Boolean {
        return mMQTTCamera?.ptzManager?.querySupportByDPCode(
            "ptz_control"
        ) ?: false
    }

    /**
     * 方向控制
     */
    fun setPointDirection(direction: PTZDirection) {
        // After a successful publish, it reads ptz_control back and forwards the value to
        // ptzFeedback only when it equals the ROTATE or CALIBRATING value. Errors are only logged.
        mMQTTCamera?.ptzManager?.publishDps(
            "ptz_control",
            direction.dpValue,
            object : IResultCallback {
                override fun onError(code: String, error: String) {
                    L.i(TAG, ""+" code "+code+"error "+error)
                }

                override fun onSuccess() {
                    val value: String? = mMQTTCamera?.ptzManager?.getCurrentValue(
                        "ptz_control",
                        String::class.java
                    )
                    if (value == PTZDirection.ROTATE.dpValue || value == PTZDirection.CALIBRATING.dpValue) {
                        _ptzFeedback.postValue(value)
                    }
                }
            })
    }

    /**
     * PTZ停止
     */
    fun stopPTZ() {
        // Published without a callback, so a failed stop is not reported.
        mMQTTCamera?.ptzManager?.publishDps(
            "ptz_stop",
            true,
            null
        )
    }

    /**
     * 是否支持变焦
     */
    fun isSupportZoom(): Boolean {
        return mMQTTCamera?.ptzManager?.querySupportByDPCode(
            "zoom_control"
        ) ?: false
    }

    /**
     * 变焦开始
     */
    fun startZoom(focus: CameraFocus) {
        // Zoom start goes through the camera's publishDP, while zoom stop goes through the PTZ
        // manager.
        mMQTTCamera?.publishDP(
            "zoom_control",
            focus.dpValue,
            null
        )
    }

    /**
     * 变焦结束
     */
    fun stopZoom() {
        mMQTTCamera?.ptzManager?.publishDps(
            "zoom_stop",
            true,
            null
        )
    }

    /**
     * 视频增强
     */
    fun setVideoEnhanceEnabled(enabled: Boolean): Int {
        return mCameraRepos.setVideoEnhanceEnabled(enabled)
    }

    fun setVideoTalkEnhanceEnabled(enabled: Boolean): Int {
        return mCameraRepos.setVideoTalkEnhanceEnabled(enabled)
    }

    /**
     * 获取视频增强
     */
    fun getVideoEnhanceEnabled(): Boolean {
        return mCameraRepos.getVideoEnhanceEnabled()
    }

    fun getVideoTalkEnhanceEnabled(): Boolean {
        return mCameraRepos.getVideoTalkEnhanceEnabled()
    }

    fun getDefaultVideoClarity(): Int {
        return mCameraRepos.getDefaultVideoClarity()
    }

    /**
     * 是否支持清晰度切换
     */
    fun isEnableClarity(): Boolean {
        // A stream count of 1 or -1 disables clarity switching; for example, a count of 2 enables
        // it.
        val videoNum = mCameraRepos.getVideoNum()
        return videoNum != 1
                && videoNum != -1
    }

    /**
     * Only updates the LiveData; nothing is sent to the device.
     */
    fun setDeviceVolume(progress: Int) {
        _getDeviceVolume.value = progress
    }

    fun generateMonitor(view: Any) {
        // A view that is not an IRegistorIOTCListener is passed on as null.
        mCameraRepos.generateMonitor(view as? IRegistorIOTCListener?)
    }

    /**
     * When isConnecting() is already true, it skips connecting and goes straight to preview.
     * Otherwise it connects and starts preview on success. Failure codes -23, -104 and -113 map to
     * DEVICE_BUSY; any other failure maps to CONNECT_ERROR.
     */
    private fun connectDevice() {
        if (!mCameraRepos.isConnecting()) {
            _connectStatus.value = VideoPlayerStatus.P2P_CONNECTING
            mCameraRepos.connect().finish { result ->
                if (result.success) {
                    _connectStatus.value = VideoPlayerStatus.P2P_CONNECTED
                    startPreview()
                } else {
                    val errorCode = result.failure
                    when (errorCode) {
                        -23,
                        -104,
                        -113 -> {
                            _connectStatus.value = VideoPlayerStatus.DEVICE_BUSY
                        }

                        else -> {
                            _connectStatus.value = VideoPlayerStatus.CONNECT_ERROR
                        }
                    }
                }
            }
        } else {
            _connectStatus.value = VideoPlayerStatus.P2P_CONNECTED
            startPreview()
        }
    }


    /**
     * 开启视频流
     */
    fun startPreview() {
        // Clears the reconnect flag, because reaching preview means the link is usable again.
        isReConnect = false
        _connectStatus.value = VideoPlayerStatus.STREAM_LOADING
        // Outgoing calls move to CALLING as soon as the stream starts loading.
        if (getCall()?.getOutgoing() == true) {
            _callUiState.postValue(ThingCallUIState.CALLING)
        }
        // Nothing happens when _getClarity has no value. Any clarity other than 65535 is replaced
        // by the repository default before streaming. For example, a stored 2 becomes
        // getDefaultVideoClarity(), while 65535 is kept.
        _getClarity.value?.let {
            currentClarity = it
            if (currentClarity != 65535) {
                currentClarity = getDefaultVideoClarity()
                _getClarity.value = currentClarity
            }
            mCameraRepos.startPreview(currentClarity).finish { result ->
                if (result.success) {
                    _connectStatus.value = VideoPlayerStatus.PREVIEW_START
                } else {
                    _connectStatus.value = VideoPlayerStatus.STREAM_ERROR
                }
            }
        }
    }

    /**
     * 停止视频流
     */
    fun stopPreview() {
        // Only a successful stop is reported; a failed stop leaves connectStatus unchanged.
        mCameraRepos.stopPreview().finish { result ->
            if (result.success) {
                _connectStatus.value = VideoPlayerStatus.PREVIEW_STOP
            }
        }
    }

    /**
     * 开启语音
     */
    fun startTalk(mContext: Context) {
        // Returns at once if talk is already on. Without record permission it only requests it
        // with code 11 and does not start talk, so the caller must call again after the grant.
        if (mCameraRepos.isTalk()) return
        if (PermissionUtils.hasRecordPermission()) {
            // The UI first gets a disabled status. The same object is then posted again,
            // re-enabled and carrying the success flag and error code.
            if (!isAudioCalling.get()) {
                isAudioCalling.compareAndSet(false, true)
                val cameraOperaStatus = CameraOperaStatus().apply {
                    enable = false
                }
                _getAudioTalkStatus.postValue(cameraOperaStatus)
                mCameraRepos.startAudioTalk().finish { result ->
                    isAudioCalling.compareAndSet(true, false)
                    cameraOperaStatus.enable = true
                    cameraOperaStatus.result = result.success
                    cameraOperaStatus.errorCode = result.failure
                    _getAudioTalkStatus.postValue(cameraOperaStatus)
                }
            }
        } else {
            PermissionUtils.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11)
        }
    }

    /**
     * 关闭语音
     */
    fun stopTalk() {
        // Posts the disabled status through value, not postValue, so this must be called on the
        // main thread. The status is re-enabled when the stop completes.
        val cameraOperaStatus = CameraOperaStatus().apply {
            enable = false
        }
        _getAudioTalkStatus.value = cameraOperaStatus
        mCameraRepos.stopAudioTalk().finish { result ->
            cameraOperaStatus.enable = true
            cameraOperaStatus.result = !result.success
            _getAudioTalkStatus.postValue(cameraOperaStatus)
        }
    }

    /**
     * 设置清晰度
     */
    fun setVideoClarity(clarity: Int) {
        // On failure, _getClarity is reset to the previous currentClarity so observers see the old
        // value again, and the error code goes to errorToast.
        mCameraRepos.setVideoClarity(clarity).finish { result ->
            if (result.success) {
                currentClarity = result.failure
                _getClarity.value = currentClarity
            } else {
                _getClarity.value = currentClarity
                _errorStatus.value = result.failure
            }
        }
    }

    /**
     * 设置静音
     */
    fun setMute(muteState: Int) {
        // The final status carries the repository's actual mute state rather than the requested
        // one, because the result's success flag is not checked.
        val cameraOperaStatus = CameraOperaStatus().apply {
            enable = false
        }
        _getSpeakerStatus.postValue(cameraOperaStatus)
        mCameraRepos.setMute(muteState).finish { result ->
            cameraOperaStatus.enable = true
            cameraOperaStatus.result = mCameraRepos.isMuted()
            _getSpeakerStatus.postValue(cameraOperaStatus)
        }
    }

    /**
     * Toggles between 65535 and a real clarity. For example, a current clarity of 4 switches to
     * 65535, and a current 65535 with lastClarity 4 switches back to 4.
     */
    fun changePlay(lastClarity: Int) {
        val clarity = if (currentClarity != 65535) {
            65535
        } else {
            lastClarity
        }
        setVideoClarity(clarity)
    }

    fun changeTalk(mContext: Context) {
        if (mCameraRepos.isTalk()) {
            stopTalk()
        } else {
            startTalk(mContext)
        }
    }

    fun changeMute() {
        // Passes 0 when muted and 1 otherwise, so 1 mutes, matching the setMute(1) in onPause.
        setMute(if (mCameraRepos.isMuted()) 0 else 1)
    }

    /*********************************************************视频通话相关************************************************************************/
    fun changeCamera(mContext: Context) {
        // Runs on the UI thread and ignores taps while a capture start is in progress. Opening
        // also starts the video channel when the P2P link is up; closing pauses the video talk.
        ThreadEnv.ui().execute {
            if (isCameraOpening) {
                L.w(TAG, "changeCamera ignored: camera is still opening")
                return@execute
            }
            if (!isOpenCamera) {
                openCamera(mContext) //开启
                if (mCameraRepos.isConnecting()) {
                    connectCameraChannel() //建立连接 startVideoTalk
                }
            } else {
                closeCamera() //关闭
            }
        }

    }

    /**
     * Starts the phone-to-device video talk only when the phone camera is open, the repository
     * reports no video talk connected, and no start is pending. The posted status takes connect
     * from the result and result from isOpenCamera.
     */
    fun connectCameraChannel() {
        L.i(TAG, "connectCameraChannel isOpenCamera=$isOpenCamera isVideoTalkConnected = ${mCameraRepos.videoTalkConnected}")
        if (isOpenCamera) {
            if (!mCameraRepos.videoTalkConnected && !isVideoCalling.get()) {
                isVideoCalling.compareAndSet(false, true)
                mCameraRepos.startVideoTalk().finish { result ->
                    isVideoCalling.compareAndSet(true, false)
                    isVideoConnect = result.success
                    val videoTalkStatus = VideoTalkStatus().apply {
                        enable = true
                        connect = isVideoConnect
                        this.result = isOpenCamera
                    }
                    _getMobileCameraStatus.postValue(videoTalkStatus)
                }
            }
        }
    }

    /**
     * Resets all camera flags before stopping capture, so later toggles start from closed even if
     * stopVideoCapture throws. The stop-talk result is ignored.
     */
    private fun disConnectCameraChannel() {
        isOpenCamera = false
        isVideoPause = false
        isCameraOpening = false
        try {
            mCameraRepos.stopVideoCapture()
        } catch (e: Exception) {
            L.e(TAG, "stopVideoCapture error: ${e.message}")
        }
        isVideoConnect = false
        mCameraRepos.stopVideoTalk().finish { }
    }

    fun openCamera(mContext: Context) {
        // Without camera permission it requests it with code 12 and returns; capture starts only
        // on a later call.
        val hasCameraPermission = PermissionUtils.hasCameraPermission(mContext)
        L.i(TAG, "doOpenCamera,permission=$hasCameraPermission")
        if (hasCameraPermission) {
            doOpenCamera()
        } else {
            PermissionUtils.requestPermission(mContext, Manifest.permission.CAMERA, 12)
        }
    }

    /**
     * Starts capture only when the camera is not already open, with isCameraOpening set around the
     * synchronous start so toggles are ignored meanwhile. A talk paused by closeCamera is resumed,
     * and the current state is posted in every case.
     */
    fun doOpenCamera() {
        val operaStatus = VideoTalkStatus()
        L.i(TAG, "doOpenCamera,operaStatus=$operaStatus,isOpenCamera=$isOpenCamera,isVideoPause=$isVideoPause")
        if (!isOpenCamera) {
            isCameraOpening = true
            isOpenCamera = startVideoCapture()
            isCameraOpening = false
        }
        if (isVideoPause) {
            mCameraRepos.resumeVideoTalk().finish { result ->
                if (result.success) {
                    isVideoPause = false
                } else {
                    _errorStatus.value = result.failure
                }
            }
        }
        operaStatus.connect = isVideoConnect
        operaStatus.result = isOpenCamera
        _getMobileCameraStatus.postValue(operaStatus)
    }

    /**
     * The frame rate comes from ipc_screen_spt_fps when the device supports that point, and is 10
     * otherwise or when the point has no value. The size comes from videoParams, or 240 by 320
     * when absent.
     */
    private fun startVideoCapture(): Boolean {
        val supportScreenFps = mMQTTCamera?.querySupportByDPCode(DP_IPC_SCREEN_SPT_FPS)
        L.i(TAG, "startVideoCapture, supportScreenFps=$supportScreenFps")
        generateVideoParams()
        L.i(TAG, "startVideoCapture, videoParams width=${videoParams?.width}, height=${videoParams?.height}")
        val width = videoParams?.width ?: 240
        val height = videoParams?.height ?: 320
        return if (supportScreenFps == true) {
            val dpValue = mMQTTCamera?.queryValueByDPCode(
                DP_IPC_SCREEN_SPT_FPS,
                Int::class.javaObjectType
            )
            val frame = dpValue ?: 10
            L.i(TAG, "startVideoCapture, dpValue=$dpValue, frame=$frame")
            mCameraRepos.startVideoCapture(width, height, frame)
        } else {
            mCameraRepos.startVideoCapture(width, height, 10)
        }
    }

    /**
     * Pauses rather than stops the video talk, so doOpenCamera can resume it. Flags change and
     * capture stops only after a successful pause; otherwise the error code goes to errorToast.
     */
    private fun closeCamera() {
        if (isCameraOpening) {
            L.w(TAG, "closeCamera ignored: camera is still opening")
            return
        }
        mCameraRepos.pauseVideoTalk().finish { result ->
            if (result.success) {
                isVideoPause = true
                isOpenCamera = false
                try {
                    mCameraRepos.stopVideoCapture()
                } catch (e: Exception) {
                    L.e(TAG, "stopVideoCapture error in closeCamera: ${e.message}")
                }
                val operaStatus = VideoTalkStatus().apply {
                    connect = isVideoConnect
                    this.result = false
                }
                _getMobileCameraStatus.postValue(operaStatus)
            } else {
                _errorStatus.value = result.failure
            }
        }
    }

    /**
     * 切换摄像头
     */
    fun chooseCamera() {
        // Posted to the UI thread, like changeCamera.
        ThreadEnv.ui().execute {
            mCameraRepos.switchCamera()
        }
    }

    /**
     * Always closes the camera channel and notifies onDisconnect, but keeps the P2P link while
     * isKeepConnect is set.
     */
    private fun disConnect() {
        L.i(TAG, "disConnect isKeepConnect----$isKeepConnect")
        isReConnect = false
        disConnectCameraChannel()
        if (!isKeepConnect) {
            mCameraRepos.disConnect()
        }
        getListener()?.onDisconnect()
    }

    /**
     * 保持连接时，查询设备是否正在预览
     */
    private fun isKeepPreview(): Boolean {
        // False unless keepConnect is set and an AbsCameraStateService is registered; in that case
        // the service's answer is returned.
        var isPreview = false
        if (isKeepConnect) {
            MicroContext.getServiceManager()
                .findServiceByInterface<AbsCameraStateService>(AbsCameraStateService::class.java.name)
                ?.let { service ->
                    isPreview = service.isCameraPreviewing(mDevId)
                }
        }
        return isPreview
    }

    private fun generateVideoParams() {
        // Runs only while videoParams is null, so after a parse error the next capture tries
        // again. Only the first entry of a non-empty list is used.
        if (videoParams == null) {
            val cameraConfig = ThingIPCSdk.getCameraInstance()?.getCameraConfig(mDevId)
            val rawDataJsonStr = cameraConfig?.rawDataJsonStr
            val cameraInfoBean = try {
                JSONObject.parseObject(rawDataJsonStr, CameraInfoBean::class.java)
            } catch (e: Exception) {
                L.e(TAG, "VideoCapture config cache cameraInfoBean parse error")
                null
            }
            cameraInfoBean?.getIPCVideoParams()?.apply {
                if (isNotEmpty()) {
                    videoParams = this[0]
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Each resume either connects or, if already connected, restarts preview.
        L.d(TAG, "onResume")
        connectDevice()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Mutes, stops talk and stops preview, in that order. The phone camera channel stays up
        // until onStop, and the P2P link until onDestroy.
        L.d(TAG, "onPause")
        setMute(1)
        stopTalk()
        stopPreview()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Stops the ring and the phone camera channel; the P2P link remains until onDestroy.
        L.d(TAG, "onStop")
        stopRing()
        disConnectCameraChannel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        L.i(TAG, "onDestroy call ${getCall()?.getTargetState()} , isHangUp $isHangUp")
        // hangupClick is sent unless the user already hung up or the call is incoming with an
        // UNKNOWN target state. A missing call counts as not incoming, so it also sends. The
        // listener and call are cleared last, because disConnect still calls getListener().
        if (!isHangUp && (getCall()?.getOutgoing() != false || getCall()?.getTargetState() != ThingTargetState.UNKNOWN)) {
            interfaceListener?.hangupClick()
        }
        beforeDestroyP2P()
        disConnect()
        mCameraRepos.destroyP2P()
        onDestroyHandDetection()
        getCall()?.apply {
            ThingCallSDK.getCallModelService()?.removeCallInterface(this, this@ScreenCameraViewModel)
        }
        L.i(TAG, "onDestroy,listener=${getListener()}")
        setListener(null)
        setCall(null)
    }

    /**
     * -23, -104 and -113 show DEVICE_BUSY, and -105 and -3 always reconnect. Any other status
     * reconnects once. If it repeats before startPreview clears isReConnect, the listener gets
     * onConnect(false) and the link is torn down.
     */
    override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
        when (sessionStatus) {
            -23,
            -104,
            -113 -> {
                _connectStatus.value = VideoPlayerStatus.DEVICE_BUSY
            }

            -105,
            -3,
            -> {
                isReConnect = true
                connectDevice()
            }

            else -> {
                //做断开链接处理
                if (isReConnect) {
                    getListener()?.onConnect(false)
                    disConnect()
                } else {
                    isReConnect = true
                    connectDevice()
                }
            }
        }
    }

    override fun onPhoneNetworkAvailable(isAvailable: Boolean) {
        // The poor-network flag is the inverse of availability. When the network returns and the
        // user has not hung up, it reconnects or restarts preview.
        _networkPoor.postValue(!isAvailable)
        if (isAvailable && !isHangUp) {
            connectDevice()
        }
    }

    override fun onLocalVideoFrameRecved(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        firstFrame: Boolean
    ) {
        // Only the first local frame posts a status, flagged with firstFrame; later frames are
        // ignored here.
        if (firstFrame) {
            L.i(TAG, "onLocalVideoFrameReceive,firstFrame")
            val operaStatus = VideoTalkStatus().apply {
                enable = true
                connect = isVideoConnect
                result = isOpenCamera
                this.firstFrame = true
            }
            _getMobileCameraStatus.postValue(operaStatus)
        }
    }

    private fun startRing() {
        // Any exception from playing the doorbell sound is swallowed, so it does not propagate
        // into initData.
        try {
            MediaUtils.playMedia(
                MicroContext.getApplication(), true, true,
                PlayMediaEnum.DOORBELL
            )
        } catch (e: Exception) {

        }
    }

    private fun stopRing() {
        MediaUtils.stopMedia(MicroContext.getApplication())
    }

    fun isConnect(): Boolean {
        // Uses the same repository check that connectDevice uses to skip a new connection.
        return mCameraRepos.isConnecting()
    }

    fun isCameraOpen(): Boolean {
        return isOpenCamera
    }

    fun isVideoTalkConnected(): Boolean {
        return isVideoConnect
    }

    override fun getCall(): ThingCall? {
        return call
    }

    override fun setCall(call: ThingCall?) {
        this.call = call
    }

    override fun getListener(): ICallInterfaceListener? {
        return listener
    }

    override fun setListener(listener: ICallInterfaceListener?) {
        // Sets both listener fields to the same object; passing null, as onDestroy does, clears
        // both.
        this.listener = listener
        L.d(TAG, "setInterfaceListener $listener")
        this.interfaceListener = listener
    }

    override fun callCancel(call: ThingCall) {
        // Looks up the call's target device and posts its name to callBusyStatus, or null if the
        // lookup fails.
        L.i(TAG, "callCancel :" + call.getTargetId());
        DeviceInfoUtils.getDeviceBean(call.getTargetId(), object : DeviceInfoUtils.GetDeviceBeanCallback {
            override fun success(deviceBean: DeviceBean?) {
                _callBusyStatus.postValue(deviceBean?.name)
            }

            override fun failed(msg: String?, code: String?) {
                _callBusyStatus.postValue(null)
            }
        })
    }

    override fun callStart(call: ThingCall) {

    }

    override fun callUpdate(call: ThingCall) {
        // Stores the call, then maps the target state to a UI state. An answer acts only while the
        // P2P link is up: it unmutes, posts ANSWERED and, for video calls, opens the video
        // channel. BUSY also disconnects; states not listed post nothing.
        setCall(call)
        L.i(
            TAG,
            "call.targetState --" + call.getTargetState() + ",sessionId=" + call.getSessionId()
        )
        when (call.getTargetState()) {
            ThingTargetState.ANSWER, ThingTargetState.ALREADY_ANSWERED -> {
                if (isConnect()) {
                    setMute(0)
                    _callUiState.postValue(ThingCallUIState.ANSWERED)
                    if (isVideoCall) {
                        connectCameraChannel()
                    }
                }
            }

            ThingTargetState.CANCEL -> {
                _callUiState.postValue(ThingCallUIState.CANCEL)
            }

            ThingTargetState.OTHER_ANSWERED -> {
                _callUiState.postValue(ThingCallUIState.OTHER_ANSWERED)
            }

            ThingTargetState.ALREADY_REJECTED -> {
                _callUiState.postValue(ThingCallUIState.ALREADY_REJECTED)
            }

            ThingTargetState.BUSY -> {
                _callUiState.postValue(ThingCallUIState.BUSY)
                disConnect()
            }

            ThingTargetState.HANG_UP, ThingTargetState.STOP -> {
                _callUiState.postValue(ThingCallUIState.STOP)
            }

            ThingTargetState.ERROR -> {
                _callUiState.postValue(ThingCallUIState.ERROR)
            }
        }
    }

    override fun timeout() {
        // Stops preview only when the link is not kept, then disconnects, and disConnect also
        // keeps the P2P link while isKeepConnect is set.
        _callUiState.postValue(ThingCallUIState.TIMEOUT)
        if (!isKeepConnect) {
            stopPreview()
        }
        disConnect()
    }

    /**
     * Subclass hook called in onDestroy before disConnect and destroyP2P.
     */
    protected open fun beforeDestroyP2P() {}

    /**
     * 接听
     * @param shouldOpenCamera 是否需要立即打开摄像头
     */
    @JvmOverloads
    fun accept(mContext: Context, isVideo: Boolean, shouldOpenCamera: Boolean = true) {
        // Stops the ring, notifies acceptClick and records the call type. A voice answer switches
        // to clarity 65535 and closes an open camera; a video answer opens the camera only when
        // shouldOpenCamera is true. Unmuting waits for the later ANSWER update.
        L.i(TAG, "accept is video :$isVideo, shouldOpenCamera:$shouldOpenCamera")
        _callUiState.postValue(ThingCallUIState.CALLING)
        stopRing()
        interfaceListener?.acceptClick()
        isAccept = true
        isVideoCall = isVideo
        if (!isVideo) {
            setVideoClarity(65535)
            if (isOpenCamera) {
                closeCamera()
            }
        } else if (shouldOpenCamera) {
            openCamera(mContext)
        }
    }

    /**
     * 挂断
     */
    fun hangUp() {
        L.i(TAG, "hangup,interfaceListener=$interfaceListener")
        // isHangUp later keeps onDestroy from sending a second hangupClick and stops
        // onPhoneNetworkAvailable from reconnecting.
        isHangUp = true
        isAccept = false
        interfaceListener?.hangupClick()
    }


    /**
     * Subclass hook called in onDestroy after the P2P object is destroyed and before the call
     * interface is removed.
     */
    protected open fun onDestroyHandDetection() {

    }

}
