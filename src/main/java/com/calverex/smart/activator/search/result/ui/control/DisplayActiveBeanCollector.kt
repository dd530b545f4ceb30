/*
 * Handles each newly found device by adding it to the view's list and deciding whether to mark it
 * as processing at once. Devices that already succeeded or are already listed are dropped before
 * anything else. In start-all mode the state depends, in this order, on 4G priority, on whether
 * Wi-Fi is needed, on whether Wi-Fi info is already held, on a multi-mode skip, and on whether the
 * Wi-Fi input was shown. goNextDeviceActivate runs only for devices that were not dropped.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.util.i
import kotlinx.coroutines.flow.FlowCollector

/**
 * @des: displayActiveBeanLiveData
 */
internal class DisplayActiveBeanCollector(
    private val presenter: SearchDeviceListPresenter
): FlowCollector<ThingDisplayActiveBean> {
    override suspend fun emit(value: ThingDisplayActiveBean) {
        val displayActiveBean = value
        // Returning here also skips goNextDeviceActivate for a device that already succeeded.
        if (presenter.successUuidList.isNotEmpty()) {
            if (presenter.successUuidList.contains(displayActiveBean.uniqueId)) {
                i("current device is already success in list!!! skip logic, successId:${displayActiveBean.uniqueId}")
                return
            }
        }
        // Matching is by uniqueId through TextUtils.equals, which also counts two null ids as
        // equal.
        val existContains = presenter.mView.getAllData().any {
            TextUtils.equals(it.uniqueId, displayActiveBean.uniqueId)
        }
        if (existContains) {
            i("current device is same device in list , ${displayActiveBean.deviceName} , ${displayActiveBean.uniqueId}")
            return
        } else {
            i("presenter --- mSearchActiveViewModel find device : ${displayActiveBean.deviceName},id : ${displayActiveBean.uniqueId}")
            if (presenter.isStartAllDevice) {
                // A device given 4G priority never reaches the Wi-Fi checks.
                if (presenter.should4GFirst(displayActiveBean)) {
                    presenter.logi("${presenter.LOG_4G_PREFIX} scanFoundAutoStart4G uniqueId=${displayActiveBean.uniqueId} name=${displayActiveBean.deviceName}")
                    displayActiveBean.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                    presenter.mView.findDevice(displayActiveBean)
                } else if (displayActiveBean.isNeedWifiDevice) { // 判断是否需要wifi信息
                    if (presenter.hasWifiInfo()) { // 有就直接发来配网
                        displayActiveBean.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                        presenter.mView.findDevice(displayActiveBean)
                    } else {
                        // A multi-mode device proceeds without Wi-Fi once the user has clicked
                        // skip.
                        if (displayActiveBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) && presenter.mView.isClickSkip()) {
                            displayActiveBean.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                            presenter.mView.findDevice(displayActiveBean)
                        } else if (presenter.isShowedWifiInput) {
                            presenter.mView.findDevice(displayActiveBean)
                            if (presenter.isDeviceSearchingNow() && !presenter.hasQueriedSsidListShow) {
                                displayActiveBean.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                            }
                        } else {
                            // The first device needing Wi-Fi with no input shown becomes
                            // needWifiDevice, and its multi-mode and 5G support shape the Wi-Fi
                            // input that is opened.
                            presenter.mView.findDevice(displayActiveBean)
                            //记录下最新的设备
                            presenter.needWifiDevice = displayActiveBean
                            presenter.openWifiInput(
                                displayActiveBean.isSupport(ThingDeviceActiveModeEnum.MULT_MODE),
                                displayActiveBean.scanDeviceBean.isSupport5G
                            )
                        }
                    }
                } else {
                    displayActiveBean.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE
                    presenter.mView.findDevice(displayActiveBean)
                }
            } else {
                // Outside start-all mode the device is listed with its state unchanged.
                presenter.mView.findDevice(displayActiveBean)
            }
        }
        presenter.goNextDeviceActivate()
    }
}
