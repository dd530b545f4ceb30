package com.calverex.smart.panel.common.ai

/** The pull-down agent list of a panel: whether it shows, its hint text and its agents. */
data class PullDownAgentsConfig(
    val enabled: Boolean,
    val text: String? = null,
    val agents: List<ProductAIAgentInfoBean>? = null
)
