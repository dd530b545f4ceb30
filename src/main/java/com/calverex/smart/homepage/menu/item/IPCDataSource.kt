/*
 * Shows the camera menu entry only when a stored switch is on and the camera count reaches a
 * stored threshold. The role check in RoleAwareDataSource runs first, and the answer is given
 * synchronously.
 */
package com.calverex.smart.homepage.menu.item

import android.os.Bundle
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

/**
 * ====================================================
 * 功能描述: 智能摄像头的数据源
 *
 * ======================================================
 */
class IPCDataSource : RoleAwareDataSource() {

    /**
     * Null when the device data service is unavailable, which makes the count 0.
     */
    private val dataApi: IDeviceDataApi? by lazy {

        serviceOf<AbsDeviceDataService>()?.dataApi
    }

    override fun checkVisibility2(
        homeId: Long,
        bundle: Bundle?,
        listener: MenuVisibilityListener?
    ) {

        val isValidPackage = StorageHelper.getBooleanValue("ipc_switch")
        val threshold = StorageHelper.getIntValue("ipc_threshold", 0)

        // A threshold of 0 hides the entry whatever the device count.
        if (!isValidPackage || threshold == 0) {

            listener?.visible(false)
            return
        }

        //智能摄像头的数量
        val count = dataApi?.getIpcDeviceCount() ?: 0
        // For example, with a threshold of 2, one camera hides the entry and two cameras show it.
        listener?.visible(count >= threshold)

    }
}
