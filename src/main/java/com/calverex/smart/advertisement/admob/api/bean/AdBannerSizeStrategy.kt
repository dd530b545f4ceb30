package com.calverex.smart.advertisement.admob.api.bean

/**
 * How an AdMob banner is sized: MATCH_MARKETING gives it the size of the app's own marketing
 * banner at the same position.
 */
enum class AdBannerSizeStrategy {
    MATCH_MARKETING
}
