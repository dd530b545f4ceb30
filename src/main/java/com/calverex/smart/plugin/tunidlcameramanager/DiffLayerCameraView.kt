/*
 * Shows a camera preview inside a host-managed layer and answers the host's photo, video and zoom
 * commands. The host calls createView, which passes the native props to
 * changePropsFromNativeApiData. That method builds a ThingCameraViewManager on its first call and
 * only switches camera and torch on later calls. invoke dispatches on the API name and needs the
 * preview view to exist first. startRecord and stopRecord share the recorder, its output path, its
 * finalize latch and a timeout timer, so stopRecord only succeeds after a startRecord. Results go
 * back through the success and fail callbacks, and asynchronous outcomes go out as named events
 * through onEvent.
 */
package com.calverex.smart.plugin.tunidlcameramanager

import android.Manifest
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Size
import android.view.View
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerViewCreateCallback
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.cameraview.ThingCameraViewManager
import com.calverex.smart.cameraview.api.ThingCameraLifecycleListener
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.onEvent
import com.calverex.utilscore.thingpermission.ThingPermission
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch

class DiffLayerCameraView(val ctx: TUNIContext) : BaseDiffLayerView(ctx) {

    companion object {
        internal const val TAG = "DiffLayerCameraView"
        private const val DEFAULT_TIME_OUT = 30

        private const val API_NAME_TAKE_PHOTO = "takePhoto"
        private const val API_NAME_START_RECORD = "startRecord"
        private const val API_NAME_STOP_RECORD = "stopRecord"
        private const val API_NAME_SET_ZOOM = "setZoom"

        private const val EVENT_NAME_INIT_DONE = "initdone"
        private const val EVENT_NAME_BIND_ERROR = "error"
        private const val EVENT_NAME_TIME_OUT = "timeoutCallback"
        private const val EVENT_NAME_BIND_STOP = "stop"
    }

    private var mPreviewView: View? = null
    private var mCameraManager: ThingCameraViewManager? = null
    /**
     * Holds the most recent non-Status recording event from the recorder listener; Status events
     * are only logged and never stored here.
     */
    private var recordingState: VideoRecordEvent? = null
    private var mVideoRecorder: Recording? = null
    /**
     * A new latch is made for each recording, and the listener counts it down on Finalize;
     * stopRecord waits on it before reading the file.
     */
    private var mVideoFinalized: CountDownLatch? = null
    private var mLastVideoFilePath: String? = null
    /**
     * 1024 * 1024 * 1024 bytes, or 1 GiB, passed to FileOutputOptions as the file size limit for
     * each recording.
     */
    private val maxVideoSizeLimit = 1024 * 1024 * 1024L
    /**
     * Set from devicePosition on every props update: "back" gives 2, and any other value,
     * including the "font" default, gives 1.
     */
    internal var mCameraPosition: Int = 1
    /**
     * Computed once, when the camera manager is first built, from the resolution width and the
     * viewPos aspect ratio.
     */
    internal var mOriginSize: Size? = null
    private var mTimer: Timer? = Timer()
    private var mTimeCountStopTask: TimerTask? = createTimeCountStopTask()

    /**
     * Runs on the Timer's own thread once the startRecord timeout expires. It emits the timeout
     * event before stopping the recorder, and it leaves mVideoRecorder set, so a later stopRecord
     * still finds the recorder and returns the file.
     */
    private fun createTimeCountStopTask(): TimerTask = object : TimerTask() {
        override fun run() {
            if (mVideoRecorder != null) {
                onVideoTimeOutCallback()
                mVideoRecorder?.stop()
            }
        }
    }

    /**
     * Synchronous variant: it builds the camera manager on the calling thread inside a try, so
     * mPreviewView is normally set by the time it is returned. Any exception is reported as an
     * error event, and the method then returns whatever view exists.
     */
    override fun createView(nativeApiData: MutableMap<String, Any?>): View? {
        try {
            if (!hasCameraPermission()) {
                onErrorCallback("Please request android.permission.CAMERA before your create ")
                return null
            }
            changePropsFromNativeApiData(nativeApiData, null, true)
        } catch (e: Exception) {
            onErrorCallback("Oops, Some error happen when you call thing.createCameraContext()")
        }
        return mPreviewView
    }

    /**
     * Callback variant: the manager is built later on the UI thread, so the returned view may
     * still be null. The callback learns of success in initSuccess, or of failure through the fail
     * callback or the catch block.
     */
    override fun createView(
        nativeApiData: Map<String, Any?>?,
        createCallback: IDiffLayerViewCreateCallback?,
    ): View? {
        if (!hasCameraPermission()) {
            onErrorCallback("Please request android.permission.CAMERA before your create ")
            return null
        }
        changePropsFromNativeApiData(nativeApiData, createCallback)
        return mPreviewView
    }

