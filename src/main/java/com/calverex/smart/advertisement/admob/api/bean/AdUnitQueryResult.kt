/*
 * Pairs an app, placement code and operating system with their ad unit ID.
 */
package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * Every field is nullable and defaults to null.
 */
data class AdUnitQueryResult(
    /** 应用ID */
    val appId: String? = null,

    /** 广告位编码 */
    val posCode: String? = null,

    /** 操作系统 */
    val os: String? = null,

    /** 广告单元ID */
    val adUnitId: String? = null
) : Serializable
