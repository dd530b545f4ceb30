package com.zenlanex.smart.gzlminiapp.core.prefetch

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLPreFetchBean

/**
 * Runs the API fetches a mini-app's config asks for ahead of its pages, and keeps their answers
 * for the mini-app.
 */
object GZLPreFetchDataManager {

    private val results = mutableMapOf<String, MutableMap<String, Any?>>()

    fun idleRequest(preFetch: List<GZLPreFetchBean>?, miniApp: MiniApp) {
        if (preFetch.isNullOrEmpty()) return
        val request = GZLPreFetchAtop()
        preFetch.forEach { bean ->
            request.request(bean, miniApp) { result ->
                synchronized(results) {
                    results.getOrPut(miniApp.miniAppId ?: "") { mutableMapOf() }[bean.api ?: ""] = result
                }
            }
        }
    }

    fun getPreFetchData(miniAppId: String, api: String): Any? = synchronized(results) { results[miniAppId]?.get(api) }
}
