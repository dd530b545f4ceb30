package com.zenlanex.smart.gzlminiapp.core.utils

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import java.io.File

/**
 * The mini-apps opened on this device before: those whose packages are kept, by app id, with
 * the newest version each; and the theme each showed its pages in last.
 */
class MiniAppOpenedCacheDataUtil private constructor() {

    private val themeTypes = HashMap<String, String>()

    val miniAppOpenedCacheData: Map<String, String>
        get() {
            val ids = File(GZLSandboxMiniApp.getInstance().packageRoot).list() ?: return emptyMap()
            return ids.sorted().mapNotNull { id -> GZLMiniAppPackage.getLocalMiniAppInfo(id)?.let { id to it.versionCode } }.toMap()
        }

    /** A mini-app's page rendered: its theme ("dark" or "light") is kept for its next loading page. */
    @Synchronized
    fun setMiniAppOpenedCacheData(miniApp: MiniApp?) {
        val id = miniApp?.miniAppId ?: return
        themeTypes[id] = if (miniApp.config?.darkmode == "dark") "dark" else "light"
        miniApp.extraId?.let { themeTypes[it] = themeTypes[id]!! }
    }

    @Synchronized
    fun getMiniAppThemeType(id: String?): String? = themeTypes[id]

    companion object {
        @JvmStatic
        val instance = MiniAppOpenedCacheDataUtil()
    }
}
