package com.calverex.smart.ai.assistant.data

import java.io.Serializable

/**
 * 单个 Agent 详情。
 */
data class PanelAgentDetail(
    val miniProgramId: String,
    val aiPtChannel: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val link: String? = null,
    val agentKey: String? = null
) : Serializable
