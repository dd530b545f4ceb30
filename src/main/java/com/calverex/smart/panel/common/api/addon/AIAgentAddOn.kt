/*
 * Add-on contract for finding a mini app's container id and switching agent pulling and display.
 */
package com.calverex.smart.panel.common.api.addon

interface AIAgentAddOn : PanelAddOn {
    fun getContainerId(miniappId: String): Int?

    fun suppressPulling(suppressed: Boolean)

    fun setFloatingAgentDisabled(disabled: Boolean)

    fun setPullDownAgentDisabled(disabled: Boolean)
}