    /**
     * Reapplies props to an existing view. Only camera position and flash take effect here,
     * because resolution and viewPos are read only when the manager is first built.
     */
    override fun change(nativeApiData: MutableMap<String, Any?>?) {
        if (view == null) {
            onErrorCallback("Missing necessary view, an error may have occurred during call createView()")
            return
        }
        changePropsFromNativeApiData(nativeApiData, null)
    }

    private fun changePropsFromNativeApiData(
        nativeApiData: Map<String, Any?>?,
        createCallback: IDiffLayerViewCreateCallback? = null,
        createSynchronously: Boolean = false,
    ): Boolean {
        if (!hasCameraPermission()) {
            onErrorCallback("Please request android.permission.CAMERA before your create ")
            return false
        }
        val paramsFormNativeApiData = getParamsFormNativeApiData(nativeApiData)
        // A missing devicePosition falls back to the string "font", which is not "back", so the
        // position becomes 1.
        val devicePosition = paramsFormNativeApiData["devicePosition"]?.toString() ?: "font"
        mCameraPosition =
            if (devicePosition == "back") 2 else 1
        val flash = paramsFormNativeApiData["flash"]?.toString() ?: "auto"
        val flashMode = transformFlashMode(flash)
        // First call: build the manager. Later calls: post switchCamera to the UI thread while
        // toggleTorch runs right away on the calling thread, so the two steps are not ordered with
        // each other.
        if (mCameraManager == null) {
            val activity = ctx.activity
            val builder = ThingCameraViewManager.Builder(activity)
            val resolution = paramsFormNativeApiData["resolution"]?.toString() ?: "medium"
            val widthSize = when (resolution) {
                "low" -> 480
                "high" -> 1080
                else -> 720
            }
            // Only the preview height-to-width ratio is taken from viewPos. Example: width 360 and
            // height 640 give a ratio of about 1.78, and if either key is missing or the width is
            // 0 the ratio is 1.
            val viewPos = nativeApiData?.get("viewPos") as? Map<*, *>
            val heightRatio = if (viewPos == null || viewPos["height"] == null || viewPos["width"] == null) 1f
            else {
                val width = viewPos["width"] as Int?
                if (width == 0) 1f
                else ((viewPos["height"] as Int?) ?: 1).toFloat() / (width ?: 1)
            }
            // With "medium" (720) and the ratio above, the preview size is 720 x 1280; "low" would
            // give 480 x 853.
            mOriginSize = Size(widthSize, (widthSize * heightRatio).toInt())
            // The synchronous path is used only by the MutableMap createView; the others post
            // creation to the UI thread.
            if (createSynchronously) {
                createCameraManager(builder, resolution, flashMode, createCallback)
            } else {
                ThreadEnv.ui().execute {
                    createCameraManager(builder, resolution, flashMode, createCallback)
                }
            }
        } else {
            ThreadEnv.ui().execute {
                mCameraManager?.switchCamera(mCameraPosition)
            }
            mCameraManager?.toggleTorch(flashMode)
        }
        return true
    }

    /**
     * mOriginSize must already be set, because setPreviewSize unwraps it with !!. Preview
     * assignment happens twice: once right after bulid(), and again in initSuccess, when the
     * camera view is ready.
     */
    private fun createCameraManager(
        builder: ThingCameraViewManager.Builder,
        resolution: String,
        flashMode: Int,
        createCallback: IDiffLayerViewCreateCallback?
    ) {
        try {
            mCameraManager = builder
                .setResolution(resolution)
                .setDevicePosition(mCameraPosition)
                .setFlashMode(flashMode)
                .setPreviewSize(mOriginSize!!)
                .setMode(1)
                .setFailCallback { error, errorMsg ->
                    if ("1004" != error) {
                        // Error "1004" still raises the error event but does not mark view
                        // creation as failed; every other error code does both.
                        createCallback?.createViewFail()
                    }
                    onErrorCallback(errorMsg)
                }.addCameraLifecycleListener(object : ThingCameraLifecycleListener {
                    // initdone carries the camera's max zoom ratio. The torch is then reapplied
                    // and the preview view refreshed before the creator is told of success.
                    override fun initSuccess(mode: Int) {
                        initDoneCallback()
                        mCameraManager?.toggleTorch(flashMode)
                        mPreviewView = mCameraManager?.cameraView?.previewView
                        createCallback?.createViewSuccess()
                    }

                    override fun switchCameraSuccess(isFront: Boolean) {
                        // do nothing
                    }
                }).bulid()
            mPreviewView = mCameraManager?.cameraView?.previewView
        } catch (e: Exception) {
            e.printStackTrace()
            onErrorCallback("Oops, Some error happen when you call thing.createCameraContext()")
            createCallback?.createViewFail()
        }
    }

