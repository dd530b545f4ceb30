/*
 * Decides whether the AI Plus entry shows, using only the AI assistant service flag.
 */
package com.calverex.smart.homepage.menu.item

import android.os.Bundle
import android.view.View
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

internal class AIPlusDataSource : RoleAwareVisibleDataSource() {

    /**
     * VISIBLE only if the service exists and aiPlusEnabled returns true; otherwise GONE.
     */
    override fun visible(): Int = if (serviceOf<AIAssistantEnableService>()?.aiPlusEnabled() == true) {
        View.VISIBLE
    } else {
        View.GONE
    }

    override fun canShow(): Boolean = true

    override fun checkVisibility2(homeId: Long, bundle: Bundle?, listener: MenuVisibilityListener?) {
        val visible = canShow() && visible() == View.VISIBLE
        // The view stat fires even when listener is null.
        if (visible) AiPlusStat.aiEvent("thing_9slyWwl09JOMtKBwXtGDwoFwP6Wlxt6F", "card_view")
        listener?.visible(visible)
    }
}
