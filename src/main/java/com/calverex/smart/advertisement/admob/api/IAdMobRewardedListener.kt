/*
 * Reports rewarded ad load, impression and click events, plus full-screen show, dismiss and
 * show-failure events; failures carry a code and a message.
 */
package com.calverex.smart.advertisement.admob.api

/**
 * 激励插屏广告状态侦听器
 */
interface IAdMobRewardedListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(errorCode: Int, errorMsg: String)
    fun onAdImpression()
    fun onAdClicked()
    fun onAdShowedFullScreenContent()
    fun onAdDismissedFullScreenContent()
    fun onAdFailedToShowFullScreenContent(errorCode: Int, errorMsg: String)
}
