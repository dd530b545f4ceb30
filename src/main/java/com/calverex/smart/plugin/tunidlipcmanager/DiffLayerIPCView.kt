/*
 * Drives one camera's live video inside a mini-program page: createView reads the props, creates
 * the camera device and its ThingCameraView, and hands both to applyProps, which change also calls
 * with later props. Every camera command goes through dispatch, whose success and failure lambdas
 * send the page's change events or answer the channel callbacks of invoke. mClarity and mMuted are
 * kept between calls, so a clarity or mute chosen by props or by one API is what the next preview
 * or mute command sends. change and invoke answer with an error and onStop returns until
 * createView has set mThingDevice, and onDestroy clears it again.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import android.view.View
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.camera.middleware.widget.ThingCameraView
import com.calverex.smart.camera.skt.api.ThingCameraDevice
import com.calverex.smart.camera.skt.api.ThingCameraEvent
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.onEvent
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog

private const val TAG = "DiffLayerIPCView"
/**
 * Keys looked up in the props map built from the native API data and in the params of invoke.
 */
private const val PARAMS_KEY_CLARITY = "clarity"
private const val PARAMS_KEY_DEVICE_ID = "deviceId"
private const val PARAMS_KEY_MUTED = "muted"
private const val PARAMS_KEY_AUTO_PAUSE_WHEN_NAVIGATE = "autoPauseIfNavigate"
private const val PARAMS_KEY_AUTO_PAUSE_WHEN_NAVIGATE_NATIVE = "autoPauseIfOpenNative"
private const val PARAMS_KEY_AUTO_PLAY = "autoplay"
private const val PARAMS_KEY_FIT_MODE = "objectFit"
private const val PARAMS_KEY_SCALABLE = "scalable"
private const val PARAMS_KEY_ORIENTATION = "orientation"
private const val PARAMS_KEY_ROTATE_Z = "rotateZ"
private const val PARAMS_KEY_SCALE_MULTIPLE = "scaleMultiple"
private const val PARAMS_KEY_DOUBLE_CLICK = "doubleClick"
private const val PARAMS_KEY_SOUND_MODE = "soundMode"
private const val PARAMS_DEFAULT_VALUE_SCALABLE = true
private const val PARAMS_DEFAULT_VALUE_SCALE_MULTIPLE = 1.0f
private const val PARAMS_DEFAULT_VALUE_ROTATE_Z = 0
/**
 * Name of the clarity that mClarity starts from, resolved through CLARITY_MODE_MAP.
 */
private const val CLARITY_DEFAULT = "normal"
private const val CLARITY_HD = "hd"

/**
 * Values sent as the "clarity" parameter of the START_PREVIEW and SET_CLARITY camera events.
 */
private const val CLARITY_MODE_SS = 1
private const val CLARITY_MODE_STANDARD = 2
private const val CLARITY_MODE_HIGH = 4
private const val CLARITY_MODE_UD = 8
private const val CLARITY_MODE_SSP = 16
private const val CLARITY_MODE_AUTO = 32
private const val CLARITY_MODE_AUDIO = 65535
/**
 * Turns a clarity name into the value sent to the camera, e.g. "hd" gives 4; an unknown name gives
 * null, which applyProps and START_PREVIEW answer by keeping the old mClarity and SET_CLARITY
 * answers with INCORRECT_PARAM.
 */
internal val CLARITY_MODE_MAP = mapOf(
    "ss" to CLARITY_MODE_SS,
    "normal" to CLARITY_MODE_STANDARD,
    "hd" to CLARITY_MODE_HIGH,
    "ud" to CLARITY_MODE_UD,
    "ssp" to CLARITY_MODE_SSP,
    "auto" to CLARITY_MODE_AUTO,
    "audio" to CLARITY_MODE_AUDIO
)

