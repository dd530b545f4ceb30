package com.calverex.smart.panel.common.ai

/** The floating agent of a panel: whether it shows, and the agent it opens. */
data class FloatingAgentConfig(
    val enabled: Boolean,
    val info: ProductAIAgentInfoBean? = null
)
