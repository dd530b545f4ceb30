package com.calverex.smart.activator.ui.kit.data.dataFetch

import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.stub.CloudException
import com.calverex.smart.stub.CloudStandIn

/**
 * Data of the current home that the pairing pages need.
 */
object DataFetchManager {

    private const val GATEWAY_CATEGORY_PREFIX = "wg"

    /**
     * The gateways of the current home (devices whose product category is a gateway's), or null
     * when the home can't be read.
     */
    fun getCurrentGatewayList(): List<DeviceBean>? {
        return try {
            val cloud = CloudStandIn.get()
            val devices = cloud.home(SDKOperateManager.getSpaceId()).getJSONArray("deviceList")
            (0 until devices.size).map { devices.getJSONObject(it) }.filter {
                val category = try {
                    cloud.product(it.getString("productId")).getString("category")
                } catch (e: CloudException) {
                    null
                }
                category?.startsWith(GATEWAY_CATEGORY_PREFIX) == true
            }.map { it.toJavaObject(DeviceBean::class.java) }
        } catch (e: CloudException) {
            null
        }
    }
}
