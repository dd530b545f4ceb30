package com.calverex.smart.ai.assistant.data

import java.io.Serializable

/**
 * 下拉列表中的 Agents。
 */
data class PullDownAgents(
    val text: String? = null,
    val agents: List<PanelAgentDetail>
) : Serializable
