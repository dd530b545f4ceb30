package com.calverex.smart.activator.search.result.bean

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum

/**
 * One row of the search result list: a found device and where its activation stands.
 */
class ThingDisplayActiveBean(val scanDeviceBean: ThingActivatorScanDeviceBean) {

    enum class DeviceItemType {
        NORMAL_ITEM_TYPE,
        NORMAL_TITLE_ITEM_TYPE
    }

    /**
     * A row for a device that the cloud refused, known only by its uniqueId.
     */
    constructor(limitBean: ThingDeviceActiveLimitBean) : this(ThingActivatorScanDeviceBean().apply {
        uniqueId = limitBean.uniqueId
    })

    var deviceState: ThingDeviceStateEnum = ThingDeviceStateEnum.DEVICE_NORMAL_STATE
    var deviceItemType: DeviceItemType = DeviceItemType.NORMAL_ITEM_TYPE

    val uniqueId: String?
        get() = scanDeviceBean.uniqueId

    val deviceName: String?
        get() = scanDeviceBean.name

    fun isSupport(mode: ThingDeviceActiveModeEnum): Boolean =
        scanDeviceBean.supprotActivatorTypeList?.contains(mode) == true

    /**
     * A device that pairs over Wi-Fi needs the network first.
     */
    val isNeedWifiDevice: Boolean
        get() = isSupport(ThingDeviceActiveModeEnum.BLE_WIFI) || isSupport(ThingDeviceActiveModeEnum.MULT_MODE)

    override fun toString(): String = "ThingDisplayActiveBean(uniqueId=$uniqueId, name=$deviceName, state=$deviceState)"
}
