/*
 * Binds the converter to DeviceBean. Parser lookup, refresh and removal go to AbsDeviceService by
 * device id, and the dp getters are published as device properties.
 */
package com.calverex.smart.device.list.data.mapper.dp

import com.calverex.smart.device.list.data.mapper.BaseDataMapper
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceDpConverter(mapper: BaseDataMapper<DeviceBean>) :
    AbstractDpConverter<DeviceBean>(mapper) {
    /**
     * Each key is bound to a method reference, so reading "_switch_status_" runs getCurrentState
     * for that bean and version.
     */
    override fun registerProperties() {
        config.propertyManager.devicePropertyContainer.addPropertyGetter(
            "_display_dp_",
            ::getDisplayDp
        )
        config.propertyManager.devicePropertyContainer.addPropertyGetter(
            "_operable_dp_",
            ::getOperateDp
        )

        config.propertyManager.devicePropertyContainer.addPropertyGetter(
            "_switch_status_",
            ::getSwitchStatus
        )

        config.propertyManager.devicePropertyContainer.addPropertyGetter(
            "_switch_type_",
            ::getSwitchType
        )

        config.propertyManager.devicePropertyContainer.addPropertyGetter(
            "_switch_ids_",
            ::getSwitchIds
        )
    }

    /**
     * Fetches a fresh parser from the device service, which every getter uses on a cache miss.
     */
    override fun update(data: DeviceBean): IDeviceDpParser =
        service.update(data)

    override fun getParser(data: DeviceBean): IDeviceDpParser? =
        service.getParser(data.devId)

    override fun removeDeviceParseBean(data: DeviceBean) {
        service.removeDeviceParseData(data.devId)
    }
}
