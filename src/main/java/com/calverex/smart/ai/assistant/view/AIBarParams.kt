package com.calverex.smart.ai.assistant.view

/**
 * The AI bar's look: its background colour ("#RRGGBB") and whether its input is dark.
 */
data class AIBarParams(
    val backgroundColor: String? = null,
    val isDark: Boolean = false
)
