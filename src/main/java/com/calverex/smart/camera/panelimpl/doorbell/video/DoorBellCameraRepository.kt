/*
 * Wraps one lazily created DoorBellDirectCameraPanelModel so callers have a single entry point for
 * P2P connection, playback, talk, lock control, replies, voice change, gestures and stickers. Most
 * methods forward straight to the model interface. Those that need members outside the interface
 * cast to the concrete class, and when the cast fails they return 0 or -1 or do nothing. As a
 * lifecycle observer it passes resume and pause on to the model, but it releases the model only
 * when destroyP2P is called.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.doorbell.IDoorBellDirectCameraPanelModel
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean

/**
 * DoorBell 摄像头数据仓库
 *
 * 用于管理 DoorBell 视频中与摄像头相关的数据。
 * 封装对 IDoorBellDirectCameraPanelModel 的操作，集中管理 P2P 连接、视频播放、
 * 门锁控制、回复消息等功能。
 *
 * @param context Android 上下文
 * @param devId 设备 ID
 */
class DoorBellCameraRepository(
    private val context: Context,
    private val devId: String
) : DefaultLifecycleObserver {

    companion object {
        /**
         * Log tag, used in this class only by changeVoice.
         */
        private const val TAG = "DoorBellCameraRepo"
    }

    /**
     * The model is built on first access, whether by a method or a lifecycle callback, and every
     * method here then shares that one instance and its connection state.
     */
    private val model: IDoorBellDirectCameraPanelModel by lazy {
        DoorBellDirectCameraPanelModel(context, devId)
    }

    /**
     * 获取原始 Model
     */
    fun getRawModel(): IDoorBellDirectCameraPanelModel = model

    // ==================== Monitor ====================

    fun generateMonitor(monitor: Any?) {
        // A null monitor is skipped, so the model's generateMonitor is never called with null.
        monitor?.let { model.generateMonitor(it) }
    }

    // ==================== 连接状态 ====================

    fun isOnline() = model.inOnline()

    fun isConnect() = model.isConnect()

    fun isPlaying() = model.isPlaying()

    fun isTalking() = model.isTalking()

    fun isMuting() = model.isMuting()

    fun isOnlySingleTalk() = model.isOnlySingleTalk

    fun getCallMode() = model.callMode

    /**
     * 获取设备名称
     */
    fun getDeviceName(): String? = model.deviceName

    /**
     * 获取设备 ID
     */
    fun getDevId(): String? = model.devId

    /**
     * 获取产品 ID
     */
    fun getProductId(): String? = model.productId

    /**
     * 获取设备 UUID
     */
    fun getUUID(): String? = model.uuid

    /**
     * 获取 SDK Provider 类型
     */
    fun getSdkProvider(): Int = model.sdkProvider

    /**
     * 获取 P2P 视频流宽度
     */
    fun getVideoWidth(): Int = (model as? DoorBellDirectCameraPanelModel)?.videoWidth ?: 0

    /**
     * 获取 P2P 视频流高度
     */
    fun getVideoHeight(): Int = (model as? DoorBellDirectCameraPanelModel)?.videoHeight ?: 0

    // ==================== P2P 连接 ====================

    fun connect(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        model.connect(onSuccess, onFailure)
    }

    fun disconnect() {
        model.disconnect()
    }

    fun startPlay(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        model.startPlay(onSuccess, onFailure)
    }

    /**
     * 按指定清晰度启动视频
     *
     * @param clarity 清晰度模式
     */
    fun startPlayWithClarity(clarity: Int, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        (model as? DoorBellDirectCameraPanelModel)?.startPlayWithClarity(clarity, onSuccess, onFailure)
    }

    fun stopPlay() {
        // Stops only when the model reports it is playing, so calling this while idle does
        // nothing. Null callbacks mean the caller gets no success or failure notice.
        if (model.isPlaying) {
            model.stopPlay(null, null)
        }
    }

    // ==================== 通话 ====================

    fun startTalk(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        model.startTalk(onSuccess, onFailure)
    }

    fun stopTalk() {
        // Same guard as stopPlay: if no talk is active, nothing is sent, and the caller gets no
        // callback either way.
        if (model.isTalking) {
            model.stopTalk(null, null)
        }
    }

    fun startPlaySound(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        model.startPlaySound(onSuccess, onFailure)
    }

    fun stopPlaySound(onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        model.stopPlaySound(onSuccess, onFailure)
    }

    fun setMute(mute: Int) {
        model.setMute(mute)
    }

    // ==================== 门锁控制 ====================

    fun getBindList(onLockId: ((String) -> Unit)?, onEmpty: (() -> Unit)?) {
        model.getBindList(onLockId, onEmpty)
    }

    fun openDoorRequest(lockId: String, onSuccess: ((Boolean) -> Unit)?, onFailure: (() -> Unit)?) {
        model.openDoorRequest(lockId, onSuccess, onFailure)
    }

    /** 是否支持远程开锁请求 */
    fun isSupportRemoteUnlockRequest() = model.isSupportRemoteUnlockRequest()

    /** 是否支持远程开锁结果 */
    fun isSupportRemoteUnlockResult() = model.isSupportRemoteUnlockResult()

    /** 是否支持远程开锁监控模式 */
    fun isSupportRemoteUnlockMonitor() = model.isSupportRemoteUnlockMonitor()

    /** 是否支持蓝牙开锁监听 */
    fun isSupportRemoteUnlockBluetooth() = model.isSupportRemoteUnlockBluetooth()

    /** 发送远程开锁关闭指令 */
    fun sendRemoteUnlockCloseRequest() {
        model.sendRemoteUnlockCloseRequest()
    }

    fun getLockModel(): List<CameraLockBean> = model.lockModel

    fun changeLockStatus(dpCode: String, value: Boolean, onSuccess: () -> Unit, onFailure: () -> Unit) {
        model.changeLockStatus(dpCode, value, onSuccess, onFailure)
    }

    fun accessLockSupport(success: (() -> Unit)?) {
        model.accessLockSupport(success)
    }

    // ==================== 回复消息 ====================

    fun isSupportReply() = model.isSupportReply()

    fun getReplyData(callback: (Boolean, List<AudioBean>) -> Unit) {
        model.getReplyData(callback)
    }

    fun replyVoice(message: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        model.replyVoice(message, onSuccess, onFailure)
    }

    // ==================== 变声 ====================

    fun getBizCodeByPid(callback: (String) -> Unit) {
        model.getBizCodeByPid(callback)
    }

    fun changeVoice(bean: VoiceTypeBean) {
        // Logs the model instance and its connection state before forwarding, so the log shows a
        // voice change sent while not connected.
        L.i(TAG, "changeVoice type=${bean.type}, model=$model, isConnect=${model.isConnect()}")
        model.changeVoice(bean)
    }

    fun selectLastChangeVoiceMode(): Int = model.selectLastChangeVoiceMode()

    /**
     * Returns 0 when the model is not the concrete class, so callers see 0 in that case and in any
     * case where the model itself holds 0.
     */
    fun getLastVoiceMode(): Int = (model as? DoorBellDirectCameraPanelModel)?.lastVoiceMode ?: 0

    fun isSupportHideVoiceChange() = model.isSupportHideVoiceChange()

    // ==================== 手势与贴纸 ====================

    /**
     * 设置手势类型
     * @param gestureCode 手势枚举值
     * @return Model 类型不匹配时返回 -1
     */
    fun setGestureType(gestureCode: Int): Int {
        // Returns the model's own result when the cast succeeds; otherwise it returns -1 without
        // calling the model.
        return (model as? DoorBellDirectCameraPanelModel)?.setGestureType(gestureCode) ?: -1
    }

    /**
     * 设置贴纸图案
     * @param stickerInfo 贴纸ID字符串
     * @return Model 类型不匹配时返回 -1
     */
    fun setStickerInfo(stickerInfo: String): Int {
        // Uses the same fallback as setGestureType: -1 without calling the model when the cast
        // fails.
        return (model as? DoorBellDirectCameraPanelModel)?.setStickerInfo(stickerInfo) ?: -1
    }

    // ==================== P2P 帧监听 ====================

    /**
     * 注册 P2P 帧监听器
     */
    fun registerFrameListener(listener: AbsP2pCameraListener) {
        (model as? DoorBellDirectCameraPanelModel)?.registerFrameListener(listener)
    }

    /**
     * Does nothing when the cast fails, as registerFrameListener does, so register and unregister
     * stay balanced either way.
     */
    fun unregisterFrameListener(listener: AbsP2pCameraListener) {
        (model as? DoorBellDirectCameraPanelModel)?.unregisterFrameListener(listener)
    }

    /**
     * Does nothing if the model is not the concrete class.
     */
    fun checkPrivacyModeOnEnter() {
        (model as? DoorBellDirectCameraPanelModel)?.checkPrivacyModeOnEnter()
    }

    // ==================== 生命周期 ====================

    override fun onResume(owner: LifecycleOwner) {
        // Called by whichever lifecycle this observer is added to. If no method has used the model
        // before, this call also creates it.
        model.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        model.onPause()
    }

    /**
     * No lifecycle onDestroy override calls this, so the model is released only by an explicit
     * call. If the model was never used, calling this first creates it and then destroys it.
     */
    fun destroyP2P() {
        model.onDestroy()
    }
}
