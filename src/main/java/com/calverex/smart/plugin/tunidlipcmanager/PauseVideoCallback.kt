/*
 * Logs the outcome of a video pause and reports nothing to any caller.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.utils.L

internal class PauseVideoCallback : OperationCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
        L.i("DiffLayerIPCView", "pause video success")
    }

    /**
     * Failure logs the error code, but no reply is sent, so callers cannot tell whether the pause
     * worked.
     */
    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
        L.i("DiffLayerIPCView", "pause video failed: $errCode")
    }
}
