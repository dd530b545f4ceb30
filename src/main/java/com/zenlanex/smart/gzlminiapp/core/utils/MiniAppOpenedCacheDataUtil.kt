package com.zenlanex.smart.gzlminiapp.core.utils

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import java.io.File

/**
 * The mini-apps opened on this device before: those whose packages are kept, by app id, with
 * the newest version each.
 */
class MiniAppOpenedCacheDataUtil private constructor() {

    val miniAppOpenedCacheData: Map<String, String>
        get() {
            val ids = File(GZLSandboxMiniApp.getInstance().packageRoot).list() ?: return emptyMap()
            return ids.sorted().mapNotNull { id -> GZLMiniAppPackage.getLocalMiniAppInfo(id)?.let { id to it.versionCode } }.toMap()
        }

    companion object {
        @JvmStatic
        val instance = MiniAppOpenedCacheDataUtil()
    }
}
