/*
 * Logic block bound to "home_toolbar_title_click" that records two stat events and then shows the
 * family list anchored to the toolbar title view. Nothing is shown when no family list service
 * exists, but the events are still recorded.
 */
package com.calverex.smart.homepage.toolbar

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.familylist.api.AbsFamilyListService
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.toolbar.util.StatUtil

class ToolbarTitleClickBlock(
    private val activity: FragmentActivity,
    private val anchor: View,
    lifecycleOwner: LifecycleOwner
) : BaseLogicBlock(lifecycleOwner, "home_toolbar_title_click") {
    override fun run(data: Bundle?) {
        StatUtil.setStatEvent("thing_3HBVsHe2IFnB0gdBpInfKbaeSwmtBCxu")
        StatUtil.setStatEvent("4hmnKiS7Gkz0RpB9AIpfu")

        serviceOf(AbsFamilyListService::class)?.show(activity, anchor)
    }
}
