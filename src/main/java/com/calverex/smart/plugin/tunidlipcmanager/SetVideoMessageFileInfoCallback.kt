/*
 * Relays the result of setting message video file info to channel callbacks.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack

internal class SetVideoMessageFileInfoCallback(
    private val success: ITUNIChannelCallback<ThingPluginResult<Any>>,
    private val fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
) : OperationCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
        // Success sends an empty reply. The data string from the player is not forwarded.
        TUNIResultUtil.success(success)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
        // Failure reaches the caller only if a fail callback was supplied, and it carries just the
        // error code.
        fail?.let {
            TUNIResultUtil.error(it, errCode, "")
        }
    }
}
