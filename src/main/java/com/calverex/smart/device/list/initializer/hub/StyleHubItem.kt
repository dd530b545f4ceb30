/*
 * A hub entry that switches the device list between grid and list. Its icon and name show the
 * opposite of the current style, read from the lazily fetched device list service on each call,
 * and run asks the service to change the style. The entry is disabled in pad landscape mode.
 */
package com.calverex.smart.device.list.initializer.hub

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.initializer.R

class StyleHubItem(
        context: Context,
        lifecycleOwner: LifecycleOwner
) : MoreHubItem(context, lifecycleOwner, "home_hub_more_style") {

    private val service by lazy { serviceOf<AbsDeviceListService>() }

    override fun getIcon(): Int {
        // A missing service counts as list style, so the grid icon and name are shown.
        return when (service?.isGridStyle() == true) {
            true -> R.drawable.home_device_list_icon
            false -> R.drawable.home_device_grid_icon
        }
    }

    override fun getName(): String {
        return when (service?.isGridStyle() == true) {
            true -> context.getString(R.string.sl_homepage_list_sort)
            false -> context.getString(R.string.sl_homepage_grid_sort)
        }
    }

    override fun run(bundle: Bundle?) {
        serviceOf<AbsDeviceListService>()?.changeStyle()
    }

    override fun isEnabled(): Boolean {
        return !ThingPadUtil.isPadLandScapeMode()
    }

}