/** The device-side APIs of the player that this app has no service for (cloud, playback, messages, recording). */
private val SERVICE_APIS = setOf(
    API.SNAPSHOT, API.SET_PTZ_CONTROLLABLE, API.SET_AVAILABLE_ROCKER_DIRECTIONS, API.SET_TRACKING_STATUS,
    API.GET_VIDEO_INFO, API.QUERY_CLOUD_TIMELINE_INFO, API.START_CLOUD_PLAYBACK, API.PAUSE_CLOUD_PLAYBACK,
    API.RESUME_CLOUD_PLAYBACK, API.STOP_CLOUD_PLAYBACK, API.START_PLAYBACK, API.PAUSE_PLAYBACK, API.RESUME_PLAYBACK,
    API.STOP_PLAYBACK, API.SET_PLAYBACK_SPEED, API.QUERY_CLOUD_DAYS, API.QUERY_CLOUD_SERVICE_STATUS,
    API.GET_CLOUD_MOTION_DETECTION_INFO, API.QUERY_RECORD_TIME_BY_DAY, API.QUERY_RECORD_DAYS_BY_MONTH,
    API.DELETE_PLAYBACK_BY_DAY, API.QUERY_RECORD_PLAYBACK_IS_SUPPORT_DELETE, API.IS_RECORDING, API.START_RECORD,
    API.STOP_RECORD, API.SET_CLOUD_PLAYBACK_MUTE, API.SET_VIDEO_MESSAGE_FILE_INFO, API.START_MESSAGE_VIDEO_PLAY,
    API.START_MESSAGE_VIDEO_PLAY_V2, API.PAUSE_MESSAGE_VIDEO_PLAY, API.RESUME_MESSAGE_VIDEO_PLAY,
    API.STOP_MESSAGE_VIDEO_PLAY, API.SET_MESSAGE_VIDEO_PLAY_SPEED, API.SET_MESSAGE_VIDEO_MUTE,
    API.SET_VIDEO_MESSAGE_CACHE_TARGET, API.CREATE_MESSAGE_DEVICE, API.CREATE_CLOUD_DEVICE
)

/**
 * The same-layer IPC player: the live video of a camera of the user's homes. Its props are
 * the device ("deviceId"), the clarity ("normal", "hd", …), "muted", "autoplay" (connect and
 * preview once made), "autoPauseIfNavigate" (the preview stops when the page is left),
 * "scaleMultiple" and "doubleClick". Its APIs connect, preview, mute, set the clarity and talk; the
 * ones of cloud video, playback, message video and recording fail, as no service of this app has
 * them. Events: initdone, connectchange, previewchange and error.
 */
class DiffLayerIPCView(val ctx: TUNIContext) : BaseDiffLayerView(ctx) {

    companion object {
        /** The type that the container's type map gives the IPC player. */
        const val DF_IPC_VIEW = 2
    }

    // Set only once a device was created for it; carried by the initdone event and the props log
    // line.
    internal var mDeviceId: String? = null
    internal var mIPCView: ThingCameraView? = null
    // Null before a successful createView and after onDestroy; change, applyProps, invoke and
    // onStop all check it before doing anything.
    internal var mThingDevice: ThingCameraDevice? = null
    // Starts as the value of "normal" (2) and is replaced by the props, START_PREVIEW or
    // SET_CLARITY; the next preview sends whatever it holds.
    private var mClarity: Int = CLARITY_MODE_MAP.getValue(CLARITY_DEFAULT)
    // Sent as mute 1 when true and 0 when false; stays muted until the props or SET_MUTED say
    // otherwise.
    private var mMuted = true
    // Read only by onStop to decide whether leaving the page stops the preview.
    private var mAutoPause = false

    override fun createView(nativeApiData: MutableMap<String, Any?>): View? {
        val props = getParamsFormNativeApiData(nativeApiData)
        val deviceId = props[PARAMS_KEY_DEVICE_ID] as? String
        // A missing or non-string deviceId gives null here as well, so both cases end in the error
        // event below, e.g. "no camera null".
        val device = deviceId?.let { ThingCameraDevice.create(it) }
        if (device == null) {
            onErrorEvent("no camera $deviceId")
            return null
        }
        // The fields are set only after the device exists, so a failed createView leaves
        // mThingDevice null and later calls take their error paths.
        mDeviceId = deviceId
        mThingDevice = device
        mIPCView = ThingCameraView(wrapperContext).apply {
            createVideoView(2)
            supportRenderDirection(CloudCamerViewDirectionCallback())
        }
        // created is true only here, so autoplay is honoured once, when the view is made, and
        // never by change.
        applyProps(props, true)
        return mIPCView
    }

