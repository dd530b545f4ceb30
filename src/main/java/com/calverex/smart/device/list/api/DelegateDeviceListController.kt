package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.device.list.api.ui.IDeviceListController

/**
 * Stands for the controller of the page that shows the list now (set per page).
 */
class DelegateDeviceListController : IDeviceListController {

    var controller: IDeviceListController? = null

    override val activity: FragmentActivity?
        get() = controller?.activity
}
