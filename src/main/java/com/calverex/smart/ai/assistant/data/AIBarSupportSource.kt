package com.calverex.smart.ai.assistant.data

/**
 * Where an AI bar would show: a React Native panel, or a mini-app panel by its id.
 */
sealed class AIBarSupportSource

/** A React Native panel of the product [pid] (empty when not known). */
data class RNAIBarSource(val pid: String) : AIBarSupportSource()

/** A mini-app panel. */
data class RNMiniAppAIBarSource(val miniAppId: String) : AIBarSupportSource()