    // Applies later props to the view that createView built; if that call failed, the page gets an
    // error event instead.
    override fun change(nativeApiData: MutableMap<String, Any?>?) {
        if (mThingDevice == null) {
            onErrorEvent("Missing necessary view, an error may have occurred during call createView()")
            return
        }
        applyProps(getParamsFormNativeApiData(nativeApiData), false)
    }

    // Each prop overrides the stored value only when present with the expected type; other types
    // are skipped without an error. A scaleMultiple given as the integer 2 reaches the view as
    // 2.0f.
    private fun applyProps(props: Map<String, Any?>, created: Boolean) {
        val device = mThingDevice ?: return
        (props[PARAMS_KEY_CLARITY] as? String)?.let { name -> CLARITY_MODE_MAP[name]?.let { mClarity = it } }
        (props[PARAMS_KEY_MUTED] as? Boolean)?.let { mMuted = it }
        (props[PARAMS_KEY_AUTO_PAUSE_WHEN_NAVIGATE] as? Boolean)?.let { mAutoPause = it }
        (props[PARAMS_KEY_DOUBLE_CLICK] as? Boolean)?.let { mIPCView?.setCameraViewDoubleClickEnable(it) }
        (props[PARAMS_KEY_SCALE_MULTIPLE] as? Number)?.let { mIPCView?.setMonitorScaleMultiple(it.toFloat()) }
        // done is given to the last step as both its success and failure callback and is called
        // with null on every other branch, so each path ends with one call of it.
        val done = PropsChangeCallback({ GZLLog.d(TAG, "props of $mDeviceId applied") }, this)
        // The autoplay value must be exactly the Boolean true; a string such as "true" does not
        // start playback.
        if (created && props[PARAMS_KEY_AUTO_PLAY] == true) {
            // Each step is sent only from the success callback of the one before: connect, then
            // the connectchange event, then preview with mClarity, then the previewchange event,
            // then mute from mMuted. A failed preview sends cameraPreviewFailure with its errCode
            // and a failed connect sends an error event; both still end with done.
            dispatch(ThingCameraEvent.CONNECT, null, {
                onConnectChange()
                dispatch(ThingCameraEvent.START_PREVIEW, mapOf("clarity" to mClarity), {
                    onPreviewChange()
                    dispatch(ThingCameraEvent.SET_MUTE, mapOf("mute" to if (mMuted) 1 else 0), done, done)
                }, { code -> onEvent(ctx, Event.CAMERA_PREVIEW_FAILURE, mapOf("errCode" to code)); done(null) })
            }, { code -> onErrorEvent("connect failed: $code"); done(null) })
        } else if (!created && device.isConnected()) {
            dispatch(ThingCameraEvent.SET_MUTE, mapOf("mute" to if (mMuted) 1 else 0), done, done)
        } else {
            done(null)
        }
    }

    private fun dispatch(event: ThingCameraEvent, params: Map<String, Any?>?, success: ((Any?) -> Unit)?,
                         error: ((Any?) -> Unit)?) {
        // The callbacks are wrapped in DispatchEventCallback together with the event; with no
        // device nothing is sent and neither callback runs.
        mThingDevice?.dispatch(event, params, DispatchEventCallback(event, this, success, error))
    }

    internal fun onInitDoneEvent() {
        onEvent(ctx, Event.INIT_DONE, mapOf("deviceId" to mDeviceId))
    }

    private fun onErrorEvent(errMsg: String) {
        onEvent(ctx, Event.ERROR, mapOf("errMsg" to errMsg))
    }

    private fun onConnectChange() {
        // A missing device is reported as not connected.
        onEvent(ctx, Event.CONNECT_CHANGE, mapOf("isConnected" to (mThingDevice?.isConnected() == true)))
    }

    private fun onPreviewChange() {
        onEvent(ctx, Event.PREVIEW_CHANGE, mapOf("isPreview" to (mThingDevice?.isPreviewing() == true)))
    }

