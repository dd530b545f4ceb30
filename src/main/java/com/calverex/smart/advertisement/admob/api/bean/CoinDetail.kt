package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 轮次金币详情
 */
data class CoinDetail(
    /** 轮次序号 */
    val seq: Int = 0,

    /** 轮次倍率（如 "1.5"） */
    val multiplier: String = "1.0",

    /** 本轮获得的金币数量 */
    val coin: Int = 0
) : Serializable
