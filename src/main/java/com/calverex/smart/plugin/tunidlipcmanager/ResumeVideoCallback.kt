/*
 * Logs whether a video resume worked, including the error code on failure.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.utils.L

internal class ResumeVideoCallback : OperationCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
        // Neither branch replies to any caller or changes any state.
        L.i("DiffLayerIPCView", "resumeVideo success")
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
        L.i("DiffLayerIPCView", "resumeVideo failed: $errCode")
    }
}
