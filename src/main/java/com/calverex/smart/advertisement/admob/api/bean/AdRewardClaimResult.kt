package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 广告奖励领取结果。
 *
 * @property source 奖励来源
 * @property adCoin 本次领取的 coin 数量，默认 0
 */
data class AdRewardClaimResult(
    val source: String = "",
    val adCoin: Int = 0,
) : Serializable
