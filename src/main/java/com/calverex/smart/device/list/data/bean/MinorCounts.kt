package com.calverex.smart.device.list.data.bean

import com.calverex.smart.sdk.bean.DeviceBean

/** How many own devices have a camera. */
class IPCDeviceCount {
    var count: Int = 0
}

/**
 * The online gateways (mesh nodes that can be elected) of the last mapping pass ([mList]), and of
 * the home's cache now ([rtList], through the fetcher).
 */
class GatewayDevices {

    interface GatewayDevicesFetcher {
        fun getRTList(): List<DeviceBean>
    }

    val mList = ArrayList<DeviceBean>()

    var fetcher: GatewayDevicesFetcher? = null

    val rtList: List<DeviceBean>
        get() = fetcher?.getRTList() ?: ArrayList()
}
