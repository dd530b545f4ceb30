/*
 * The Builder collects settings, and bulid creates the manager, which asks CameraX for the process
 * camera provider and then, on the main thread, binds preview, still capture and video capture to
 * the activity's lifecycle. bind is the shared step: start calls it once the provider arrives, and
 * switchCamera calls it again after changing the side. The provider, camera and image capture are
 * kept after binding, so the flash, zoom and photo calls act on the bound camera; before binding,
 * those calls do nothing, or takePicture reports failure. Listeners hear initSuccess after the
 * first binding and switchCameraSuccess after a changed side.
 */
package com.calverex.smart.cameraview

import android.app.Activity
import android.util.Size
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.ZoomState
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.cameraview.api.ThingCameraLifecycleListener
import java.io.File

/**
 * A camera preview with photo and video capture on CameraX, bound to the page's lifecycle:
 * position 1 is the front camera and 2 the back; flash mode 0 off, 1 on, 2 auto, 3 torch. Failures
 * go to the fail callback with a code ("1001" the page can't host a camera, "1002" the camera
 * could not be bound, "1003" no camera on that side).
 */
class ThingCameraViewManager private constructor(private val builder: Builder) {

    /** The preview view and, once bound, the camera's zoom and its video use case. */
    class CameraView(val previewView: PreviewView) {
        /**
         * This is set from the zoom LiveData's current value at bind time; it is null until a
         * camera is bound.
         */
        var zoomState: ZoomState? = null
            internal set
        var videoCapture: VideoCapture<Recorder>? = null
            internal set
    }

    /**
     * The activity may be null here, but bulid throws without one, and the manager's cameraView
     * initializer needs it as well.
     */
    class Builder(internal val activity: Activity?) {
        /**
         * By default, "medium" becomes HD in bind, because only "low" and "high" are matched;
         * position 1 is the front camera, and flash 2 is auto.
         */
        internal var resolution = "medium"
        internal var devicePosition = 1
        internal var flashMode = 2
        internal var previewSize: Size? = null
        /**
         * mode isn't used for binding; it is only handed back to the listeners in initSuccess.
         */
        internal var mode = 0
        internal var failCallback: ((String, String) -> Unit)? = null
        internal val listeners = mutableListOf<ThingCameraLifecycleListener>()

        fun setResolution(resolution: String) = apply { this.resolution = resolution }

        fun setDevicePosition(position: Int) = apply { devicePosition = position }

        fun setFlashMode(flashMode: Int) = apply { this.flashMode = flashMode }

        fun setPreviewSize(size: Size) = apply { previewSize = size }

        fun setMode(mode: Int) = apply { this.mode = mode }

        fun setFailCallback(callback: (String, String) -> Unit) = apply { failCallback = callback }

        fun addCameraLifecycleListener(listener: ThingCameraLifecycleListener) = apply { listeners.add(listener) }

        /**
         * Binding starts before this returns, but it finishes later on the main thread, so the
         * returned manager is not yet bound.
         */
        fun bulid(): ThingCameraViewManager {
            val activity = activity ?: throw IllegalStateException("no activity for the camera")
            return ThingCameraViewManager(this).also { it.start(activity) }
        }
    }

    val cameraView = CameraView(PreviewView(builder.activity!!))
    private var provider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    /**
     * This is the side currently wanted: switchCamera sets it before calling bind and restores it
     * when binding left the camera unchanged.
     */
    private var position = builder.devicePosition

    private fun start(activity: Activity) {
        if (activity !is LifecycleOwner) {
            fail("1001", "the page can't host a camera")
            return
        }
        // The provider arrives asynchronously, and the listener runs on the main executor, so
        // bind, the listeners and the fail callback all run on the main thread; only the 1001
        // failure comes on the caller's thread.
        val future = ProcessCameraProvider.getInstance(activity)
        future.addListener({
            try {
                provider = future.get()
                bind(activity)
                // bind returns without setting a camera when that side has none (it has already
                // reported 1003), so initSuccess is sent only after a real binding.
                if (camera != null) {
                    builder.listeners.forEach { it.initSuccess(builder.mode) }
                }
            } catch (e: Exception) {
                L.e(TAG, "bind: $e")
                fail("1002", "camera unavailable: ${e.message}")
            }
        }, ContextCompat.getMainExecutor(activity))
    }

