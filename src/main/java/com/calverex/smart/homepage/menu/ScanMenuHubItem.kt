/*
 * Hub entry for scanning that routes to home_go_to_scan. On every call it decides whether it is
 * enabled from the pack config, falling back to the bundled is_scan_support resource.
 */
package com.calverex.smart.homepage.menu

import com.calverex.smart.api.MicroContext
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.thingpackconfig.PackConfig

internal class ScanMenuHubItem(
    icon: Int,
    title: Int
) : MenuHubItem(
    true,
    icon,
    title,
    "home_go_to_scan") {

    override fun isEnabled(): Boolean {
        // pack config overrides the bundled resource default
        return PackConfig.getBoolean(
            "is_scan_support",
            MicroContext.getApplication().resources.getBoolean(R.bool.is_scan_support)
        )
    }
}
