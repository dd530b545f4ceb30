package com.calverex.smart.panelapi

import com.calverex.smart.api.service.MicroService

/**
 * The React Native panel container's part of the app's cache.
 */
abstract class AbsRNContainerClearCacheService : MicroService() {

    abstract fun clearCache()
}
