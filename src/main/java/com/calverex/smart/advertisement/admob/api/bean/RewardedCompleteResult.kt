package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 完成结果
 */
data class RewardedCompleteResult(
    /** 总轮次 */
    val roundNum: Int = 0,

    /** 第一轮基础值 */
    val roundBaseCoin: Int = 0,

    /** 观看次数 */
    val watchCount: Int = 0,

    /** 各轮金币详情 */
    val coinDetails: List<CoinDetail>? = null,

    /** 总金币数 */
    val totalCoin: Int = 0,

    /** 已使用轮次 */
    val usedRounds: Int = 0,

    /** 剩余轮次 */
    val remainingRounds: Int = 0
) : Serializable
