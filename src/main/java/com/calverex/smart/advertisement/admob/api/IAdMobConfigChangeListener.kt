package com.calverex.smart.advertisement.admob.api

import com.calverex.smart.advertisement.admob.api.bean.AdMobConfigCache

/**
 * 广告配置变更监听器
 */
interface IAdMobConfigChangeListener {
    /**
     * 当配置变更时回调
     */
    fun onConfigChanged(posCode: String, newConfig: AdMobConfigCache)
}
