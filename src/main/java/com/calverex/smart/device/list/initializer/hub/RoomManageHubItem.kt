/*
 * A hub entry that opens room management. run records two stat events and, inside the adminCheck
 * block, routes to "room_manage" and then records one more. isEnabled decides visibility from the
 * family business service, the family service's home list and the current home's cached extra
 * info.
 */
package com.calverex.smart.device.list.initializer.hub

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.device.list.initializer.R
import com.calverex.smart.family.api.AbsFamilyBusinessService
import com.calverex.smart.homepage.utils.FamilyHomeUtils
import com.calverex.smart.homepage.toolbar.util.StatUtil

class RoomManageHubItem(
        context: Context,
        owner: LifecycleOwner
) : MoreHubItem(context, owner, "home_hub_more_room") {

    private val service: AbsFamilyService? by lazy { serviceOf<AbsFamilyService>() }

    override fun getIcon(): Int {
        return R.drawable.homepage_room_manager
    }

    override fun getName(): String {
        return context.getString(R.string.sl_homepage_room_manager)
    }

    override fun run(bundle: Bundle?) {
        StatUtil.setStatEvent("2ec6bf7d398f63b1bab56d5746bf1549")
        StatUtil.setStatEvent("thing_6gxs0bhzurz55wm6jp7si74ecu16plol")
        relationManager?.adminCheck(context) {
            UrlRouter.execute(UrlRouter.makeBuilder(context, "room_manage"))
            StatUtil.setStatEvent("4rOyhkMP5rJkl9SgraBRw")
        }
    }

    override fun isEnabled(): Boolean {

        val familySwitch = MicroServiceManager.getInstance()?.findServiceByInterface<AbsFamilyBusinessService>(
                AbsFamilyBusinessService::class.java.name
        )
        // A family business service that reports no room support hides the entry; when that
        // service is missing, this check is skipped.
        if (familySwitch != null && !familySwitch.isSupportRoom(context)) {
            return false
        }

        // This reads as (size ?: 1) > 1, so a missing service or list counts as one home and falls
        // through; two or more homes enable the entry.
        if (service?.getCurrentHomeBeanList()?.size ?: 1 > 1) {
            return true
        }
        val currentHomeBean = service?.getCurrentHomeBean()
        // With a single home, the entry shows only when home management is supported and the
        // current home, judged with its cached extra info, is not the default family.
        if (currentHomeBean != null && FamilyConfigUtil.isSupportHomeManager()) {
            val familyExtraInfoBean = service?.getHomeExtraCache()?.get(currentHomeBean.getHomeId())
            if (!FamilyHomeUtils.isDefaultFamilyV2(context, currentHomeBean, familyExtraInfoBean)) {
                return true
            }
        }
        return false
    }
}
