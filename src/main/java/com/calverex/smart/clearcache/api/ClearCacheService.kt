package com.calverex.smart.clearcache.api

import android.content.Context
import com.calverex.smart.api.service.MicroService

/**
 * The app's cache: its size for display, and clearing it (in the background or on the caller's
 * thread).
 */
abstract class ClearCacheService : MicroService() {

    abstract fun getCacheSize(context: Context?): String

    abstract fun clearCache(context: Context?)

    abstract fun clearCacheSync(context: Context?)
}
