/*
 * Wraps a status listener, logging devId, status and type under "firmware_ota_stat" before passing
 * each call on.
 */
package com.calverex.smart.ota.ui.kit.stat

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.panel.ota.listener.IOtaStatusListener

/**
 * Records each upgrade status on its way to the screen's listener.
 */
class OtaDataStatistProxyCallback(private val listener: IOtaStatusListener) : IOtaStatusListener {
    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String?, obj: Any?) {
        L.i(TAG, "ota status devId=$devId status=$otaStatus type=$otaType")
        // The arguments are forwarded exactly as received, including a null devId or obj.
        listener.onStatusChanged(otaStatus, otaType, devId, obj)
    }

    companion object {
        private const val TAG = "firmware_ota_stat"
    }
}
