/*
 * Runs a home logic block when the app resumes after the energy panel, using the backFromPanel
 * flag set by EnergyDataSource.
 */
package com.calverex.smart.homepage.menu.item

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

class EnergyDataSourceLifecycleListener ( private val source: EnergyDataSource) : SimpleLifecycleWrapper() {

    override fun onResume(owner: LifecycleOwner) {
        if (source.backFromPanel) {
            serviceOf<AbsHomeCommonLogicService>()?.executeBlock("home_back_from_energy_rn_panel")
        }
        // Every resume resets the flag, so the block runs at most once for each panel visit.
        source.backFromPanel = false
    }
}
