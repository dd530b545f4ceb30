package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 激励视频关卡状态
 */
data class RewardedPlayStatus(
    /**
     * 是否还能进入游戏
     */
    val canEnter: Boolean = false,

    /**
     * 每日最大进入次数
     */
    val dailyMaxRounds: Int = 0,

    /**
     * 今日已进入次数
     */
    val usedRounds: Int = 0,

    /**
     * 今日剩余可用次数
     */
    val remainingRounds: Int = 0,

    /**
     * 当前轮次号，如第 1 轮、第 2 轮
     */
    val nextRoundNum: Int? = null,

    /**
     * 轮次观看次数上限
     */
    val roundMaxWatches: Int? = null,

    /**
     * 预览池数据
     */
    val coinPreview: List<CoinPreview>? = null
) : Serializable
