package com.calverex.smart.advertisement.admob.api.bean

/**
 * 广告来源判断结果
 */
data class AdSourceDecision(
    val source: AdSource
)
