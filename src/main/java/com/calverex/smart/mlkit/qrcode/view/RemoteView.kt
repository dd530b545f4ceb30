/*
 * Wraps a CameraX preview in an embeddable layout and feeds its frames to an ML Kit barcode
 * scanner, reporting detections through OnResultCallback. Setup happens only when the context is a
 * LifecycleOwner: the camera controller is bound to that lifecycle, attached to the PreviewView
 * and given an MlKitAnalyzer that runs on the main thread. An AtomicBoolean gate lets one result
 * through until restartScan reopens it. Detaching from the window closes the scanner, and
 * restartScan rebuilds it when it is gone.
 */
package com.calverex.smart.mlkit.qrcode.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.calverex.smart.mlkit.qrcode.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 远程视图，可嵌入Layout
 */
class RemoteView(context: Context, attrs: AttributeSet?, defStyle: Int, private val options: BarcodeScannerOptions?) : FrameLayout(context, attrs, defStyle) {
    /**
     * Gate for delivering results: the analyzer flips it to false on the first delivered
     * detection, so later frames are ignored until restartScan sets it again.
     */
    private val isScan = AtomicBoolean(true)
    private var lifecycleOwner: LifecycleOwner? = null
    private lateinit var previewView: PreviewView
    private var cameraController: LifecycleCameraController? = null
    private var barcodeScanner: BarcodeScanner? = null
    private var resultCallback: OnResultCallback? = null
    /**
     * Mirrors the torch state observed from the controller so switchLight can toggle from it; it
     * stays false when no controller exists.
     */
    var flashLightState: Boolean = false
        private set

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs, 0, null)

    init {
        init(context, attrs)
    }


    interface OnResultCallback {
        fun onResult(barcodes: List<Barcode>)
    }


    class Builder(private val context: Context) {
        private var options: BarcodeScannerOptions? = null

        fun setOptions(options: BarcodeScannerOptions): Builder {
            this.options = options
            return this
        }

        fun build(): RemoteView = when (options) {
            null -> RemoteView(context)
            else -> RemoteView(context, null, 0, options)
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.qrcode_mlkit_remote_view_layout, this)
        previewView = findViewById<PreviewView>(R.id.camera_preview)!!
        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        // A context that is not a LifecycleOwner gives null here, so all camera and analyzer setup
        // below is skipped.
        lifecycleOwner = context as? LifecycleOwner
        lifecycleOwner?.let { lifecycleOwner ->
            cameraController = LifecycleCameraController(context).apply {
                bindToLifecycle(lifecycleOwner)
            }
            previewView.controller = cameraController
            cameraController?.torchState?.observe(lifecycleOwner) {
                flashLightState = it == 1
            }
            clearAndSetAnalyzer()
        }
    }

    fun setOnResultCallback(callback: OnResultCallback) {
        resultCallback = callback
    }

    /**
     * Once onDetachedFromWindow has closed and nulled the scanner, a full rebuild is needed;
     * otherwise the existing analyzer is still running and only the gate is reopened.
     */
    fun restartScan() {
        if (barcodeScanner == null) clearAndSetAnalyzer() else isScan.set(true)
    }

    fun switchLight() {
        cameraController?.enableTorch(!flashLightState)
    }

    /**
     * Only the scanner is closed; the analyzer stays installed on the controller, and restartScan
     * sees the null and creates a fresh client.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        barcodeScanner?.close()
        barcodeScanner = null
    }

    private fun clearAndSetAnalyzer() {
        barcodeScanner?.close()
        barcodeScanner = when (options == null) {
            true -> BarcodeScanning.getClient()
            false -> BarcodeScanning.getClient(options!!)
        }
        // Removes the previous analyzer, which holds the old closed client, before installing one
        // bound to the new scanner.
        cameraController?.clearImageAnalysisAnalyzer()
        barcodeScanner?.let {
            cameraController?.setImageAnalysisAnalyzer(
                CameraXExecutors.mainThreadExecutor(),
                MlKitAnalyzer(
                    listOf(it),
                    // 使用视图坐标系
                    1,
                    CameraXExecutors.mainThreadExecutor()
                ) { result: MlKitAnalyzer.Result? ->
                    result?.getValue(it).let {
                        if (it.isNullOrEmpty()) return@MlKitAnalyzer
                        // compareAndSet lets exactly one non-empty result through even if several
                        // frames arrive before the callback reacts; with no callback set, that
                        // result is dropped but the gate still closes.
                        if (isScan.compareAndSet(true, false)) {
                            resultCallback?.onResult(it)
                        }
                    }
                }
            )
        }
    }
}
