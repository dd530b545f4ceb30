/*
 * Wraps one device's P2P camera object for a screen and routes its callbacks to a single screen
 * listener. The constructor builds the camera from devId, registers on the SDK event bus for
 * network changes, and opens per-device preferences. Most operations are Async promises that hand
 * the resolver to a per-operation callback object and deliver the result on the UI thread.
 * onResume stores the lifecycle owner and attaches the internal listener, and onPause detaches it.
 * onDestroy only leaves the event bus, so destroyP2P has to be called separately.
 * videoTalkConnected is cleared on session changes, network events, stopVideoTalk and disConnect.
 */
package com.calverex.smart.camera.panelimpl.screen.repos

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.base.event.NetWorkStatusEvent
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.asynclib.Async
import com.calverex.smart.asynclib.rx.Attaches.Promise
import com.calverex.smart.asynclib.rx.data.Result
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory
import com.calverex.smart.camera.panelimpl.mvvm.BaseRepository
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.SharedPreferencesUtil
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean
import com.calverex.smart.ipc.yuv.monitor.utils.log.L

import java.nio.ByteBuffer

/**
 * 摄像头数据操作仓库类
 */
class CameraRepository(val devId: String) : BaseRepository(), DefaultLifecycleObserver, NetWorkStatusEvent {
    /**
     * Receives the forwarded session, frame and network events. While it is null, those events are
     * dropped.
     */
    var cameraListener: ScreenCameraListener? = null

    //当前页面的生命周期，用于判断是否前台
    private var mLifecycleOwner: LifecycleOwner? = null

    //Ipc SDK相关操作接口
    private var mThingSmartCamera: IThingSmartCameraP2P<Any>? = null
    private var sharedPreferencesUtil: SharedPreferencesUtil? = null

    /**
     * Inside this class the flag is only ever cleared. The repository itself is passed to
     * StartVideoTalkCallback and SetMuteCallback.
     */
    var videoTalkConnected: Boolean = false

