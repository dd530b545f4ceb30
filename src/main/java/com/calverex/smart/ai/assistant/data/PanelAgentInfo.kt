package com.calverex.smart.ai.assistant.data

import java.io.Serializable

/**
 * Panel 下的一跳 Agent 信息（单独展示的 Agent 或下拉列表中的 Agent）。
 */
data class PanelAgentInfo(
    val standalone: StandaloneAgent? = null,
    val pullDown: PullDownAgents? = null
) : Serializable
