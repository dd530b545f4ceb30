/*
 * Relays the result of starting message video playback to channel callbacks.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack

internal class StartMessageVideoPlayCallback(
    private val success: ITUNIChannelCallback<ThingPluginResult<Any>>,
    private val fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
) : OperationCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
        // Success replies with no payload, whatever data or camera the player passes in.
        TUNIResultUtil.success(success)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
        // A missing fail callback means a failed start goes unreported. Otherwise the player's
        // code is forwarded with no message text.
        fail?.let {
            TUNIResultUtil.error(it, errCode, "")
        }
    }
}
