/*
 * Adapts a plain success lambda into a channel reply: each call logs the API name and data,
 * rebinds the created camera view to the device when both exist, and then reports success with
 * that data.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult

internal class ApiSuccessCallback(
    private val apiName: String,
    private val view: DiffLayerIPCView,
    private val success: ITUNIChannelCallback<ThingPluginResult<Any>>
): (Any?) -> Unit {
    override fun invoke(data: Any?) {
        GZLLog.d("DiffLayerIPCView", "$apiName success, data : $data")
        // The bind runs before the reply, so the caller gets success only after bindCameraView has
        // been called.
        if (view.mIPCView != null) {
            view.mThingDevice?.bindCameraView(view.mIPCView!!.createdView())
        }
        TUNIResultUtil.success(this.success, data)
    }
}
