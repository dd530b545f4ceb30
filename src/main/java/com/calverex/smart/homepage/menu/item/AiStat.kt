/*
 * Sends AI tracking events through the AI assistant service with only a fixed home-top position.
 * It carries none of the medium and id extras that AiPlusStat adds. The service is resolved lazily
 * once, and events are dropped when it is unavailable.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf

/**
 * 数据埋点
 */
internal object AiStat {

    private val aiAssistantEnableService by lazy { serviceOf(AIAssistantEnableService::class) }

    /**
     * AI 相关埋点
     */
    fun aiEvent(eventId: String, businessEventType: String) {
        aiAssistantEnableService?.statEvent(
            eventId,
            businessEventType,
            mapOf(
                "position_info" to mapOf<String, Any>(
                    "position_type" to "home_top",
                ),
            ),
        )
    }
}
