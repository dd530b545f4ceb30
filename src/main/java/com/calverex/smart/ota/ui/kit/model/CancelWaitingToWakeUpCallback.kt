/*
 * Logs whether a request to stop waiting for a device to wake up succeeded or failed, tagging both
 * outcomes with the device id and firmware type it was created with.
 */
package com.calverex.smart.ota.ui.kit.model

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

class CancelWaitingToWakeUpCallback internal constructor(
    private val devId: String,
    private val otaType: Int
) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.w(
            DevUpgradeListModel.Companion.TAG,
            "cancelWaitingToWakeUp failed, devId=$devId, type=$otaType, code=$code, error=$error"
        )
    }

    override fun onSuccess() {
        L.i(
            DevUpgradeListModel.Companion.TAG,
            "cancelWaitingToWakeUp success, devId=$devId, type=$otaType"
        )
    }
}
