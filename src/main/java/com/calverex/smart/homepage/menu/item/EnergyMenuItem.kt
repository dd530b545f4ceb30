/*
 * Toolbar menu item for energy, at index 5. It is enabled by pack configuration and opens its page
 * through the energy data source.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.view.View
import com.calverex.smart.common.ktx.getResBool
import com.calverex.smart.home.GuideParam
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.intelligence.api.SmartServiceHelper
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.stencil.utils.PadUtil

class EnergyMenuItem : ImageMenuItem("home_menu_energy") {

    override fun provideImageRes(): Int = ToolbarIcon.ENERGY.resId
    override fun index(): Int = 5

    override fun isEnabled(): Boolean {
        // The pack configuration value wins. The boolean resource is used only as the default when
        // the key is absent.
        return PackConfig.getBoolean("is_energy_support", getResBool(R.bool.is_energy_support))
    }

    override fun canShow(): Boolean {
        // The item is hidden on pads and whenever intelligence is supported.
        return !PadUtil.isPad() && !SmartServiceHelper.isSupportIntelligence()
    }

    override fun provideGuideParam(view: View): GuideParam {
        return GuideParam("home_guide_energy", view, index(), R.layout.home_guide_energy)
    }

    /**
     * The safe cast means nothing happens if the data source does not implement IEnergyDataSource.
     */
    override fun openDetailPage2(context: Context) {
        (getDataSource() as? IEnergyDataSource)?.openDetailPage(context)
    }
}
