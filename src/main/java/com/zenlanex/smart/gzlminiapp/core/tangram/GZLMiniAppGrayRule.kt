package com.zenlanex.smart.gzlminiapp.core.tangram

import com.zenlanex.smart.gzlminiapp.core.api.ide.DToolsData

/**
 * Which container paths are switched on: the developer settings (DToolsData) decide where they
 * say something, else the defaults (the new launcher, the per-container API manager).
 */
object GZLMiniAppGrayRule {

    @Volatile
    var dToolsData: DToolsData? = null

    fun useNewLauncher(): Boolean = dToolsData?.useNewLauncher ?: true

    fun useApiManagerV2(): Boolean = dToolsData?.useApiManagerV2 ?: true

    fun useMemCache(): Boolean = dToolsData?.memCache ?: true
}
