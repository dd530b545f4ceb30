/*
 * Provides the AI assistant toolbar image, its click route and its guide bubble. The image
 * resource is read from the menu service on every call, so it is reapplied whenever the observed
 * visibility turns true. Visibility itself defers to the data source.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.GuideParam
import com.calverex.smart.homepage.api.log
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.toolbar.R

internal class AiAssistantMenuItem : ImageMenuItem("home_menu_ai_assistant") {
    init {
        // Only a true value acts; if imageView is still null then, nothing changes.
        observe(null) { isVisible ->
            if (isVisible) {
                log("AiAssistantMenuItem", "AI Assistant menu item is visible, updating image resource.")
                imageView?.setImageResource(provideImageRes())
            }
        }
    }

    override fun provideImageRes(): Int {
        // 0 when the menu service is missing.
        return serviceOf<AbsHomeMenuService>()?.aiAssistantImg ?: 0
    }

    override fun configView(context: Context, iv: ImageView) {
        iv.contentDescription = context.getString(R.string.vo_ai_assistant)
        iv.setImageResource(provideImageRes())
    }

    override fun defaultVisibility(): Int {
        // Any source that is not a RoleAwareVisibleDataSource, or none, hides the item.
        return (getDataSource() as? RoleAwareVisibleDataSource)?.visible() ?: View.GONE
    }

    override fun resetVisibility() {

    }

    override fun index(): Int = 1

    override fun openDetailPage2(context: Context) {
        AiStat.aiEvent("thing_XlvLEmxxUvpK77JbjLGID6Ui8X0k9kL1", "card_click")
        serviceOf<AbsHomeMenuService>()?.routeToAiAssistant(context)
    }

    /**
     * False when the service is missing, which suppresses the guide.
     */
    private fun isShowAIGuide(): Boolean = serviceOf<AIAssistantEnableService>()?.enableAssistant() ?: false

    override fun provideGuideParam(view: View): GuideParam {
        // Priority reuses index(), which is 1, and the bubble is offset by 8dp and -4dp.
        return GuideParam(
            uniqueId = "home_guide_ai_assistant",
            target = view,
            priority = index(),
            associateLayout = R.layout.home_guide_ai_assistant,
            offsetX = dp(8),
            offsetY = dp(-4),
            canshow = {
                val isShow = isShowAIGuide()
                log("AiAssistantMenuItem", "provideGuideParam: isShow=$isShow")
                isShow
            }
        )
    }

}
