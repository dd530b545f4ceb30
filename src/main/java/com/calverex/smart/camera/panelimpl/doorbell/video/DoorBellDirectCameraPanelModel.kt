/*
 * Drives one doorbell's call screen through two objects built from the device id: a P2P camera for
 * the stream and an MQTT device manager for its DPs. Stream methods (connect, preview, talk,
 * sound, voice, gestures) call the P2P object and answer through the shared callback helper. Lock,
 * reply and privacy methods read and publish DPs and call two cloud APIs. DP changes arrive in
 * onDeviceDpUpdate, which reposts them as ThingLiveBus events. The locks list is built by
 * accessLockSupport and then updated in place, so lock events can only refer to locks gathered by
 * that call.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener
import com.calverex.smart.android.network.Business
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraPanelModel
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean
import com.calverex.smart.sdk.bean.DeviceBean
import java.nio.ByteBuffer

/**
 * The doorbell call screen's camera: the P2P stream (connect, preview, talk-back, sound, voice
 * effects, gesture stickers) and the doorbell's DPs (locks, quick replies, privacy), reported to
 * the screen through ThingLiveBus events: "video_first_frame", 4110 unlock request, 4111 unlock
 * result, 4112 unlock monitor, 4113 Bluetooth unlock, 4115 lock state (index), 4130 privacy mode.
 */
