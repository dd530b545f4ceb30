/*
 * Implements barcode scanning on BaseCaptureActivity with ML Kit, from a live camera preview and
 * from a picked image file. Each path builds scanner options from the base options' supportType:
 * QR-style formats, linear formats, or all formats when no type is set. It then hands the first
 * decoded raw value to dealDecodeMsg. The preview view and finder overlay are created once, on the
 * first resume with camera permission, and later flash and restart calls go to that preview. Image
 * decoding keeps its latest scanner so that onDestroy can close it.
 */
package com.calverex.smart.mlkit.qrcode.activity

import android.Manifest
import android.net.Uri
import android.os.Bundle
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.calverex.smart.mlkit.qrcode.view.RemoteView
import com.calverex.smart.mlkit.qrcode.view.ViewfinderView
import com.calverex.smart.multimedia.qrcode.api.ScanType
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import java.io.IOException

open class CaptureActivity : BaseCaptureActivity() {

    /**
     * Built lazily in resumePreview and null until then, so before that point flash and restart
     * calls do nothing and the flash state reads false.
     */
    private var remoteView: RemoteView? = null

    private var finderView: ViewfinderView? = null

    /**
     * Most recent image-decode scanner, kept so that onDestroy can close it.
     */
    private var picScanner: BarcodeScanner? = null

    /**
     * Prevents a second preview and finder view from being added when resume runs again.
     */
    private var isAleardyAdd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun resumePreview() {
        super.resumePreview()
        // Without camera permission nothing is built, so a resume after the grant still sets up
        // the preview.
        if (checkPermission(Manifest.permission.CAMERA) && !isAleardyAdd) {
            val optionsBuilder = BarcodeScannerOptions.Builder()
            // A null options or supportType falls to the else branch and scans every format.
            when (options?.supportType) {
                ScanType.QRCode -> {
                    optionsBuilder.setBarcodeFormats(
                        Barcode.FORMAT_QR_CODE,
                        Barcode.FORMAT_AZTEC,
                        Barcode.FORMAT_DATA_MATRIX,
                    )
                }
                ScanType.BarCode -> {
                    optionsBuilder.setBarcodeFormats(
                        Barcode.FORMAT_PDF417,
                        Barcode.FORMAT_CODE_39,
                        Barcode.FORMAT_CODE_93,
                        Barcode.FORMAT_CODE_128,
                        Barcode.FORMAT_EAN_13,
                        Barcode.FORMAT_EAN_8,
                        Barcode.FORMAT_ITF,
                        Barcode.FORMAT_UPC_A,
                        Barcode.FORMAT_UPC_E,
                        Barcode.FORMAT_UPC_E,
                        Barcode.FORMAT_CODABAR,
                    )
                }
                else -> optionsBuilder.setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            }
            val scannerOptions = optionsBuilder.build()
            remoteView = RemoteView.Builder(this).setOptions(
                scannerOptions,
            ).build()
            remoteView?.setOnResultCallback(object : RemoteView.OnResultCallback {
                override fun onResult(barcodes: List<Barcode>) {
                    // Only the first barcode of a result is used; any other codes detected with it
                    // are ignored.
                    if (!barcodes.isNullOrEmpty()) {
                        dealDecodeMsg(barcodes[0].rawValue)
                    }
                }
            })
            addPreviewView(remoteView)
            finderView = ViewfinderView(this)
            addFinderView(finderView)
            isAleardyAdd = true
            finderView?.start()
        }
    }

    override fun restartScan() {
        remoteView?.restartScan()
    }

    override fun setScanType(type: ScanType) {

    }

    override fun switchFlashLight() {
        remoteView?.switchLight()
    }

    override fun getFlashLightState(): Boolean {
        // Reports off when no preview exists yet.
        return remoteView?.flashLightState ?: false
    }

    override fun decodePic(uri: Uri) {
        try {
            // fromFilePath reads the file and can throw IOException, which is caught below; in
            // that case no scanner is created.
            val image = InputImage.fromFilePath(this, uri)
            val optionsBuilder = BarcodeScannerOptions.Builder()
            when (options?.supportType) {
                ScanType.QRCode -> {
                    optionsBuilder.setBarcodeFormats(
                        Barcode.FORMAT_QR_CODE,
                        Barcode.FORMAT_AZTEC,
                        Barcode.FORMAT_DATA_MATRIX,
                    )
                }
                ScanType.BarCode -> {
                    optionsBuilder.setBarcodeFormats(
                        Barcode.FORMAT_PDF417,
                        Barcode.FORMAT_CODE_39,
                        Barcode.FORMAT_CODE_93,
                        Barcode.FORMAT_CODE_128,
                        Barcode.FORMAT_EAN_13,
                        Barcode.FORMAT_EAN_8,
                        Barcode.FORMAT_ITF,
                        Barcode.FORMAT_UPC_A,
                        Barcode.FORMAT_UPC_E,
                        Barcode.FORMAT_UPC_E,
                        Barcode.FORMAT_CODABAR,
                    )
                }
                else -> optionsBuilder.setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            }
            val scannerOptions = optionsBuilder.build()
            val scanner = BarcodeScanning.getClient(scannerOptions)
            // Replaces any earlier reference, so onDestroy closes only the latest scanner.
            picScanner = scanner
            val result = scanner.process(image)
            result.addOnSuccessListener {
                // The scanner is closed once the task ends, before any value is handed on.
                scanner.close()
                if (!it.isNullOrEmpty()) {
                    dealDecodeMsg(it[0].rawValue)
                }
            }.addOnFailureListener {
                // Closed on failure as well, so each finished task releases its scanner; the error
                // is only logged and dealDecodeMsg is not called.
                scanner.close()
                it.printStackTrace()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Closed before the base teardown; a null reference means no image was ever decoded.
        picScanner?.close()
        super.onDestroy()
    }
}
