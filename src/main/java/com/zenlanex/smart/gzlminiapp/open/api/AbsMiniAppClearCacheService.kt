package com.zenlanex.smart.gzlminiapp.open.api

import com.calverex.smart.api.service.MicroService

/**
 * The mini-app container's part of the app's cache: its folders, and clearing what it keeps.
 */
abstract class AbsMiniAppClearCacheService : MicroService() {

    abstract val cacheDir: List<String>?

    abstract fun clearCache()
}