    init {
        // The factory result is nullable. When it is null, the wrappers skip the camera call and
        // the plain getters return false or -1.
        mThingSmartCamera = UICameraFactory.createCameraP2P(devId)
            ?.apply {
                setCameraTag(this@CameraRepository.hashCode())
        }
        // This pairs with the unregister in onDestroy. If this repository is never added as a
        // lifecycle observer, the event bus registration stays in place.
        ThingSmartSdk.getEventBus().register(this)
        // Preferences are scoped by devId. They hold the voice changer mode and "video_num".
        sharedPreferencesUtil = SharedPreferencesUtil(AppUtils.getContext(), devId)

    }
    /**
     * This listener is attached only between onResume and onPause. Frames and status therefore
     * reach cameraListener only while the screen is resumed.
     */
    private val mP2pCameraListener = object : AbsP2pCameraListener() {
        override fun onSessionStatusChanged(camera: Any?, sessionId: Int, sessionStatus: Int) {
            super.onSessionStatusChanged(camera, sessionId, sessionStatus)
            // 在 UI 线程执行回调
            ThreadEnv.ui().execute {
                // The flag is cleared before the listener is notified, so the listener already
                // sees false for any status change.
                videoTalkConnected = false
                cameraListener?.onSessionStatusChanged(sessionId, sessionStatus)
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
            super.onLocalVideoFrameRecved(sessionId, y, u, v, width, height, firstFrame)

            // 在 UI 线程执行回调
            ThreadEnv.ui().execute {
                cameraListener?.onLocalVideoFrameRecved(sessionId, y, u, v, width, height, firstFrame)
            }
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
            camera: Any?
        ) {
            super.onReceiveFrameYUVData(
                sessionId,
                y,
                u,
                v,
                width,
                height,
                nFrameRate,
                nIsKeyFrame,
                timestamp,
                nProgress,
                nDuration,
                camera
            )
            // Unlike the two callbacks above, this one is not posted to the UI thread. The
            // listener runs on whatever thread delivered the remote frame.
            cameraListener?.onRemoteVideoFrameRecved(sessionId, y, u, v, width, height, timestamp)
        }
    }

    private fun isFront(): Boolean {
        // This is true only in RESUMED. mLifecycleOwner is set in onResume and never cleared.
        return mLifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED
    }

    override fun onPause(owner: LifecycleOwner) {
        mThingSmartCamera?.removeOnP2PCameraListener(mP2pCameraListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        // The owner is kept so that isFront can read its current state later.
        mLifecycleOwner = owner
        mThingSmartCamera?.registerP2PCameraListener(mP2pCameraListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // This only leaves the event bus. The listener was already removed in onPause, and the P2P
        // session is left to destroyP2P.
        ThingSmartSdk.getEventBus().unregister(this)
    }

    /**
     * 通过注册外部监听实现对视频流的监听
     */
    fun registerFrameListener( frameListener: AbsP2pCameraListener) {
        mThingSmartCamera?.registerP2PCameraListener(frameListener)
    }

    /**
     * 通过注册外部监听实现对视频流的监听
     */
    fun unregisterFrameListener( frameListener: AbsP2pCameraListener) {
        mThingSmartCamera?.removeOnP2PCameraListener(frameListener)
    }

    /**
     * 取消IPC订阅操作
     */
    fun destroyP2P() {
        // Camera business is torn down before the P2P layer itself.
        mThingSmartCamera?.destroyCameraBusiness()
        mThingSmartCamera?.destroyP2P()
    }

    /**
     * 返回摄像头操作类
     */
    fun obtainCameraP2P(): IThingSmartCameraP2P<Any>? {
        return mThingSmartCamera
    }

    /**
     * 初始化ipc信息
     */
    fun generateMonitor(monitor: IRegistorIOTCListener?) {
        mThingSmartCamera?.generateCameraView(monitor)
    }

    /**
     * 摄像头是否处于连接中
     */
    fun isConnecting() = mThingSmartCamera?.isConnecting ?: false

    /**
     * 连接摄像头
     */
    fun connect() = Async.action(object : Promise<Result<Boolean, Int>>() {
        // The resolver goes to ConnectCallback, which settles the Result. The call runs on the io
        // thread, and its result is delivered on the UI thread.
        override fun call(resolve: Resolve<Result<Boolean, Int>>) {
            mThingSmartCamera?.connect(devId, ConnectCallback(resolve))
        }
    }).actionOn(ThreadEnv.io())
        .nextOn(ThreadEnv.ui())

    /**
     * 获取当前清晰度
     */
    fun getVideoClarity() = Async.action(object : Promise<Result<Boolean, Int>>() {
        override fun call(resolve: Resolve<Result<Boolean, Int>>) {
            mThingSmartCamera?.getVideoClarity(VideoClarityCallback(resolve))
        }
    }).actionOn(ThreadEnv.io())
        .nextOn(ThreadEnv.ui())

    /**
     * 设置预览清晰度
     */
    fun setVideoClarity(clarity: Int) = Async.action(object : Promise<Result<Boolean, Int>>() {
        override fun call(resolve: Resolve<Result<Boolean, Int>>) {
            mThingSmartCamera?.setVideoClarity(clarity, SetVideoClarityCallback(resolve, clarity))
        }
    }).actionOn(ThreadEnv.io())
        .nextOn(ThreadEnv.ui())

    /**
     * 开启预览
     */
    fun startPreview(clarity: Int) = Async.action(object : Promise<Result<Boolean, Int>>() {
        override fun call(resolve: Resolve<Result<Boolean, Int>>) {
            mThingSmartCamera?.startPreview(clarity, StartPreviewCallback(resolve))
        }
    }).actionOn(ThreadEnv.io())
        .nextOn(ThreadEnv.ui())

    /**
     * 停止预览
     */
    fun stopPreview(): Async<Result<Boolean, Int>> = Async.action(object : Promise<Result<Boolean, Int>>() {
        override fun call(resolve: Resolve<Result<Boolean, Int>>) {
            mThingSmartCamera?.stopPreview(StopPreviewCallback(resolve))
        }
    }).actionOn(ThreadEnv.io())
        .nextOn(ThreadEnv.ui())

    /**
     * 是否需要打开或关闭扬声器
     */
    fun setMute(muteState: Int) = Async.action(object : Promise<Result<Boolean, Boolean>>() {
        override fun call(resolve: Resolve<Result<Boolean, Boolean>>) {
            // The repository is passed along with the resolver, so the callback can reach this
            // instance.
            mThingSmartCamera?.setMute(muteState, SetMuteCallback(resolve, this@CameraRepository))
        }
    }).actionOn(ThreadEnv.io())
        .nextOn(ThreadEnv.ui())

    /**
     * Only a mute value of exactly 1 counts as muted. With no camera, null == 1 gives false.
     */
    fun isMuted() = mThingSmartCamera?.mute == 1

    fun startAudioTalk() = Async.action(object : Promise<Result<Boolean, Int>>() {
        override fun call(resolve: Resolve<Result<Boolean, Int>>) {
            mThingSmartCamera?.startAudioTalk(StartAudioTalkCallback(resolve))
        }
    }).actionOn(ThreadEnv.io())
        .nextOn(ThreadEnv.ui())

    fun stopAudioTalk() = Async.action(object : Promise<Result<Boolean, Int>>() {
        override fun call(resolve: Resolve<Result<Boolean, Int>>) {
            mThingSmartCamera?.stopAudioTalk(StopAudioTalkCallback(resolve))
        }
    }).actionOn(ThreadEnv.io())
        .nextOn(ThreadEnv.ui())

    fun isTalk() = mThingSmartCamera?.isTalking ?: false

    fun startVideoTalk() =
        Async.action(object : Promise<Result<Boolean, Int>>() {
            // There is no actionOn(ThreadEnv.io()) here, unlike connect. Only delivery is moved to
            // the UI thread. pauseVideoTalk, resumeVideoTalk and getPersonSegmentTiming follow the
            // same pattern.
            override fun call(resolve: Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.startVideoTalk(
                    StartVideoTalkCallback(
                        this@CameraRepository,
                        resolve
                    )
                )
            }
        }).nextOn(ThreadEnv.ui())


    fun stopVideoTalk(): Async<Result<Boolean, Int>> {
        // The flag is cleared immediately, before the SDK reports the outcome of the stop request.
        videoTalkConnected = false
        return Async.action(object : Promise<Result<Boolean, Int>>() {
            override fun call(resolve: Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.stopVideoTalk(StopVideoTalkCallback(resolve))
            }
        }).actionOn(ThreadEnv.io())
            .nextOn(ThreadEnv.ui())
    }


    /**
     * This is a synchronous call. It returns false when there is no camera.
     */
    fun startVideoCapture(width: Int, height: Int, fps: Int) = mThingSmartCamera?.startVideoCapture(width, height, fps) ?: false

    fun pauseVideoTalk() =
        Async.action(object : Promise<Result<Boolean, Int>>() {
            override fun call(resolve: Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.pauseVideoTalk(PauseVideoTalkCallback(resolve))
            }
        }).nextOn(ThreadEnv.ui())


    fun resumeVideoTalk() =
        Async.action(object : Promise<Result<Boolean, Int>>() {
            override fun call(resolve: Resolve<Result<Boolean, Int>>) {
                mThingSmartCamera?.resumeVideoTalk(ResumeVideoTalkCallback(resolve))
            }
        }).nextOn(ThreadEnv.ui())



    fun stopVideoCapture() {
        mThingSmartCamera?.stopVideoCapture()
    }

    fun switchCamera() = mThingSmartCamera?.switchCamera() ?: false

    fun getDefaultVideoClarity(): Int {
        // 未配置或为负值时使用 4
        val defaultClarity = ThingIPCSdk.getCameraInstance()?.getCameraConfig(devId)?.defaultDefinition ?: -1
        // A missing config or definition becomes -1 and so maps to 4. A stored 2 returns 2, and a
        // stored 0 returns 0, since only negatives are replaced.
        return if (defaultClarity < 0) {
            4
        } else {
            defaultClarity
        }
    }

    /**
     * This returns the camera's result, or -1 when there is no camera. The same fallback applies
     * to the other Int-returning setters below.
     */
    fun setGestureType(gestureCode: Int) = mThingSmartCamera?.setGestureType(gestureCode) ?: -1

    fun setPersonSegmentModel(modelBuffer: ByteBuffer, modelByteCount: Int) =
        mThingSmartCamera?.setPersonSegmentModel(modelBuffer, modelByteCount) ?: -1


    fun setPersonSegmentEnabled(enabled: Boolean) {
        mThingSmartCamera?.setPersonSegmentEnabled(enabled)
    }


    fun isPersonSegmentEnabled(): Boolean {
        return mThingSmartCamera?.isPersonSegmentEnabled ?: false
    }


    fun setOnAppAITraceId(traceId: String) {
        mThingSmartCamera?.setOnAppAITraceId(traceId)
    }

    fun getPersonSegmentTiming() =
        Async.action(object : Promise<Result<String, Int>>() {
            override fun call(resolve: Resolve<Result<String, Int>>) {
                mThingSmartCamera?.getPersonSegmentTiming(object :
                    OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        // On success the result carries the data with code 0. On failure it
                        // carries null data with the SDK error code.
                        resolve.resolve(Result(data, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        resolve.resolve(Result(null, errCode))
                    }
                })
            }
        }).nextOn(ThreadEnv.ui())


    //贴纸/Sticker
    fun setStickerInfo(stickerInfo: String): Int {
        return mThingSmartCamera?.setStickerInfo(stickerInfo) ?: -1
    }

    //开启视频增强画质/Turn on video image quality enhancement
    fun setVideoEnhanceEnabled(enable: Boolean) =
        mThingSmartCamera?.setVideoEnhanceEnabled(enable) ?: -1

    fun setVideoTalkEnhanceEnabled(enable: Boolean) =
        mThingSmartCamera?.setVideoTalkEnhanceEnabled(enable) ?: -1

    fun getVideoEnhanceEnabled(): Boolean {
        return mThingSmartCamera?.videoEnhanceEnabled ?: false
    }

    fun getVideoTalkEnhanceEnabled(): Boolean {
        return mThingSmartCamera?.videoTalkEnhanceEnabled ?: false
    }

    companion object{
        /**
         * This is the log tag used by the voice changer methods.
         */
        private const val TAG = "ScreenCameraRepository"
    }

    /**
     * 改变变声模式
     */
    fun changeVoice(bean: VoiceTypeBean) {
        val type = bean.type
        L.i(TAG, "changeVoice type=$type")
        // The effect is applied to the camera first. It is then saved under
        // "camera_doorbell_voice_changer" so that selectLastChangeVoiceMode can restore it.
        mThingSmartCamera?.setAudioEffect(type)
        sharedPreferencesUtil?.putIntValue("camera_doorbell_voice_changer", type)
    }

    /**
     * 回显上一次设置的变声模式
     */
    fun selectLastChangeVoiceMode(): Int {
        // This falls back to 0 when nothing was saved or the preferences are null. The mode is
        // pushed to the camera again and returned so the UI can show it as selected.
        val mode = sharedPreferencesUtil?.getIntValue("camera_doorbell_voice_changer", 0) ?: 0
        L.i(TAG, "selectLastChangeVoiceMode mode=$mode")
        mThingSmartCamera?.setAudioEffect(mode)
        return mode
    }

    //断开IPC
    fun disConnect() {
        videoTalkConnected = false
        // The flag is cleared before the disconnect request, whatever its outcome.
        mThingSmartCamera?.disconnect(DisConnectCallback())
    }

    override fun onEvent(eventModel: NetWorkStatusEventModel?) {
        // 网络状态变化
        videoTalkConnected = false
        // Any network event clears the flag. A null event model is reported as unavailable.
        cameraListener?.onPhoneNetworkAvailable(eventModel?.isAvailable ?: false)
    }


    /**
     * 获取视频码流数量
     */
    fun getVideoNum() =
        sharedPreferencesUtil?.getIntValue("video_num", -1) ?: -1

    //视频清晰度
    fun getSupportedClarities(): List<Int> {
        // Clarities come from the raw config JSON first, and then from the stored stream count.
        // For example, if the raw data has no list and "video_num" was never stored, -1 ≤ 1 gives
        // a single default such as [4]. A stored count of 2 gives [2, 4].
        val config = ThingIPCSdk.getCameraInstance()?.getCameraConfig(devId)

        // 尝试解析原始数据
        val rawBean = config?.rawDataJsonStr
            ?.takeIf { it.isNotEmpty() }
            ?.let { jsonStr ->
                try {
                    // A parse failure is swallowed and treated like missing data, so the method
                    // falls through to the stream count path.
                    JSONObject.parseObject(jsonStr, CameraInfoBean::class.java)
                } catch (_: Exception) {
                    null
                }
            }

        val rawClarities = rawBean?.vedioClaritys
        // An empty parsed list is ignored the same way as a missing one.
        if (rawClarities != null && rawClarities.isNotEmpty()) {
            return rawClarities.toList()
        }

        // A count of 0, 1 or the -1 default means one stream, which is represented by the default
        // clarity alone.
        return if (getVideoNum() <= 1) {
            val fallback = getDefaultVideoClarity()
            listOf(fallback)
        } else {
            listOf(2,4)
        }
    }

}