    override fun getView(): View? = mIPCView

    override fun getNativeType(): Int = DF_IPC_VIEW

    // Maps a page API name to a camera event or a state query and answers through success or fail;
    // an API name with no case of its own gets UNDEFINED_METHOD.
    override fun invoke(
        nativeParams: InvokeParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>,
    ) {
        val device = mThingDevice
        if (device == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "Missing necessary DiffLayerIPCView#view")
            return
        }
        val apiName = nativeParams.apiName
        // Null params become an empty map, so every lookup below yields null.
        val params = nativeParams.params ?: emptyMap()
        // Shared failure path: the code from the camera becomes the error code, with "<apiName>
        // fail" as message.
        val failed: (Any?) -> Unit = { code -> TUNIResultUtil.error(fail, code as Int, "$apiName fail") }
        val answered = ApiSuccessCallback(apiName, this, success)
        when (apiName) {
            // The page receives the API result before the connectchange event, because answered
            // runs first.
            API.CONNECT -> dispatch(ThingCameraEvent.CONNECT, null, { answered(it); onConnectChange() }, failed)
            API.DISCONNECT -> dispatch(ThingCameraEvent.DISCONNECT, null, { answered(it); onConnectChange() }, failed)
            API.START_PREVIEW -> {
                // An unknown or missing clarity keeps the previous one here instead of failing,
                // unlike SET_CLARITY.
                params[PARAMS_KEY_CLARITY]?.let { name -> CLARITY_MODE_MAP[name]?.let { mClarity = it } }
                dispatch(ThingCameraEvent.START_PREVIEW, mapOf("clarity" to mClarity), { answered(it); onPreviewChange() }, failed)
            }
            API.STOP_PREVIEW -> dispatch(ThingCameraEvent.STOP_PREVIEW, null, { answered(it); onPreviewChange() }, failed)
            API.SET_CLARITY -> {
                // A missing or unknown name fails with INCORRECT_PARAM before anything is sent,
                // and mClarity is left unchanged.
                val clarity = CLARITY_MODE_MAP[params[PARAMS_KEY_CLARITY]]
                if (clarity == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "clarity")
                    return
                }
                mClarity = clarity
                dispatch(ThingCameraEvent.SET_CLARITY, mapOf("clarity" to clarity), answered, failed)
            }
            API.SET_MUTED -> {
                // A missing value means muted.
                mMuted = params[PARAMS_KEY_MUTED]?.toBoolean() ?: true
                dispatch(ThingCameraEvent.SET_MUTE, mapOf("mute" to if (mMuted) 1 else 0), answered, failed)
            }
            API.START_TALK -> dispatch(ThingCameraEvent.START_TALK, null, answered, failed)
            API.STOP_TALK -> dispatch(ThingCameraEvent.STOP_TALK, null, answered, failed)
            // The state queries answer at once from the device, with no camera event sent.
            API.IS_CONNECTED -> TUNIResultUtil.success(success, device.isConnected())
            API.IS_PREVIEW -> TUNIResultUtil.success(success, device.isPreviewing())
            API.IS_MUTED -> TUNIResultUtil.success(success, device.isMuted())
            API.IS_TALK_BACKING -> TUNIResultUtil.success(success, device.isTalking())
            in SERVICE_APIS -> TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "$apiName is not available in this app")
            else -> TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_METHOD)
        }
    }

    /** The page is left: the preview stops when the props asked for it. */
    override fun onStop() {
        // Nothing is sent unless autoPauseIfNavigate was set and a preview is running; a failed
        // stop is only logged, with no event for the page.
        val device = mThingDevice ?: return
        if (mAutoPause && device.isPreviewing()) {
            dispatch(ThingCameraEvent.STOP_PREVIEW, null, { onPreviewChange() }, { code -> GZLLog.d(TAG, "pause video failed: $code") })
        }
    }

    // References are cleared after destroy, so later calls find no device and take their null
    // paths.
    override fun onDestroy() {
        mThingDevice?.destroy()
        mThingDevice = null
        mIPCView = null
    }
}
