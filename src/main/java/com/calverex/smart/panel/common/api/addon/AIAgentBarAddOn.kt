/*
 * Marker add-on type that exposes an argument key for the first RN page.
 */
package com.calverex.smart.panel.common.api.addon

interface AIAgentBarAddOn : PanelAddOn {
    companion object {
        const val ARG_ENABLE_ON_FIRST_RN_PAGE = "enable_on_first_rn_page"
    }
}
