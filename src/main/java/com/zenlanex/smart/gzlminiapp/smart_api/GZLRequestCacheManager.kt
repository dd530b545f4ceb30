package com.zenlanex.smart.gzlminiapp.smart_api

import java.util.concurrent.ConcurrentHashMap

/**
 * The container's request cache: a request that asked for a cached answer first (by its
 * requestId) hears that answer through its callback; the network answer removes the callback.
 */
class GZLRequestCacheManager {

    private val callbacks = ConcurrentHashMap<String, (Map<String, Any?>) -> Unit>()

    fun addRequestCacheCallback(requestId: String, callback: (Map<String, Any?>) -> Unit) {
        callbacks[requestId] = callback
    }

    fun triggerRequestCacheCallback(result: Map<String, Any?>, requestId: String) {
        callbacks[requestId]?.invoke(result)
    }

    fun removeRequestCacheCallback(requestId: String) {
        callbacks.remove(requestId)
    }
}
