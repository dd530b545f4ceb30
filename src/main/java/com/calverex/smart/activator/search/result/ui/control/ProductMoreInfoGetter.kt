/*
 * Looks up a device's product in the cloud and copies its productId and category into a
 * SuccessDeviceMoreInfoBean. A CloudException does not propagate: it is logged as a warning that
 * names linkMode for context, and the method returns null.
 */
package com.calverex.smart.activator.search.result.ui.control

import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.search.result.util.w
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.stub.CloudException
import com.calverex.smart.stub.CloudStandIn

/**
 * The product details a newly added device is shown with; null when the cloud has none.
 */
class ProductMoreInfoGetter {

    suspend fun getProductMoreInfo(deviceBean: DeviceBean, linkMode: Int): SuccessDeviceMoreInfoBean? {
        return try {
            val product = CloudStandIn.get().product(deviceBean.productId)
            SuccessDeviceMoreInfoBean().apply {
                productId = deviceBean.productId
                category = product.getString("category")
            }
        } catch (e: CloudException) {
            w("no product info for ${deviceBean.productId} (linkMode=$linkMode): ${e.message}")
            null
        }
    }
}
