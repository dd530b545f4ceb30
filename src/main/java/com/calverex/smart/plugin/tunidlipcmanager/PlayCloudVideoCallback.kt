/*
 * Watches the start of cloud video playback, where only a failure is reported back to the channel.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack

internal class PlayCloudVideoCallback(
    private val fail: ITUNIChannelCallback<ThingPluginResult<Any>>
): OperationCallBack {
    /**
     * Success is only logged, so this object replies to the caller only when playback fails.
     */
    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
        GZLLog.d("DiffLayerIPCView", "playCloudVideo success")
    }

    // errCode 错误码
    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
        GZLLog.d("DiffLayerIPCView", "playCloudVideo fail")
        // The player's error code is passed through unchanged, with a fixed message naming the
        // operation.
        TUNIResultUtil.error(fail, errCode, "playCloudVideo fail")
    }
}
