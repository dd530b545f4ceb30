/*
 * Immutable, serializable record of ad consent flags with optional extra data.
 */
package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

data class UmpConsentStatusBean(
    val isPersonalized: Boolean,
    val canRequestAds: Boolean,
    val extraData: String? = null
) : Serializable
