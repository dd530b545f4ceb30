/*
 * Health center toolbar entry. A tap is forwarded to the data source's openDetailPage when that
 * source implements IHealthDataSource; with any other source the tap does nothing.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import com.calverex.smart.common.ktx.getResBool
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.thingpackconfig.PackConfig

/**
 * ====================================================
 * 功能描述:Health center入口
 *
 * ======================================================
 */
class HealthMenuItem : SimpleMenuItem(name = "home_menu_health") {
    override fun openDetailPage2(context: Context) {
        val dataSource = getDataSource()
        if (dataSource is IHealthDataSource) {
            dataSource.openDetailPage(context)
        }
    }

    /** 判断此宿主app是否支持健康中心功能
     * */
    override fun isEnabled(): Boolean {
        // The pack config value wins, and the boolean resource is only the fallback default.
        return PackConfig.getBoolean("is_health_support", R.bool.is_health_support.getResBool())
    }


}
