/*
 * Reports the end of cloud video playback to the channel.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack

internal class PlayCloudVideoFinishCallback(
    private val success: ITUNIChannelCallback<ThingPluginResult<Any>>,
    private val fail: ITUNIChannelCallback<ThingPluginResult<Any>>
): OperationCallBack {

    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
        GZLLog.d("DiffLayerIPCView", "playCloudVideo finish success")
        // Success sends an explicit null result; the data string from the player is dropped.
        TUNIResultUtil.success(success, null)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
        // errCode 错误码
        GZLLog.d("DiffLayerIPCView", "playCloudVideo finish fail")
        // Failure passes the error code with a fixed message. Both callbacks are non-null, so each
        // call to this object sends one reply.
        TUNIResultUtil.error(fail, errCode, "playCloudVideo finish fail")
    }
}
