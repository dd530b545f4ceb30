/*
 * Abstract contract for the AdMob ad module: it fetches per-ad-position configuration, builds
 * self-loading banner views, handles UMP consent and privacy options, and tracks config changes by
 * position code. Configuration arrives asynchronously as an AdMobConfigCache through
 * IAdMobConfigCallback. notifyConfigChanged pushes a new cache to listeners registered under the
 * same posCode. getAdViewWrapper returns a View that reports its lifecycle through IAdMobListener,
 * and destroyAd or destroyAllAds release ads. Only createUmpGuideView has a body; every other
 * member is abstract.
 */
package com.calverex.smart.advertisement.admob.api

import android.content.Context
import android.view.View
import com.calverex.smart.advertisement.admob.api.bean.AdBannerSizeStrategy
import com.calverex.smart.advertisement.admob.api.bean.AdMobConfigCache
import com.calverex.smart.advertisement.admob.api.bean.AdSourceDecision
import com.calverex.smart.advertisement.admob.api.bean.UmpConsentStatusBean
import com.calverex.smart.api.service.MicroService

/**
 * AdMob 广告模块服务接口
 *
 * 对外提供统一的 API 抽象，封装 Google AdMob SDK 的核心配置、加载与展示能力。
 */
abstract class AbsAdMobService : MicroService() {

    /**
     * 根据广告位编码获取后端配置
     */
    abstract fun fetchAdConfig(posCode: String, pid: String, callback: IAdMobConfigCallback)

    /**
     * 返回封装好广告加载和处理逻辑的广告视图
     */
    abstract fun getAdViewWrapper(
        context: Context,
        posCode: String,
        sizeStrategy: AdBannerSizeStrategy = AdBannerSizeStrategy.MATCH_MARKETING,
        listener: IAdMobListener
    ): View

    abstract fun destroyAd(posCode: String)

    abstract fun destroyAllAds()

    abstract fun getUmpConsentStatus(): UmpConsentStatusBean

    abstract fun isPrivacyOptionsRequired(): Boolean

    /**
     * The dismissal callback is optional and defaults to null.
     */
    abstract fun showPrivacyOptionsForm(onDismiss: ((String) -> Unit)? = null)

    /** 广告来源判断 */
    abstract fun resolveAdSource(posCode: String, callback: (AdSourceDecision) -> Unit)

    abstract fun isSidebarInFatiguePeriod(): Boolean

    /**
     * Both guide methods take an optional Boolean result callback that defaults to null.
     */
    abstract fun reportGuideClose(posCode: String, callback: ((Boolean) -> Unit)? = null)

    abstract fun requestUmpConsentFromGuide(posCode: String, callback: ((Boolean) -> Unit)? = null)

    /**
     * 构建并返回 UMP 隐私同意引导 View，默认返回 null
     */
    open fun createUmpGuideView(
        context: Context,
        posCode: String,
        onCtaClick: () -> Unit,
        onCloseClick: () -> Unit
    ): View? {
        // Subclasses that do not override this return null, so callers must handle having no guide
        // view.
        return null
    }

    // ==================== Config 动态监听 ====================

    /**
     * 注册配置变更监听器。
     * 注册后，当对应广告位配置变更时，监听器将收到回调。
     */
    abstract fun registerConfigChangeListener(posCode: String, listener: IAdMobConfigChangeListener)

    /**
     * 注销指定广告位的配置变更监听器
     */
    abstract fun unregisterConfigChangeListener(posCode: String, listener: IAdMobConfigChangeListener)

    /**
     * 通知指定广告位的配置已变更
     *
     * @param posCode       广告位编码
     * @param newConfig     最新的广告配置缓存对象
     */
    abstract fun notifyConfigChanged(posCode: String, newConfig: AdMobConfigCache)
}