    /**
     * Maps the flash prop to the manager's integer modes: "on" is 1, "off" is 0, "torch" is 3, and
     * anything else, including the "auto" default, is 2.
     */
    private fun transformFlashMode(originFlashMode: String): Int {
        val flashMode: Int
        when (originFlashMode) {
            "on" -> {
                flashMode = 1
            }
            "off" -> {
                flashMode = 0
            }
            "torch" -> {
                flashMode = 3
            }
            else -> {
                flashMode = 2
            }
        }
        return flashMode
    }

    /**
     * maxZoom is null if the manager, camera view or zoom state is not available yet.
     */
    private fun initDoneCallback() {
        val maxZoomRatio = mCameraManager?.cameraView?.zoomState?.getMaxZoomRatio()
        onEvent(ctx, EVENT_NAME_INIT_DONE, mapOf("maxZoom" to maxZoomRatio))
    }

    /**
     * Every error is both sent to the host as an "error" event and logged.
     */
    private fun onErrorCallback(errMsg: String) {
        onEvent(ctx, EVENT_NAME_BIND_ERROR, mapOf("errMsg" to errMsg))
        L.e(TAG, errMsg)
    }

    private fun onVideoTimeOutCallback() {
        onEvent(ctx, EVENT_NAME_TIME_OUT, mapOf())
    }

    private fun onStopCallback() {
        onEvent(ctx, EVENT_NAME_BIND_STOP)
    }

    override fun getView(): View? {
        return mPreviewView
    }

