/*
 * Serializable holder for one ad position's config: a show flag that defaults to false, plus an
 * optional strategy.
 */
package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 缓存的广告配置模型
 */
class AdMobConfigCache : Serializable {
    var showAd: Boolean = false
    var adStrategyVO: AdStrategyVO? = null

    override fun toString(): String {
        return "AdMobConfigCache(showAd=$showAd, adStrategyVO=$adStrategyVO)"
    }
}
