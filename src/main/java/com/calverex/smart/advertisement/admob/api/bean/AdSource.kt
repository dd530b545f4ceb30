package com.calverex.smart.advertisement.admob.api.bean

/**
 * Who fills an ad position: AdMob, or the app's own marketing content.
 */
enum class AdSource {
    ADMOB,
    MARKETING
}
