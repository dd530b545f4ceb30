/*
 * Declares the pre-fetch operations for one mini app, keyed by its id: a synchronous lookup that
 * takes several keys and returns a list, an asynchronous lookup of one key answered through a
 * callback, and per-app callback clearing.
 */
package com.zenlanex.smart.gzlminiapp.core.api.prefetch

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback

/**
 * This service defines all capabilities related to pre-fetch.
 */
interface IGZLPreFetchService{

    fun getPreFetchData(keys: List<String>, miniAppId:String):List<GZLPreFetchEventBean>

    fun getPreFetchDataAsync(key:String,miniAppId:String,callback: IGZLResultCallback<GZLPreFetchEventBean>)

    @Deprecated("Use getPreFetchDataAsync instead")

    fun registerPreFetchListener(miniAppId:String,key:String,listener: IGZLResultCallback<GZLPreFetchEventBean>)

    @Deprecated("See registerPreFetchListener")
    fun unregisterPreFetchListener(miniAppId:String)

    fun clearCallbacks(miniAppId: String)
}