    /**
     * Each command replies through success or fail, except a missing storage permission for
     * takePhoto, which is reported only as an error event.
     */
    override fun invoke(
        nativeParams: InvokeParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?,
    ) {
        if (view == null) {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INTERNAL_ERROR,
                "Missing necessary DiffLayerCameraView#view, an error may have occurred during call createView()"
            )
            return
        }
        val params = nativeParams.params
        val apiName = nativeParams.apiName
        when (apiName) {
            API_NAME_TAKE_PHOTO -> {
                // On Android 11 (API 30) and above hasStoragePermission returns true without
                // checking.
                if (!hasStoragePermission()) {
                    onErrorCallback("Please request android.permission-group.STORAGE before your create ")
                    return
                }
                // The photo is taken on the UI thread, and TakePictureCallback receives both host
                // callbacks and this view to report the result.
                val filePath = generateTempFile(".jpg")
                ThreadEnv.ui().execute {
                    mCameraManager?.takePicture(
                        filePath,
                        TakePictureCallback(this@DiffLayerCameraView, success, fail)
                    )
                }
            }
            API_NAME_START_RECORD -> {
                val videoCapture = mCameraManager?.cameraView?.videoCapture
                // The timeout is given in seconds. "10" becomes 10000 ms, and a missing or
                // non-numeric value becomes 30 s, or 30000 ms.
                val timeOut = params?.get("timeout")?.toIntOrNull() ?: DEFAULT_TIME_OUT
                val timeOutMs = timeOut * 1000L // #timeOut default 30s
                if (null == videoCapture) {
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.INTERNAL_ERROR,
                        "Can't found video recorder"
                    )
                    return
                }
                val filePath = generateTempFile(".mp4")
                val videoFile = File(filePath)
                // Creates the temp directory if needed so the recorder can write the file.
                videoFile.parentFile?.mkdirs()
                mLastVideoFilePath = filePath
                val outputOption =
                    FileOutputOptions.Builder(videoFile).setFileSizeLimit(maxVideoSizeLimit)
                        .build()
                // Any recording still running is stopped before a new one replaces it and its
                // latch.
                mVideoRecorder?.stop()
                val finalized = CountDownLatch(1)
                mVideoFinalized = finalized
                // Recorder events arrive on the IO executor, not the calling thread.
                mVideoRecorder = ctx.activity?.let { activity ->
                    videoCapture.output.prepareRecording(activity, outputOption)
                        .start(ThreadEnv.ioExecutor()) {
                            if (it is VideoRecordEvent.Status) {
                                L.d(TAG, "status => ${it}")
                            } else {
                                recordingState = it
                            }
                            if (it is VideoRecordEvent.Finalize) {
                                L.d(TAG, "result => ${it.outputResults.outputUri}")
                                finalized.countDown()
                            }
                        }
                }
                if (mTimer != null) {
                    // a cancelled or already scheduled Timer/TimerTask can't be scheduled again
                    mTimer?.cancel()
                    mTimer = Timer()
                    mTimeCountStopTask = createTimeCountStopTask()
                }
                // The timer starts only after recording has started; success is reported at once,
                // without waiting for the first recorder event.
                mTimer?.schedule(mTimeCountStopTask, timeOutMs)
                TUNIResultUtil.success(success, "success")
            }
            API_NAME_STOP_RECORD -> {
                // Cancels the pending timeout first so it cannot fire while the recording is being
                // stopped here.
                mTimer?.cancel()
                mTimeCountStopTask?.cancel()
                if (mVideoRecorder == null) {
                    mLastVideoFilePath = null
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.INTERNAL_ERROR,
                        "had your call startRecord before ?"
                    )
                    return
                }
                // The path is cleared before stopping, so a second stopRecord sees mVideoRecorder
                // as null and fails.
                val lastVideoPath = mLastVideoFilePath ?: return
                val legalFile = File(lastVideoPath)
                mLastVideoFilePath = null
                // await blocks the invoking thread until the listener counts the latch down on
                // Finalize.
                mVideoRecorder?.stop()
                mVideoRecorder = null
                // stop() only asks the recorder to finish: the file is complete once Finalize arrives.
                mVideoFinalized?.await()
                if (!legalFile.exists() || !legalFile.isFile) {
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.INTERNAL_ERROR,
                        "Can't found video file"
                    )
                    return
                }
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(lastVideoPath)
                // The duration is reported in whole seconds: 12500 ms becomes 12, and missing
                // metadata becomes 0.
                val duration =
                    (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toIntOrNull() ?: 0) / 1000
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toString()
                val cover = retriever.frameAtTime
                var coverPath: String? = cover?.run {
                    try {
                        // The cover frame is saved next to the video with the extension swapped,
                        // so "<tempDir>/123.mp4" gives "<tempDir>/123.jpg" as JPEG at quality 80.
                        // On IOException the thumb path is null.
                        val picturePath = lastVideoPath.replace(".mp4", ".jpg")
                        val saveFile = File(picturePath)
                        val foStream = FileOutputStream(saveFile)
                        compress(Bitmap.CompressFormat.JPEG, 80, foStream)
                        foStream.flush()
                        foStream.close()
                        L.d(TAG, "The picture is save to your phone!")
                        return@run picturePath
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    null
                }
                val height =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toString()
                retriever.release()
                // The reported size is the byte length of the video file read through its channel.
                val size = FileInputStream(legalFile).use { it.channel.size() }
                TUNIResultUtil.success(
                    success, mapOf(
                        "duration" to duration.toString(),
                        "errMsg" to "operateCamera:ok",
                        "height" to height,
                        "width" to width,
                        "tempVideoPath" to lastVideoPath,
                        "tempThumbPath" to coverPath,
                        "size" to size.toString()
                    )
                )
            }
            API_NAME_SET_ZOOM -> {
                // A non-numeric or missing zoom gives null, and the call fails.
                val zoom = params?.get("zoom")?.toFloatOrNull()
                if (zoom != null) {
                    mCameraManager?.setZoom(zoom)
                    TUNIResultUtil.success(success, "success")
                } else {
                    TUNIResultUtil.error(
                        fail,
                        TUNIPluginError.INTERNAL_ERROR,
                        "$zoom can't be null"
                    )
                }
            }
            else -> {
                TUNIResultUtil.error(
                    fail,
                    TUNIPluginError.UNDEFINED_METHOD,
                    "Don't registered $apiName"
                )
            }
        }
    }

    /**
     * Names files by the current millisecond, so a video and its cover share the same base name.
     */
    private fun generateTempFile(suffix: String): String {
        return ctx.extraEnv.tempDir + File.separator + "${System.currentTimeMillis()}${suffix}"
    }

    override fun getNativeType(): Int {
        return 3
    }

    /**
     * If a recording is active, the host gets the timeout event before the stop event; the
     * recorder itself is not stopped here.
     */
    override fun onStop() {
        if (mVideoRecorder != null) {
            onVideoTimeOutCallback()
        }
        onStopCallback()
    }

    /**
     * Cancels and clears the timer and its task, drops the recorder reference, and then defers to
     * the base class.
     */
    override fun onDestroy() {
        mTimer?.cancel()
        mTimeCountStopTask?.cancel()
        mTimer = null
        mTimeCountStopTask = null
        mVideoRecorder = null
        super.onDestroy()
    }

    private fun hasCameraPermission(): Boolean {
        return ThingPermission.hasPermissions(wrapperContext, Manifest.permission.CAMERA)
    }

    private fun hasStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            true
        } else {
            ThingPermission.hasPermissions(
                wrapperContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }
}
