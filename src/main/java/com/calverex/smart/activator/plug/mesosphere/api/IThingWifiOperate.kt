package com.calverex.smart.activator.plug.mesosphere.api

import android.app.Activity

/**
 * Changes the Wi-Fi network that a device uses: opens the Wi-Fi input flow for devId and reports
 * the chosen network to the callback.
 */
interface IThingWifiOperate {
    fun startWifiChangeOperate(activity: Activity?, devId: String?, callback: IThingWifiInputOperateCallback?)
}
