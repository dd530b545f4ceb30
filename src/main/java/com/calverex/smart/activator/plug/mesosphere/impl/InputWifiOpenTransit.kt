/*
 * Singleton entry point that opens the Wi-Fi input screen for a device. It forwards each
 * connecting result from that screen to the callback kept from the latest call.
 */
package com.calverex.smart.activator.plug.mesosphere.impl

import android.app.Activity
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiOperate

/**
 * @des: 打开输入界面的中转
 */
object InputWifiOpenTransit: IThingWifiOperate {

    /**
     * Kept in the singleton and replaced on every call that has a non-null activity. A result from
     * an earlier launch therefore goes to whichever callback was stored last.
     */
    private var inputWifiCallback: IThingWifiInputOperateCallback? = null

    override fun startWifiChangeOperate(
        activity: Activity?,
        devId: String?,
        callback: IThingWifiInputOperateCallback?
    ) {
        // Returning here leaves the previously stored callback in place.
        if (activity == null) {
            return
        }
        this.inputWifiCallback = callback
        ActivatorInputWifiManager.launchInputWifi(
            activity,
            InputWifiParams(devId),
            InputWifiCallback {
                // Reads the field when the result arrives rather than the callback passed to this
                // call.
                inputWifiCallback?.connecting(it)
            }
        )
    }
}
