package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 单轮金币预览
 */
data class CoinPreview(
    /** 轮次序号 */
    val seq: Int = 0,

    /** 轮次倍率（如 "1.5"） */
    val multiplier: String = "1.0",

    /** 预计获得的金币数量 */
    val coin: Int = 0
) : Serializable
