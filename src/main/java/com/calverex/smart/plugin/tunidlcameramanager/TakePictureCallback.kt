/*
 * Bridges CameraX's image-save callback to the plugin channel. onImageSaved answers success with
 * the saved file's path and an ok message, and onError answers INTERNAL_ERROR with the exception's
 * text. The view is held only to log its id.
 */
package com.calverex.smart.plugin.tunidlcameramanager

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * Answers a &lt;camera&gt;'s takePhoto: the photo's file, or the capture's error.
 */
internal class TakePictureCallback(
    private val view: DiffLayerCameraView,
    private val success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
    private val fail: ITUNIChannelCallback<ThingPluginResult<Any>>?,
) : ImageCapture.OnImageSavedCallback {

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // savedUri is null when CameraX gives no uri for the output, and tempImagePath is then
        // sent as null.
        val path = outputFileResults.savedUri?.path
        L.d(DiffLayerCameraView.TAG, "photo of ${view.viewId} => $path")
        TUNIResultUtil.success(success, mapOf("tempImagePath" to path, "errMsg" to "operateCamera:ok"))
    }

    override fun onError(exception: ImageCaptureException) {
        TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, exception.message)
    }
}
