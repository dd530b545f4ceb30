package com.zenlanex.smart.gzlminiapp.core.resource.task

/**
 * Which mini-app a launch asks for.
 */
data class MiniAppSpec(
    val miniAppId: String,
    val extraId: String?,
    val channelId: String?,
    val version: String?,
    val devType: Int,
    val path: String?
)
