/*
 * Reports a wrapped ad view's load result, impression, click and close events.
 */
package com.calverex.smart.advertisement.admob.api

/**
 * AdMob 广告加载状态侦听器
 */
interface IAdMobListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(errorCode: Int, errorMsg: String)
    fun onAdImpression()
    fun onAdClicked()
    fun onAdClosed()
}
