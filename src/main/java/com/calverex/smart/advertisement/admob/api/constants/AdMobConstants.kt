/*
 * Holds the string keys used by the ad layer: placement codes, ad formats, reward sources, a task
 * condition type and test unit IDs, plus lists that group placement codes for callers to iterate.
 */
package com.calverex.smart.advertisement.admob.api.constants

/**
 * AdMob广告相关常量
 */
object AdMobConstants {
    // 广告位编码
    const val POS_CODE_SIDEBAR = "pos_sidebar"
    const val POS_CODE_INDEX = "pos_index"
    const val POS_CODE_MY = "pos_my"

    // 聚合服务 - 小程序广告位编码
    const val POS_CODE_MP_REWARDED = "pos_rewardedAd"
    const val POS_CODE_MP_REWARDED_INTERSTITIAL = "pos_interstitialAd"
    const val POS_CODE_MP_NATIVE = "pos_faremini"

    // 广告格式
    const val AD_FORMAT_NATIVE = "NATIVE"
    const val AD_FORMAT_BANNER = "BANNER"
    const val AD_FORMAT_REWARDED = "REWARDED"

    // 奖励来源
    const val SOURCE_TASK = "task"
    const val SOURCE_CHECKIN = "checkin"
    const val SOURCE_CARD_FLIP = "card_flip"
    /**
     * This has the same value as TASK_TYPE_WATCH_INTERSTITIAL_VIDEO, so this source and that task
     * type compare equal as strings.
     */
    const val SOURCE_TASK_INTERSTITIAL = "watch_interstitial_video"
    /**
     * Covers the three app placements and none of the mini-app placements.
     */
    val ALL_POS_CODES = listOf(POS_CODE_INDEX, POS_CODE_MY, POS_CODE_SIDEBAR)

    /**
     * Same as ALL_POS_CODES minus the sidebar code.
     */
    val LOGIN_POS_CODES = listOf(POS_CODE_INDEX, POS_CODE_MY)

    /**
     * Differs from REWARDED_POS_CODES only by also holding the native mini-app placement.
     */
    val MINI_APP_POS_CODES = listOf(
        POS_CODE_MP_NATIVE,
        POS_CODE_MP_REWARDED,
        POS_CODE_MP_REWARDED_INTERSTITIAL
    )

    // 激励场景中全屏广告的位编码
    val REWARDED_POS_CODES = listOf(POS_CODE_MP_REWARDED,POS_CODE_MP_REWARDED_INTERSTITIAL)


    // 任务条件类型-观看插屏广告
    const val TASK_TYPE_WATCH_INTERSTITIAL_VIDEO = "watch_interstitial_video"

    // 测试广告ID
    const val TEST_BANNER_ID = "ca-app-pub-3940256099942544/6300978111"
    const val TEST_NATIVE_ID = "ca-app-pub-3940256099942544/2247696110"
    // 原生视频专用测试位
    const val TEST_NATIVE_VIDEO_ID = "ca-app-pub-3940256099942544/1044960115"
    const val TEST_REWARDED_ID = "ca-app-pub-3940256099942544/5224354917"
    // 激励插屏测试位
    const val TEST_REWARDED_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/5354046379"
}
