package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 激励视频广告配置
 *
 * @property adUnitId 广告单元ID，必须指定
 * @property poolSize 广告预加载池大小，默认2
 * @property contentUrl 广告内容URL，可选
 * @property posCode 广告位编码，默认"pos_rewardedAd"
 */
data class RewardedAdConfig(
    val adUnitId: String,
    val poolSize: Int = 2,
    val contentUrl: String? = null,
    val posCode: String = "pos_rewardedAd"
) : Serializable
