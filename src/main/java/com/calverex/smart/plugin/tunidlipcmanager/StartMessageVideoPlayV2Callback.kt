/*
 * Relays the result of the second start-message-video-play operation to channel callbacks, in the
 * same way as StartMessageVideoPlayCallback.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack

internal class StartMessageVideoPlayV2Callback(
    private val success: ITUNIChannelCallback<ThingPluginResult<Any>>,
    private val fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
) : OperationCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
        // Success sends an empty reply and drops every argument.
        TUNIResultUtil.success(success)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
        // Failure is forwarded only when a fail callback exists, with the error code and no
        // message.
        fail?.let {
            TUNIResultUtil.error(it, errCode, "")
        }
    }
}
