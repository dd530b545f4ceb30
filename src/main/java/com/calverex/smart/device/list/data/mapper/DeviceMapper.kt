/*
 * Binds BaseDataMapper to DeviceBean items. It takes its property getters from the config's
 * property manager and its DP converter from a lazily built DeviceDpConverter. Lists come from the
 * config's data source resolver, single devices come from the current list or the device core
 * proxy, and id work goes through ConfigUtil.
 */
package com.calverex.smart.device.list.data.mapper

import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.device.list.data.business.IDeviceDataBusiness
import com.calverex.smart.device.list.data.mapper.dp.AbstractDpConverter
import com.calverex.smart.device.list.data.mapper.dp.DeviceDpConverter
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 设备列表 数据映射
 */
class DeviceMapper(businessProxy: IDeviceDataBusiness,
                            dataContainer: IDeviceUIDataContainer,
                            cacheUpdater: ICacheUpdater,
                            config: DeviceListConfig) :
    BaseDataMapper<DeviceBean>(
        businessProxy,
        dataContainer,
        cacheUpdater,
        config,
        config.propertyManager.getDevicePropertyContainer()
    ) {

    private val deviceDpConverter: DeviceDpConverter by lazy {
        DeviceDpConverter(this)
    }

    override fun getDpConverter(): AbstractDpConverter<DeviceBean> {
        return deviceDpConverter
    }

    override fun getClientId(data: DeviceBean): String {
        return ConfigUtil.getClientId(data)
    }

    /**
     * True only for a non-virtual Bluetooth device whose BLE channel reports offline.
     */
    override fun isClientBLEAndOffline(data: DeviceBean): Boolean {
        val isClientBLEAndOffline = data.isBluetooth
                && !data.isVirtual
                && !data.getCommunicationOnline(CommunicationEnum.BLE)
        return isClientBLEAndOffline
    }

    override fun isThisID(uiBeanId: String): Boolean = ConfigUtil.isDevice(uiBeanId)

    override fun parseClientId(uiBeanId: String): String
            = ConfigUtil.parseDevIdFromUIBeanId(uiBeanId)

    /**
     * Gives an empty list when no resolver is configured.
     */
    override fun getDataList(dataSource: IDeviceListDataSource): List<DeviceBean>
            = config.dataSourceResolver?.resolveDevice(dataSource) ?: arrayListOf()

    /**
     * A null or non-String id gives null. A devId match in currentData is returned first, and only
     * a miss queries the SDK.
     */
    override fun getDataById(id: Any?): DeviceBean? {
        if (id == null || id !is String) return null
        // 优先取缓存的_id
        currentData.forEach {
            if (it.devId == id) return it
        }
        // 取不到通过SDK实例化
        return getDataFromSdk(id)
    }

    override fun getDataFromSdk(id: Any?): DeviceBean? = config.deviceCoreProxy?.getDeviceBean(id as String)

    /**
     * Only a non-null, non-empty name makes a device legal; any name with at least one character
     * passes, even whitespace.
     */
    override fun isDataLegal(data: DeviceBean): Boolean {
        val name = data.name
        val isLegal = name != null && name.isNotEmpty()
        return isLegal
    }

    override fun getErrorCode(data: DeviceBean) = data.errorCode

    /**
     * Resolves the list again on every call rather than reading currentData.
     */
    override fun getDataIds(dataSource: IDeviceListDataSource): List<String>
            = getDataList(dataSource).map { ConfigUtil.generateUIBeanID(it) }

}
