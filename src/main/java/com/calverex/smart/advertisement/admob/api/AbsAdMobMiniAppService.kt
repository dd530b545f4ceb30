package com.calverex.smart.advertisement.admob.api

import android.app.Activity
import android.content.Context
import android.view.View
import com.calverex.smart.api.service.MicroService

/**
 * 迷你程序 AdMob 广告模块服务接口
 */
abstract class AbsAdMobMiniAppService : MicroService() {

    /**
     * 广告加载回调接口
     */
    interface IAdLoadCallback {
        /**
         * 广告加载成功
         *
         * @param posCode 广告位编码
         */
        fun onLoadSuccess(posCode: String)

        /**
         * 广告加载失败
         *
         * @param posCode  广告位编码
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        fun onLoadFailed(posCode: String, errorCode: Int, errorMsg: String)
    }

    /**
     * 预加载结果回调
     */
    interface IPreloadResult {
        /**
         * 预加载流程结束。
         *
         * @param showBanner 是否需要展示 BANNER
         */
        fun onComplete(showBanner: Boolean)
    }

    /**
     * 查询面板数据
     *
     * @param pid 设备 Panel ID
     */
    abstract fun queryPanelInfo(pid: String)

    /**
     * 加载广告并将结果通过回调返回，不挂载视图。
     *
     * @param posCodes 要加载的广告位 ID 列表（单个或多个）
     * @param callback 加载结果回调
     */
    abstract fun loadAds(posCodes: List<String>, callback: IAdLoadCallback)

    /**
     * 预加载广告（由调用端传入所有需要预加载的广告位）。
     *
     * 默认实现直接回调 [IPreloadResult.onComplete](showBanner=false)。
     *
     * @param posCodes 需要预加载的广告位 ID 列表（单个或多个）
     * @param callback 预加载结果回调
     */
    open fun preloadAds(posCodes: List<String>, callback: IPreloadResult) {
        // The default body ignores posCodes, even when empty, and calls onComplete(false) at once
        // on the caller's thread. A subclass that does not override preloadAds therefore never
        // reports that a banner should show.
        callback.onComplete(false)
    }

    /**
     * 显示已加载完毕的激励广告。
     *
     * @param bizCode          业务码
     * @param source           广告来源
     * @param posCode          广告位编码（可选，默认 "pos_rewardedAd"）
     * @param countdownSeconds 倒计时秒数（可选，默认 -1）
     */
    @JvmOverloads
    open fun showRewardedAd(
        bizCode: String,
        source: String,
        posCode: String = "pos_rewardedAd",
        countdownSeconds: Int = -1,
    ) {
        // Java 调用方可使用 AbsAdMobMiniAppService.showRewardedAd(bizCode, source) 双参重载
    }

    /**
     * Every subclass must implement this. Unlike preloadAds, showRewardedAd and requestUmpConsent,
     * it has no default body.
     */
    abstract fun exitPanel()

    // ==================== 激励插屏广告（Rewarded Interstitial） ====================

    /** 注册激励插屏广告状态监听 */
    abstract fun setRewardedAdListener(listener: IAdMobRewardedListener)

    /** 激励广告是否已加载就绪 */
    abstract fun isRewardedAdReady(): Boolean

    /** 激励插屏广告是否已加载就绪 */
    abstract fun isRewardedInterstitialAdReady(): Boolean

    /** 销毁激励插屏广告资源 */
    abstract fun destroyRewardedAd()

    // ==================== 原生广告（Native Ad） ====================

    /** 注册原生广告状态监听 */
    abstract fun setNativeAdListener(listener: IAdMobNativeAdListener)

    /**
     * 返回原生广告 View。
     */
    abstract fun getNativeAdView(context: Context): View?

    /** 原生广告是否已加载就绪 */
    abstract fun isNativeAdReady(): Boolean

    /** 销毁原生广告资源 */
    abstract fun destroyNativeAd()

    /**
     * 销毁模块内所有广告资源。
     */
    abstract fun destroyAll()

    // ==================== 播放流程管理 ====================

    /**
     * 注册播放流程事件监听器
     *
     * @param listener 播放流程事件监听器
     */
    abstract fun setPlayFlowListener(listener: IRewardedPlayFlowListener)

    /**
     * 请求创建签到提醒
     *
     * @param activity  Activity 上下文
     * @param startDate 开始时间
     * @param endDays   结束天数
     */
    abstract fun requestCheckInReminder(
        activity: Activity,
        startDate: Long,
        endDays: Int,
        title: String,
        notes: String,
        alarmMinutes: Int,
        callback: ICheckInReminderCallback
    )

    /**
     * 请求更新 UMP（User Messaging Platform）同意状态
     *
     * @param onComplete 流程完成回调
     * @param onError 流程出错回调
     */
    open fun requestUmpConsent(onComplete: Runnable, onError: Runnable) {
        // 默认实现不做处理
    }
}
