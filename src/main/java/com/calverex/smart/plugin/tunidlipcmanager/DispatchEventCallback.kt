/*
 * Turns the result code of a ThingCameraEvent task into a call to one of two optional lambdas,
 * logging the event either way.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.smart.camera.skt.api.ThingCameraEvent
import com.calverex.smart.camera.skt.api.ThingCameraTaskCallback

/**
 * Dispatch operation callback ([com.calverex.smart.camera.skt.api.ThingCameraEvent])
 */
internal class DispatchEventCallback(
    private val event: ThingCameraEvent,
    private val view: DiffLayerIPCView,
    private val success: ((Any?) -> Unit)?,
    private val error: ((Any?) -> Unit)?
) : ThingCameraTaskCallback() {
    override fun onFinish(code: Int, data: Any?) {
        // Only code 0 counts as success; every other value, negative ones included, goes down the
        // error path.
        if (code == 0) {
            GZLLog.d("DiffLayerIPCView", "call $event success, devId: ${view.mDeviceId}")
            success?.invoke(data)
        } else {
            GZLLog.d("DiffLayerIPCView", "call $event fail, data => $data")
            // The error lambda gets the numeric code, not the data; the data appears only in the
            // log, and a null lambda leaves just that log line.
            error?.invoke(code)
        }
    }
}
