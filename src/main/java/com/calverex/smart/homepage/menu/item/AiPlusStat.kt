/*
 * Sends AI tracking events tagged with a home-top position and the home upgrade button as medium,
 * and can add a random request id. The service is resolved lazily on first use, and events are
 * dropped when it is absent. getUtmRTid makes the id that callers can pass in.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import kotlin.random.Random

/**
 * 数据埋点
 */
internal object AiPlusStat {

    private val aiAssistantEnableService by lazy { serviceOf(AIAssistantEnableService::class) }

    /**
     * AI 相关埋点
     */
    fun aiEvent(eventId: String, businessEventType: String, utmRtId: String = "") {
        aiAssistantEnableService?.statEvent(
            eventId,
            businessEventType,
            mutableMapOf<String, Any>(
                "position_info" to mapOf<String, Any>(
                    "position_type" to "home_top",
                ),
                "utm_medium" to "home_upgrade_btn",
            ).apply {
                // An empty id counts as absent, so no utm_rtid key is sent.
                if (utmRtId.isNotEmpty()) {
                    put("utm_rtid", utmRtId)
                }
            },
        )
    }

    fun getUtmRTid(): String {
        // The pool has 36 characters, so 16 draws give 36^16 possible ids.
        val charPool = ('a'..'z') + ('0'..'9')
        val length = 16
        val randomId: String =
            (1..length).map { charPool[Random.Default.nextInt(charPool.size)] }.joinToString("")
        return randomId
    }
}
