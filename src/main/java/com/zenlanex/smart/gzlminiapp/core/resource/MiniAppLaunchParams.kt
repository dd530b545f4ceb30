/*
 * Holds the options for launching a mini app, keeping the original Bundle next to optional fields.
 * Only originalParams is required, and the others default to null, 0 or false.
 */
package com.zenlanex.smart.gzlminiapp.core.resource

import android.os.Bundle

data class MiniAppLaunchParams(
    val originalParams: Bundle,
    val miniAppId: String? = null,
    val extraId: String? = null,
    val useMiniAppVersion: String? = null,
    val devType: Int = 0,
    val extraInfo: MiniAppExtraInfo? = null,
    val entryCode: String? = null,
    val channelId: String? = null,
    val ignoreAiPtChannelCache: Boolean = false,
    val pagePath: String? = null,
    val experienceCode: String? = null,
    val productId: String? = null
)
