package com.calverex.smart.device.list.initializer

import android.os.Bundle
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.ui.IFamilyChangedAction
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

/**
 * Take action When the family changes
 */
class FamilyChangedAction : IFamilyChangedAction {
    /**
     * when  family changed
     */
    override fun onFamilyChanged(familyId: Long, familyName: String) {
        //trigger home page service core logic, so home page will load home data when family changed
        serviceOf<AbsHomeCommonLogicService>()?.let {
            // Asks the home page service to load "home_data" with useCache set. Nothing happens
            // when that service is not available.
            it.executeBlock("home_data", Bundle().apply {
                putString("action", "load")
                putBoolean("useCache", true)
            })
        }

    }
}
