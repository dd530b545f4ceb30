/*
 * A function object called with the Wi-Fi list fetched for one device. It settles the plug-play
 * decision once per presenter, then reports the scan result. After that it either restarts
 * activation as NOT_FIND_WIFI when the list is empty, or opens the Wi-Fi chooser with the list
 * converted to WiFiScanResult.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.ui.kit.analysis.PlugPlayActiveEventTracker
import com.calverex.smart.sdk.bean.WiFiScanResult

/**
 * @des: showWifiLiveData
 */
internal class StartFetchDeviceSsidHandler(
    private val enablePlugPlay: Boolean,
    private val presenter: SearchDeviceListPresenter,
    private val displayActiveBean: ThingDisplayActiveBean
): (List<ThingActiveWifiInfoBean>) -> Unit {
    override fun invoke(it: List<ThingActiveWifiInfoBean>) {
        i("showWifiLiveData update $it")
            // On the first plug-play wifi list, disable plug-play for this session
            // if it has not been activated yet.
            if (enablePlugPlay && !presenter.mPlugPlayFirstQueryDecided) {
                // Set before the state check, so lists that arrive later skip this block even if
                // plug-play is activated afterwards.
                presenter.mPlugPlayFirstQueryDecided = true
                if (presenter.mPlugPlayState !is SearchDeviceListPresenter.PlugPlayState.Activated) {
                    presenter.disablePlugPlayForSession(
                        "first PP-enabled wifi list returned without PlugPlayState.Activated " +
                            "(state=${presenter.mPlugPlayState})",
                    )
                }
            }
            // Report the initial wifi list scan result.
            PlugPlayActiveEventTracker.trackWifiListScanResult(
                "initial",
                it.isNotEmpty(),
                it.size,
                if (it.isEmpty()) "0" else null,
                if (it.isEmpty()) "wifi_list_empty" else null,
            )
            if (it.isEmpty()) {
                // Empty SSID and password strings go with the NOT_FIND_WIFI click type.
                presenter.restartActiveAfterChooseWifi(InputWifiClickTypeEnum.NOT_FIND_WIFI, "", "")
            } else {
                // Each bean's ssid is passed in both the second and third positions.
                val matterWifiList = it.map { item ->
                    WiFiScanResult(item.sec, item.ssid, item.ssid, 1, 1, item.rssi)
                }
                val devBeans = matterWifiList.toMutableList()
                val multMode = displayActiveBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE)
                val deviceBean = presenter.getPlugPlayActivatedDevice()
                // True only when an activated plug-play device exists and matches the current
                // device.
                val scenario = deviceBean != null && presenter.isPlugPlayDeviceMatchCurrent(deviceBean)
                presenter.mView.openWifiChoose(devBeans, multMode, scenario)
            }
        }
}
