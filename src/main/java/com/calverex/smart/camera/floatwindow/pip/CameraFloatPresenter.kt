/*
 * Runs one device's live view for the float window. The P2P camera is made once from the SDK;
 * onResume connects when needed and then starts the preview, while onPause and onDestroy stop the
 * preview. A missing camera, a failed connection and a failed preview each end in the view's
 * onConnectError. disconnect is separate from stopping, so the link can outlive a pause.
 */
package com.calverex.smart.camera.floatwindow.pip

import android.content.Context
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.utils.L
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Plays one camera's live view in the float window: connects and starts the preview while the
 * window is shown, stops the preview when it is hidden.
 */
class CameraFloatPresenter(
    private val context: Context,
    private val view: CameraFloatContract.View,
    private val devId: String
) {
    private val camera: IThingSmartCameraP2P<Any>? =
        @Suppress("UNCHECKED_CAST")
        (ThingIPCSdk.getCameraInstance()?.createCameraP2P(devId) as IThingSmartCameraP2P<Any>?)

    fun getDeviceBean(): DeviceBean? =
        ThingIPCSdk.getHomeProxy()?.getDataInstance()?.getDeviceBean(devId)

    fun generateMonitor(monitor: Any?) {
        monitor?.let { camera?.generateCameraView(it) }
    }

    fun onResume() {
        // Without a camera object nothing can play, so the view is told at once.
        val p2p = camera ?: run { view.onConnectError(); return }
        // An existing link is reused, so a resume after onPause goes straight to the preview.
        if (p2p.isConnected) {
            startPreview(p2p)
            return
        }
        p2p.connect(devId, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                startPreview(p2p)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                L.e(TAG, "connect failed, errCode=$errCode")
                view.onConnectError()
            }
        })
    }

    private fun startPreview(p2p: IThingSmartCameraP2P<Any>) {
        // The device's configured default definition is used; without the SDK or a config the
        // value 4 is passed.
        val clarity = ThingIPCSdk.getCameraInstance()?.getCameraConfig(devId)?.defaultDefinition ?: 4
        p2p.startPreview(clarity, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                L.i(TAG, "preview started, devId=$devId")
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                L.e(TAG, "preview failed, errCode=$errCode")
                view.onConnectError()
            }
        })
    }

    /**
     * Only the preview stops here; the P2P link stays until disconnect is called.
     */
    fun onPause() {
        camera?.stopPreview(null)
    }

    fun disconnect() {
        camera?.disconnect(null)
    }

    fun onDestroy() {
        camera?.stopPreview(null)
    }

    companion object {
        private const val TAG = "CameraFloatPresenter"
    }
}