class DoorBellDirectCameraPanelModel(
    private val context: Context,
    private val mDevId: String
) : IDoorBellDirectCameraPanelModel, OnDeviceChangedListener {

    companion object {
        private const val TAG = "DoorBellPanelModel"
        private const val SP_NAME = "doorbell_panel"
        /**
         * This prefix is joined with the device id, so each doorbell keeps its own saved voice
         * mode in the shared preferences file.
         */
        private const val SP_VOICE_MODE = "voice_mode_"

        const val DP_PRIVACY = "basic_private"
        const val DP_REPLY = "ipc_doorbell_reply"
        const val DP_UNLOCK_REQUEST = "remote_unlock_request"
        const val DP_UNLOCK_RESULT = "remote_unlock_result"
        const val DP_UNLOCK_MONITOR = "remote_unlock_monitor"
        const val DP_UNLOCK_BLUETOOTH = "bluetooth_unlock_result"
        /**
         * This DP is published on the lock's own device by openDoorRequest, not on this doorbell.
         */
        const val DP_LOCK_REMOTE_UNLOCK = "remote_no_dp_key"

        /**
         * Both cloud APIs are called with version 1.0 and take the device id as devId.
         */
        const val API_BOUND_LOCK = "thing.m.ipc.doorbell.lock.bind.get"
        const val API_REPLY_LIST = "thing.m.ipc.doorbell.reply.list"
    }

    /**
     * Moves the results of the blocking cloud requests onto the main thread before the callbacks
     * run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This is null when the SDK has no camera instance or the cast fails. Stream methods then
     * either do nothing or call failure at once.
     */
    private val camera: IThingSmartCameraP2P<Any>? =
        ThingIPCSdk.getCameraInstance()?.createCameraP2P(mDevId) as IThingSmartCameraP2P<Any>?
    private val mqttCamera = MqttIPCCameraDeviceManager(mDevId, this, 0, this)
    /**
     * Holds only the supported locks, in config order. The indexes posted on event 4115 are
     * positions in this list.
     */
    private val locks = ArrayList<CameraLockBean>()
    /**
     * Set only when the camera confirms a preview. Cleared by disconnect, stopPlay and onDestroy.
     */
    private var playing = false
    /**
     * Makes "video_first_frame" post once per showing; onPause clears it, so the first frame after
     * returning posts the event again.
     */
    private var firstFrameSent = false

    /**
     * Holds the size of the most recent frame, written by the stream listener.
     */
    var videoWidth = 0
        private set
    var videoHeight = 0
        private set
    var lastVoiceMode = 0
        private set

    /**
     * Fetched from the SDK and parsed again on every access. A missing or empty config gives an
     * empty object, so lookups fall back to fastjson's defaults (0, false or null).
     */
    private val config: JSONObject
        get() {
            val raw = ThingIPCSdk.getCameraInstance()?.getCameraConfig(mDevId)?.rawDataJsonStr
            return if (raw.isNullOrEmpty()) JSONObject() else JSONObject.parseObject(raw)
        }

    private val deviceBean: DeviceBean?
        get() = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(mDevId)

    private val streamListener = object : AbsP2pCameraListener() {
        override fun onReceiveVideoFrameData(
            sessionId: Int, y: ByteBuffer?, u: ByteBuffer?, v: ByteBuffer?,
            videoFrameInfo: ThingVideoFrameInfo?, camera: Any?
        ) {
            // Frames without info are ignored and do not count as the first frame.
            val info = videoFrameInfo ?: return
            // Compared before the stored size is overwritten. The very first frame posts only the
            // first-frame event, even though its size differs from the initial 0x0.
            val changed = info.width != videoWidth || info.height != videoHeight
            videoWidth = info.width
            videoHeight = info.height
            if (!firstFrameSent) {
                firstFrameSent = true
                ThingLiveBus.with("video_first_frame", Boolean::class.javaObjectType).postValue(true)
            } else if (changed) {
                ThingLiveBus.with("video_frame_info_change", Boolean::class.javaObjectType).postValue(true)
            }
        }
    }

    init {
        mqttCamera.registorThingDeviceListener()
        camera?.registerP2PCameraListener(streamListener)
    }

    /**
     * Builds the P2P callback used by the stream methods. onOk runs before success, so state such
     * as playing is already set when the caller hears of it. Failures are logged with the camera's
     * error code and then reported.
     */
    private fun callback(success: (() -> Unit)?, failure: (() -> Unit)?, onOk: (() -> Unit)? = null) =
        object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                onOk?.invoke()
                success?.invoke()
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                L.e(TAG, "p2p operation failed, errCode=$errCode")
                failure?.invoke()
            }
        }

    // ==================== device ====================

    override fun generateMonitor(monitor: Any) {
        camera?.generateCameraView(monitor)
    }

    /**
     * Returns false when the device bean can't be found.
     */
    override fun inOnline(): Boolean = deviceBean?.getIsOnline() ?: false

    override fun isConnect(): Boolean = camera?.isConnected ?: false

    override fun isPlaying(): Boolean = playing

    override fun isTalking(): Boolean = camera?.isTalking ?: false

    /**
     * Mute value 1 means muted. With no camera, the sound counts as muted.
     */
    override fun isMuting(): Boolean = (camera?.mute ?: 1) == 1

    /**
     * Only talk mode 1 counts as single talk. A config without talkMode reads as 0.
     */
    override fun isOnlySingleTalk(): Boolean = getCallMode() == 1

    override fun getCallMode(): Int = config.getIntValue("talkMode")

    override fun getDeviceName(): String? = deviceBean?.getName()

    override fun getDevId(): String = mDevId

    override fun getProductId(): String? = deviceBean?.getProductId()

    override fun getUuid(): String? = deviceBean?.getUuid()

    /**
     * Falls back to provider 2 only when the key is absent, because getIntValue would otherwise
     * return 0.
     */
    override fun getSdkProvider(): Int = if (config.containsKey("sdkProvider")) config.getIntValue("sdkProvider") else 2

    // ==================== stream ====================

    override fun connect(success: (() -> Unit)?, failure: (() -> Unit)?) {
        // With no camera, failure runs immediately and nothing is sent.
        val p2p = camera ?: run { failure?.invoke(); return }
        p2p.connect(mDevId, callback(success, failure))
    }

    override fun disconnect() {
        playing = false
        camera?.disconnect(null)
    }

    override fun startPlay(success: (() -> Unit)?, failure: (() -> Unit)?) {
        // Uses the config's default definition, or 4 when there is no config.
        val clarity = ThingIPCSdk.getCameraInstance()?.getCameraConfig(mDevId)?.defaultDefinition ?: 4
        startPlayWithClarity(clarity, success, failure)
    }

    fun startPlayWithClarity(clarity: Int, success: (() -> Unit)?, failure: (() -> Unit)?) {
        val p2p = camera ?: run { failure?.invoke(); return }
        // playing becomes true only after the camera confirms the preview.
        p2p.startPreview(clarity, callback(success, failure) { playing = true })
    }

    override fun stopPlay(success: (() -> Unit)?, failure: (() -> Unit)?) {
        // Cleared before the camera answers, so isPlaying is false even if stopping the preview
        // fails.
        playing = false
        // With no camera, the chain is null and failure runs at once.
        camera?.stopPreview(callback(success, failure)) ?: failure?.invoke()
    }

    override fun startTalk(success: (() -> Unit)?, failure: (() -> Unit)?) {
        val p2p = camera ?: run { failure?.invoke(); return }
        p2p.startAudioTalk(callback(success, failure))
    }

    override fun stopTalk(success: (() -> Unit)?, failure: (() -> Unit)?) {
        camera?.stopAudioTalk(callback(success, failure)) ?: failure?.invoke()
    }

    override fun startPlaySound(success: (() -> Unit)?, failure: (() -> Unit)?) {
        val p2p = camera ?: run { failure?.invoke(); return }
        // Turning sound on means mute value 0; stopPlaySound sends 1.
        p2p.setMute(0, callback(success, failure))
    }

    override fun stopPlaySound(success: (() -> Unit)?, failure: (() -> Unit)?) {
        val p2p = camera ?: run { failure?.invoke(); return }
        p2p.setMute(1, callback(success, failure))
    }

    override fun setMute(mute: Int) {
        // No callback is passed, so the outcome is never reported.
        camera?.setMute(mute, null)
    }

    // ==================== locks ====================

    override fun getBindList(success: ((String) -> Unit)?, failure: (() -> Unit)?) {
        val params = ApiParams(API_BOUND_LOCK, "1.0")
        params.putPostData("devId", mDevId)
        // Blocks the calling thread until the cloud answers; only the callbacks are moved to the
        // main thread.
        val result = Business().syncRequest(params, JSONObject::class.java)
        val lockId = result.bizResult?.getString("lockId")
        mainHandler.post {
            // A successful response without a lockId still counts as failure.
            if (result.bizResponse.isSuccess && !lockId.isNullOrEmpty()) success?.invoke(lockId) else failure?.invoke()
        }
    }

    override fun openDoorRequest(lockId: String, success: ((Boolean) -> Unit)?, failure: (() -> Unit)?) {
        // Publishes through a new manager for the lock's id, not this doorbell's manager. Success
        // always passes true.
        MqttIPCCameraDeviceManager(lockId, null, 0).publishDP(DP_LOCK_REMOTE_UNLOCK, true, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                success?.invoke(true)
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                L.e(TAG, "openDoorRequest $lockId failed: $errorCode $errorMsg")
                failure?.invoke()
            }
        })
    }

    /**
     * Each support check asks whether the doorbell's schema contains that DP code.
     */
    override fun isSupportRemoteUnlockRequest(): Boolean = mqttCamera.querySupportByDPCode(DP_UNLOCK_REQUEST)

    override fun isSupportRemoteUnlockResult(): Boolean = mqttCamera.querySupportByDPCode(DP_UNLOCK_RESULT)

    override fun isSupportRemoteUnlockMonitor(): Boolean = mqttCamera.querySupportByDPCode(DP_UNLOCK_MONITOR)

    override fun isSupportRemoteUnlockBluetooth(): Boolean = mqttCamera.querySupportByDPCode(DP_UNLOCK_BLUETOOTH)

    override fun sendRemoteUnlockCloseRequest() {
        // Publishes 0 on the unlock request DP with no callback, so errors are not reported.
        mqttCamera.publishDP(DP_UNLOCK_REQUEST, 0, null)
    }

    /**
     * Returns the live list, which accessLockSupport rebuilds and DP updates change in place.
     */
    override fun getLockModel(): List<CameraLockBean> = locks

    override fun accessLockSupport(success: (() -> Unit)?) {
        // Cleared first, so calling this again doesn't duplicate locks.
        locks.clear()
        val list = config.getJSONArray("locks")
        // A config without "locks" leaves the list empty, and success is still called.
        for (i in 0 until (list?.size ?: 0)) {
            val item = list!!.getJSONObject(i)
            val code = item.getString("dpCode")
            // Locks whose DP the device lacks are skipped, so list indexes can differ from config
            // positions. For example, with config locks A, B and C and B unsupported, C is at
            // index 1.
            if (mqttCamera.querySupportByDPCode(code)) {
                // A lock DP with no value is stored as false.
                val unlocked = mqttCamera.queryValueByDPCode(code, Boolean::class.javaObjectType) ?: false
                locks.add(CameraLockBean(item.getString("name"), code, unlocked))
            }
        }
        // Everything runs on the caller's thread, so success is called before this method returns.
        success?.invoke()
    }

    /**
     * Publishes any DP code it is given. The locks list is updated later, when the DP change comes
     * back through onDeviceDpUpdate.
     */
    override fun changeLockStatus(dpCode: String, value: Boolean, success: () -> Unit, failure: () -> Unit) {
        mqttCamera.publishDP(dpCode, value, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                success()
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                L.e(TAG, "changeLockStatus $dpCode failed: $errorCode $errorMsg")
                failure()
            }
        })
    }

    // ==================== quick reply ====================

    override fun isSupportReply(): Boolean = mqttCamera.querySupportByDPCode(DP_REPLY)

    override fun getReplyData(callback: (Boolean, List<AudioBean>) -> Unit) {
        val params = ApiParams(API_REPLY_LIST, "1.0")
        params.putPostData("devId", mDevId)
        val result = Business().syncRequest(params, JSONObject::class.java)
        // A failed response or a missing list yields an empty list, and the callback still
        // receives the response's success flag.
        val list = result.bizResult?.getJSONArray("list")?.toJavaList(AudioBean::class.java) ?: emptyList()
        mainHandler.post { callback(result.bizResponse.isSuccess, list) }
    }

    override fun replyVoice(message: String, success: () -> Unit, failure: () -> Unit) {
        mqttCamera.publishDP(DP_REPLY, message, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                success()
            }

            override fun onPublishDpsFail(errorCode: String?, errorMsg: String?) {
                L.e(TAG, "replyVoice failed: $errorCode $errorMsg")
                failure()
            }
        })
    }

    override fun getBizCodeByPid(callback: (String) -> Unit) {
        // Uses the config's replyBizCode when present, otherwise the product id, or "" if the
        // device isn't found.
        callback(config.getString("replyBizCode") ?: (getProductId() ?: ""))
    }

    // ==================== voice effects ====================

    override fun changeVoice(bean: VoiceTypeBean) {
        // The mode is kept in memory and saved per device before it is applied, so
        // selectLastChangeVoiceMode can restore it later.
        lastVoiceMode = bean.type
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putInt(SP_VOICE_MODE + mDevId, bean.type).apply()
        camera?.setVoiceChangeType(bean.type, null)
    }

    override fun selectLastChangeVoiceMode(): Int {
        // Reads the saved mode, 0 if none was ever saved, and reapplies it to the camera.
        lastVoiceMode = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            .getInt(SP_VOICE_MODE + mDevId, 0)
        camera?.setVoiceChangeType(lastVoiceMode, null)
        return lastVoiceMode
    }

    override fun isSupportHideVoiceChange(): Boolean = config.getBooleanValue("hideVoiceChange")

    // ==================== gestures ====================

    fun setGestureType(gestureCode: Int): Int = camera?.setGestureType(gestureCode) ?: -1

    /**
     * Returns the camera's result code, or -1 when there is no camera.
     */
    fun setStickerInfo(stickerInfo: String): Int = camera?.setStickerInfo(stickerInfo) ?: -1

    fun registerFrameListener(listener: AbsP2pCameraListener) {
        // Extra listeners receive frames alongside streamListener until they are removed with
        // unregisterFrameListener.
        camera?.registerP2PCameraListener(listener)
    }

    fun unregisterFrameListener(listener: AbsP2pCameraListener) {
        camera?.removeOnP2PCameraListener(listener)
    }

    // ==================== DP events ====================

    fun checkPrivacyModeOnEnter() {
        // Posts 4130 only when privacy is on; a value of off or no value posts nothing.
        if (mqttCamera.queryValueByDPCode(DP_PRIVACY, Boolean::class.javaObjectType) == true) {
            ThingLiveBus.with("4130", Boolean::class.javaObjectType).postValue(true)
        }
    }

    override fun onDeviceDpUpdate(dpCode: String?) {
        // Each known DP is reread from the manager and posted under its event key. The posted
        // value can be null when the DP holds no value.
        when (dpCode) {
            null -> return
            DP_PRIVACY -> ThingLiveBus.with("4130", Boolean::class.javaObjectType)
                .postValue(mqttCamera.queryValueByDPCode(DP_PRIVACY, Boolean::class.javaObjectType))
            DP_UNLOCK_REQUEST -> ThingLiveBus.with("4110", Int::class.javaObjectType)
                .postValue(mqttCamera.queryValueByDPCode(DP_UNLOCK_REQUEST, Int::class.javaObjectType))
            DP_UNLOCK_RESULT -> ThingLiveBus.with("4111", Boolean::class.javaObjectType)
                .postValue(mqttCamera.queryValueByDPCode(DP_UNLOCK_RESULT, Boolean::class.javaObjectType))
            DP_UNLOCK_MONITOR -> ThingLiveBus.with("4112", Int::class.javaObjectType)
                .postValue(mqttCamera.queryValueByDPCode(DP_UNLOCK_MONITOR, Int::class.javaObjectType))
            DP_UNLOCK_BLUETOOTH -> ThingLiveBus.with("4113", Int::class.javaObjectType)
                .postValue(mqttCamera.queryValueByDPCode(DP_UNLOCK_BLUETOOTH, Int::class.javaObjectType))
            else -> {
                // Any other code is matched against the supported locks. A match updates that lock
                // bean and posts its index on 4115, so a change to the second lock posts 1. Codes
                // that aren't locks are ignored.
                val index = locks.indexOfFirst { it.dpCode == dpCode }
                if (index >= 0) {
                    locks[index].setUnLock(mqttCamera.queryValueByDPCode(dpCode, Boolean::class.javaObjectType) ?: false)
                    ThingLiveBus.with("4115", Int::class.javaObjectType).postValue(index)
                }
            }
        }
    }

    override fun onDeviceRemoved() {
    }

    override fun onDeviceStatusChanged(online: Boolean) {
    }

    override fun onDeviceNetworkStatusChanged(status: Boolean) {
        // Reposts the network status on event 4120.
        ThingLiveBus.with("4120", Boolean::class.javaObjectType).postValue(status)
    }

    override fun onDeviceInfoUpdate() {
    }

    // ==================== lifecycle ====================

    override fun onResume() {
        // Registers the stream listener and the DP listener again when the screen returns.
        camera?.registerP2PCameraListener(streamListener)
        mqttCamera.registorThingDeviceListener()
    }

    override fun onPause() {
        // Only resets the first-frame flag; the preview and the listeners are not stopped here.
        firstFrameSent = false
    }

    override fun onDestroy() {
        // Removes the stream listener before destroying the P2P object, then unregisters and
        // destroys the DP manager.
        camera?.removeOnP2PCameraListener(streamListener)
        camera?.destroyP2P()
        mqttCamera.unRegistorThingDeviceListener()
        mqttCamera.onDestroy()
        playing = false
    }
}
