@file:JvmName("WifiInfoTransform")

package com.calverex.smart.activator.input.wifi

import android.net.wifi.WifiManager
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator.WifiListItemBean

private const val SIGNAL_LEVELS = 4

/**
 * The networks a device reported, as rows of the Wi-Fi list: an open network (sec 0) needs no
 * password, the signal is one of 4 levels of its rssi, the first and last rows are marked.
 */
@Suppress("DEPRECATION")
fun List<ThingActiveWifiInfoBean>.transformWifiInfoBean(): List<WifiListItemBean> =
    mapIndexed { index, info ->
        WifiListItemBean(
            isFirst = index == 0,
            isBottom = index == lastIndex,
            ssid = info.ssid ?: "",
            needWifiPwd = info.sec != 0,
            signalStrengthLevel = WifiManager.calculateSignalLevel(info.rssi, SIGNAL_LEVELS)
        )
    }
