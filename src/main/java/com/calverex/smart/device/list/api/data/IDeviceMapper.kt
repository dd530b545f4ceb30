package com.calverex.smart.device.list.api.data

import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Maps devices or groups ([T]) of a data source into the device list's items.
 */
interface IDeviceMapper<T> {

    fun getClientId(data: T): String

    fun isClientBLEAndOffline(data: T): Boolean

    /** A Wi-Fi device (not a Bluetooth one) that is offline. */
    fun isClientWiFiAndOffline(data: T): Boolean =
        data is DeviceBean && data.productBean.hasWifi() && !data.isBluetooth && !data.isOnline

    fun isThisID(uiBeanId: String): Boolean

    fun parseClientId(uiBeanId: String): Any?

    fun getDataList(dataSource: IDeviceListDataSource): List<T>

    fun getDataIds(dataSource: IDeviceListDataSource): List<String>

    fun getDataById(id: Any?): T?

    fun getDataFromSdk(id: Any?): T?

    fun isDataLegal(data: T): Boolean

    fun getErrorCode(data: T): Long
}
