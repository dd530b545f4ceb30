package com.zenlanex.smart.gzlminiapp.core.debug

import android.os.Bundle

/**
 * Mini-apps opened in this run, for the debug tools, and the ones opened for IDE debugging.
 */
object GZLDebugUtil {

    private val opened = linkedMapOf<String, Pair<String?, Bundle?>>()
    private val ideDebug = mutableSetOf<String>()

    @JvmStatic
    fun addMiniApp(key: String?, name: String?, bundle: Bundle?) {
        if (key == null) return
        synchronized(opened) { opened[key] = name to bundle }
    }

    @JvmStatic
    fun openedMiniApps(): Map<String, String?> = synchronized(opened) { opened.mapValues { it.value.first } }

    fun setIDEDebug(miniAppId: String, debug: Boolean) {
        if (debug) ideDebug.add(miniAppId) else ideDebug.remove(miniAppId)
    }

    fun isIDEDebug(miniAppId: String?): Boolean = miniAppId != null && ideDebug.contains(miniAppId)

    /** The container version set in the developer settings, or null. */
    @JvmStatic
    fun getContainerVersion(): String? = com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppGrayRule.dToolsData?.containerVersion
}
