/*
 * Declares the abstract micro-service contract for an AI assistant: feature flags, home entry and
 * bar views, panel agent lookup, bar style observation, statistics and navigation. Subclasses
 * supply the abstract members. The three getAIHomeEntryView overloads chain downward. A subclass
 * that overrides only the context-only version still serves callers that pass text or route
 * params, but those extra arguments are dropped. Bar style observers register and unregister
 * through the AIBarShowStyleChangeObserver interface.
 */
package com.calverex.smart.ai.assistant.api

import android.content.Context
import android.os.Bundle
import android.view.View
import com.calverex.smart.ai.assistant.data.AIBarShowStyle
import com.calverex.smart.ai.assistant.data.AIBarSupportSource
import com.calverex.smart.ai.assistant.data.PanelAgentInfo
import com.calverex.smart.ai.assistant.data.PanelAgentInfoOptions
import com.calverex.smart.ai.assistant.view.AIBarView
import com.calverex.smart.api.service.MicroService

abstract class AIAssistantEnableService : MicroService() {
    abstract fun enableAssistant(): Boolean
    abstract fun enableNGAssistant(): Boolean
    abstract fun aiPlusEnabled(): Boolean
    abstract fun getAIHomeEntryView(context: Context): View
    /**
     * By default this delegates to the context-only overload, so aiBarText is ignored unless a
     * subclass overrides this method.
     */
    open fun getAIHomeEntryView(context: Context, aiBarText: CharSequence?): View =
        getAIHomeEntryView(context)

    /**
     * This chains to the two-argument overload, so routeParams are dropped by default. Only an
     * override here lets route params reach the view.
     */
    open fun getAIHomeEntryView(
        context: Context,
        aiBarText: CharSequence?,
        routeParams: Bundle?
    ): View = getAIHomeEntryView(context, aiBarText)

    /**
     * The default body does nothing, so route params given after the entry view is created have no
     * effect unless a subclass overrides this.
     */
    @Suppress("UNUSED_PARAMETER")
    open fun updateAIHomeEntryRouteParams(entryView: View, routeParams: Bundle?) = Unit
    abstract fun getAIPlusMenuView(context: Context): View?
    abstract fun isSupportAIBarView(source: AIBarSupportSource): Boolean
    /**
     * This is kept beside the source-based overload. Its deprecation message points callers to the
     * AIBarSupportSource version.
     */
    @Deprecated(message = "use isSupportAIBarView(source: AIBarSupportSource) instead")
    abstract fun isSupportAIBarView(miniAppId: String): Boolean
    abstract fun getAttachmentCacheDir(context: Context): String?
    abstract fun notifyAttachmentCacheCleared()
    abstract fun getAIBarShowStyle(): AIBarShowStyle
    abstract fun registerAIBarShowStyleChangeObserver(observer: AIBarShowStyleChangeObserver)
    abstract fun unRegisterAIBarShowStyleChangeObserver(observer: AIBarShowStyleChangeObserver)
    abstract fun checkAIBarViewStyle(context: Context)
    abstract fun getAIBarView(context: Context): AIBarView?
    abstract fun getDevicePanelAIBarView(context: Context): AIBarView?
    abstract fun getDevicePanelAIBarViewByStyle(
        context: Context,
        style: AIBarShowStyle
    ): AIBarView?

    abstract fun getPanelAgentInfoCached(pid: String): PanelAgentInfo?

    abstract fun getPanelAgentInfo(
        pid: String,
        options: PanelAgentInfoOptions,
        callback: (PanelAgentInfo?) -> Unit
    )

    abstract fun goToAIExperiencePage(context: Context)

    abstract fun statEvent(eventId: String, businessEventType: String, params: Map<String, Any?>)
    abstract fun getAIBarViewHeight(context: Context): Int

    abstract fun getAIBarViewUseInNative(context: Context): AIBarView?

    abstract fun goToAIAssistantPage(source: Int = -1)
    /**
     * As in goToAIAssistantPage, source defaults to -1; the context is optional and defaults to
     * null.
     */
    abstract fun goToAIAssistantPageWithContext(source: Int = -1, context: Context? = null)
    abstract fun gotoAIPlusPage(context: Context, utmRtId: String? = null)
    abstract fun fetchQuotaDetail()
}