    private fun bind(owner: LifecycleOwner) {
        val provider = provider ?: return
        // Any position other than 2 picks the front camera, so 0 or 3 behave like 1.
        val selector = if (position == 2) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
        if (!provider.hasCamera(selector)) {
            fail("1003", "no ${if (position == 2) "back" else "front"} camera")
            return
        }
        val previewBuilder = Preview.Builder()
        // With a preview size set, CameraX takes the closest higher resolution and falls back to a
        // lower one; without a size, it uses its default.
        builder.previewSize?.let {
            previewBuilder.setResolutionSelector(ResolutionSelector.Builder()
                .setResolutionStrategy(ResolutionStrategy(it, ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER))
                .build())
        }
        val preview = previewBuilder.build().also { it.surfaceProvider = cameraView.previewView.surfaceProvider }
        val capture = ImageCapture.Builder().setFlashMode(captureFlashMode(builder.flashMode)).build()
        val quality = when (builder.resolution) {
            "low" -> Quality.SD
            "high" -> Quality.FHD
            else -> Quality.HD
        }
        val video = VideoCapture.withOutput(Recorder.Builder().setQualitySelector(QualitySelector.from(quality)).build())
        // Unbinding first lets a side switch rebind on the same owner; it removes every use case
        // bound to the process provider, not just this manager's.
        provider.unbindAll()
        val bound = provider.bindToLifecycle(owner, selector, preview, capture, video)
        camera = bound
        imageCapture = capture
        cameraView.videoCapture = video
        cameraView.zoomState = bound.cameraInfo.zoomState.value
        // Torch (3) is not an ImageCapture flash mode, so it is switched on through camera
        // control, and captureFlashMode turns it into auto for still shots.
        if (builder.flashMode == 3) {
            bound.cameraControl.enableTorch(true)
        }
    }

    /** Binds the camera of that side (1 front, 2 back). */
    fun switchCamera(position: Int) {
        if (position == this.position) {
            return
        }
        val previous = this.position
        this.position = position
        // If the activity isn't a lifecycle owner, the new side stays stored, but nothing is bound
        // and no listener is told.
        val owner = builder.activity as? LifecycleOwner ?: return
        val before = camera
        try {
            bind(owner)
            // An unchanged camera means bind found no camera on that side, so the old side is
            // restored; if the provider hasn't arrived yet, the new side is kept, start binds it
            // later, and success is still sent.
            if (provider != null && camera === before) {
                this.position = previous
                return
            }
            builder.listeners.forEach { it.switchCameraSuccess(position == 1) }
        } catch (e: Exception) {
            fail("1002", "camera unavailable: ${e.message}")
        }
    }

    /**
     * The mode is stored so that a later rebind uses it; the torch is on only for 3 and is turned
     * off for every other mode.
     */
    fun toggleTorch(flashMode: Int) {
        builder.flashMode = flashMode
        imageCapture?.flashMode = captureFlashMode(flashMode)
        camera?.cameraControl?.enableTorch(flashMode == 3)
    }

    /** A photo into the file; the callback answers with it or the error. */
    fun takePicture(path: String, callback: ImageCapture.OnImageSavedCallback) {
        // Without a bound capture use case, the failure goes to the fail callback with 1002, and
        // the given callback is never called.
        val capture = imageCapture
        val activity = builder.activity
        if (capture == null || activity == null) {
            fail("1002", "the camera is not bound")
            return
        }
        val file = File(path)
        // Missing parent folders are made first; if they can't be made, the failure reaches the
        // callback as a capture error.
        file.parentFile?.mkdirs()
        capture.takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(activity), callback)
    }

    fun setZoom(zoom: Float) {
        // Before binding, camera is null and this does nothing.
        camera?.cameraControl?.setZoomRatio(zoom)
    }

    /**
     * 0 and 1 map directly; 2, 3 and every other value become auto.
     */
    private fun captureFlashMode(flashMode: Int): Int = when (flashMode) {
        0 -> ImageCapture.FLASH_MODE_OFF
        1 -> ImageCapture.FLASH_MODE_ON
        else -> ImageCapture.FLASH_MODE_AUTO
    }

    /**
     * Without a fail callback, failures are simply dropped.
     */
    private fun fail(code: String, message: String) {
        builder.failCallback?.invoke(code, message)
    }

    companion object {
        private const val TAG = "ThingCameraViewManager"
    }
}
