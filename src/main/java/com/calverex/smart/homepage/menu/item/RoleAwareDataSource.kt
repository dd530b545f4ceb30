/*
 * Base data source that hides its menu entry for users with a custom family role and otherwise
 * hands the decision to checkVisibility2.
 */
package com.calverex.smart.homepage.menu.item

import android.os.Bundle
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.homepage.menu.api.IMenuDataSource
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

abstract class RoleAwareDataSource : IMenuDataSource {

    /**
     * Final, so subclasses cannot skip the role check on this path.
     */
    final override fun checkVisibility(
        homeid: Long,
        bundle: Bundle?,
        listener: MenuVisibilityListener?
    ) {

        val familyService: AbsFamilyService? = serviceOf<AbsFamilyService>()
        val isCustomRole:Boolean? = familyService?.roleManager?.isCustomRole

        // A null result, from a missing service or role manager, counts as not custom and lets the
        // subclass decide.
        if (isCustomRole == true) {
            listener?.visible(false)
        } else {
            checkVisibility2(homeid, bundle, listener)
        }

    }

    /**
     * This path calls checkVisibility2 directly, without the role check.
     */
    override fun checkVisibilityV2(homeid: Long, bundle: Bundle?, listener: MenuVisibilityListener?) {
        checkVisibility2(homeid,bundle,listener)
    }


    abstract fun checkVisibility2(
        homeId: Long,
        bundle: Bundle?,
        listener: MenuVisibilityListener?
    )

}
