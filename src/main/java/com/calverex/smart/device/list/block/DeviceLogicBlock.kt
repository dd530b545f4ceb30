package com.calverex.smart.device.list.block

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.proxy.api.AbsHomeProxyService
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

/**
 * The device list's logic of a page: while the page lives, each mapping pass is checked for the
 * permissions the devices need (DeviceOperationBridge), and the page's permission results of the
 * permission pop-up are passed on.
 */
class DeviceLogicBlock(private val activity: FragmentActivity) : DefaultLifecycleObserver {

    val service: AbsHomeCommonLogicService?
        get() = serviceOf()

    private val bridge by lazy { DeviceOperationBridge(activity) }

    private val callback by lazy { DeviceLogicBlockCallback(this) }

    override fun onCreate(owner: LifecycleOwner) {
        serviceOf<AbsDeviceDataService>()?.addDeviceMapperListener(bridge)
        serviceOf<AbsHomeProxyService>()?.registerPermissionCallback(callback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        serviceOf<AbsDeviceDataService>()?.removeDeviceMapperListener(bridge)
        serviceOf<AbsHomeProxyService>()?.unregisterPermissionCallback(callback)
    }
}
