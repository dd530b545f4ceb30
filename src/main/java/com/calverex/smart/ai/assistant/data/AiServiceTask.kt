package com.calverex.smart.ai.assistant.data

import java.io.Serializable

/**
 * 任务运行时快照。
 */
data class AiServiceTask(
    val taskId: String,
    val config: AiServiceConfig,
    val state: AiTaskState,
    val chatId: Long? = null
) : Serializable
