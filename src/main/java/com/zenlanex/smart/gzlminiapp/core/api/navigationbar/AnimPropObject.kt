package com.zenlanex.smart.gzlminiapp.core.api.navigationbar

/**
 * The animation of a navigation-bar colour change: its duration in ms and its timing function.
 */
class AnimPropObject(val duration: Long = 0L, val timingFunc: String? = null)
