/*
 * Decides whether the AI assistant entry shows and reports that result, logging each branch.
 * Visibility needs the assistant service, pad landscape mode and the NG assistant flag together.
 */
package com.calverex.smart.homepage.menu.item

import android.os.Bundle
import android.view.View
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.log
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

internal class AiAssistantDataSource : RoleAwareVisibleDataSource() {
    override fun canShow(): Boolean = true

    override fun visible(): Int {
        val enableService = serviceOf<AIAssistantEnableService>()
        return if (enableService == null) {
            log("AiAssistantDataSource", "AIAssistantEnableService is not available, defaulting to gone.")
            View.GONE
        } else if (ThingPadUtil.isPadLandScapeMode()) {
            val rst = if (enableService.enableNGAssistant()) {
                log("AiAssistantDataSource", "NG Assistant is enabled, showing menu item.")
                View.VISIBLE
            } else {
                log("AiAssistantDataSource", "NG Assistant is disabled, hiding menu item.")
                View.GONE
            }
            rst
        } else {
            View.GONE
        }
    }

    override fun checkVisibility2(homeId: Long, bundle: Bundle?, listener: MenuVisibilityListener?) {
        val visible = canShow() && visible() == View.VISIBLE
        log("AiAssistantDataSource", "checkVisibility2: isVisible=$visible")
        // The view stat fires only when visible, and before the listener is told; the listener may
        // be null.
        if (visible) {
            AiStat.aiEvent("thing_2YVvlg50EZPEjUvXIpUSB3qCLvKVgVCt", "card_view")
        }
        listener?.visible(visible)
    }
}
