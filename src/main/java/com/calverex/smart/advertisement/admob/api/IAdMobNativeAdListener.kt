/*
 * Reports a native ad's load result, impression, click and close events, with the same callbacks
 * as IAdMobListener.
 */
package com.calverex.smart.advertisement.admob.api

/**
 * 原生广告加载状态侦听器
 */
interface IAdMobNativeAdListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(errorCode: Int, errorMsg: String)
    fun onAdImpression()
    fun onAdClicked()
    fun onAdClosed()
}
