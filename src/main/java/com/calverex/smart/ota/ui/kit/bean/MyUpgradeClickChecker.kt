package com.calverex.smart.ota.ui.kit.bean

import android.content.Context
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.uispecs.component.toast.ThingToast

/**
 * The checks of an upgrade click: an offline device, or firmware that can't be taken now, stops
 * it with a tip. from: 1 the device list, 2 the device's upgrade page.
 */
class MyUpgradeClickChecker(
    private val context: Context,
    private var devId: String,
    private var list: List<UpgradeInfoBean?>,
    private val from: Int
) : IUpgradeChecker {

    override fun check(block: () -> Unit) {
        val device = DeviceUtils.getDeviceBean(devId)
        if (device != null && device.isOnline == false) {
            ThingToast.show(context, context.getString(R.string.thing_ota_device_offline))
            return
        }
        val firmware = list.filterNotNull()
        if (!OtaDataWrapper.checkIfCanUpgrade(firmware)) {
            ThingToast.show(context, OtaDataWrapper.getCantUpgradeReason(firmware))
            return
        }
        block()
    }

    override fun refreshData(devId: String, list: List<UpgradeInfoBean?>) {
        this.devId = devId
        this.list = list
    }
}
