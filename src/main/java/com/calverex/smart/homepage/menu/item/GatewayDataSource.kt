/*
 * Shows the gateway menu entry based on the device service's cached list of election-supporting
 * devices.
 */
package com.calverex.smart.homepage.menu.item

import android.os.Bundle
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

class GatewayDataSource : RoleAwareDataSource() {

    private val dataApi: IDeviceDataApi? by lazy {
        serviceOf<AbsDeviceDataService>()?.dataApi
    }

    override fun checkVisibility2(homeId: Long, src: Bundle?, listener: MenuVisibilityListener?) {
        // Visible only when the list has at least one entry. A missing service, a null api or a
        // null list all count as zero, which hides the entry.
        listener?.visible((dataApi?.cachedElectionSupportDevices?.size ?: 0) > 0)
    }

}
