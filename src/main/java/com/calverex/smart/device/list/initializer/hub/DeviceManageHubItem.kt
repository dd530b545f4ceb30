/*
 * A hub menu entry that opens device management. run records two stat events, then, inside the
 * block passed to relationManager.adminCheck, packs the home id, the caller's uiBeanId, the
 * selected room and the list or grid style into a Bundle and routes it to "device_management". The
 * device list service is fetched lazily once and supplies both the room and the style.
 */
package com.calverex.smart.device.list.initializer.hub

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.homepage.toolbar.util.StatUtil

class DeviceManageHubItem(
    context: Context,
    owner: LifecycleOwner
) : MoreHubItem(context, owner, "home_hub_more_device") {

    private val listService: AbsDeviceListService? by lazy { serviceOf<AbsDeviceListService>() }

    override fun run(bundle: Bundle?) {
        StatUtil.setStatEvent("3e9c21353d80a01330171d2c63fc1492")
        StatUtil.setStatEvent("thing_tqs9irl4z2bcgd8rrvx3xplwazvyazs7")
        relationManager?.adminCheck(context) {
            Bundle().run {
                putLong("homeId", getFamilyId())
                putString("uiBeanId", bundle?.getString("uiBeanId"))
                putString("roomName", listService?.getSelectedRoom()?.name)
                // list style is sent as 1, grid style as 0
                putInt("style", if (listService?.isGridStyle() == true) 0 else 1)

                // With no service or no selected room, the id falls back to -1L.
                putLong("roomId", listService?.getSelectedRoom()?.id ?: -1L)
                putString("roomName", listService?.getSelectedRoom()?.name)


                UrlRouter.execute(UrlRouter.makeBuilder(context, "device_management").putExtras(this))
            }
        }
    }

    override fun getIcon(): Int {
        return com.calverex.smart.device.list.initializer.R.drawable.homepage_client_order
    }

    override fun getName(): String {
        return context.getString(com.calverex.smart.device.list.initializer.R.string.homepage_device_management_title)
    }

    /**
     * getCurrentRole returns -999 when no relation manager is available, which disables the entry;
     * any role of zero or above enables it.
     */
    override fun isEnabled(): Boolean {
        return getCurrentRole() >= 0
    }
}
