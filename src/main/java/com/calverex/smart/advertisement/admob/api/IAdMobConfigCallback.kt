/*
 * Receives the outcome of an asynchronous config fetch: either a loaded AdMobConfigCache or an
 * error message.
 */
package com.calverex.smart.advertisement.admob.api

import com.calverex.smart.advertisement.admob.api.bean.AdMobConfigCache

/**
 * 广告配置加载回调
 */
interface IAdMobConfigCallback {
    fun onConfigLoaded(config: AdMobConfigCache)
    fun onConfigError(errorMsg: String)
}
