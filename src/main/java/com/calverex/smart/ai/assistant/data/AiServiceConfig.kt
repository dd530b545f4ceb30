package com.calverex.smart.ai.assistant.data

import java.io.Serializable

/**
 * AI 服务配置。
 */
data class AiServiceConfig(
    val agentCode: String? = null,
    val chatId: Long? = null,
    val ttsTimeoutMs: Long = 8_000L
) : Serializable
