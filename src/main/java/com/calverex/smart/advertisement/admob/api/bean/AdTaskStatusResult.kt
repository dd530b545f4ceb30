package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 广告任务状态查询结果。
 *
 * @property taskType   任务类型编码
 * @property taskCoin   每次完成可获得的积分
 * @property dailyMax   每日可完成的最大次数
 * @property completedCount 今日已完成次数
 * @property remainingCount 今日剩余可完成次数
 * @property canDo      是否可继续领取
 */
data class AdTaskStatusResult(
    val taskType: String = "",
    val taskCoin: Int = 0,
    val dailyMax: Int = 0,
    val completedCount: Int = 0,
    val remainingCount: Int = 0,
    val canDo: Boolean = false,
) : Serializable
