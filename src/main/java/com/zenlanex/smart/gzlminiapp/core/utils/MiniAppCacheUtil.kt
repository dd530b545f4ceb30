package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zenlanex.smart.gzlminiapp.core.api.ICacheActivityBundle
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * Mini-apps kept in memory after their pages closed (when the memory cache is on), to open
 * again without a launch.
 */
object MiniAppCacheUtil {

    /** Pages that were navigated back while the mini-app was cached; null when none. */
    @JvmStatic
    var navigatorBackToPageIds: MutableList<String>? = null

    /** A cached mini-app is being closed. */
    @JvmStatic
    var startCloseMiniApp = false

    @JvmStatic
    val cacheManager = CacheManager()

    /** One mini-app in the cache with the ids of its open pages, first page first. */
    class CachedMiniApp(val miniApp: MiniApp) {
        val pageIds = mutableListOf<String>()

        /**
         * 0 when the bundle opens this cached mini-app as it was; else why not: 1 another extra
         * id, 2 another version asked for.
         */
        fun validate(bundle: Bundle?): Int {
            if (bundle == null) return 0
            if (!TextUtils.equals(bundle.getString("extraId", ""), miniApp.extraId ?: "")) return 1
            val version = bundle.getString("miniprogramVersion", "")
            if (!version.isNullOrEmpty() && version != miniApp.miniAppVersion) return 2
            return 0
        }

        fun isFirstPage(pageId: String): Boolean = pageIds.firstOrNull() == pageId

        private val pages = HashMap<String, PageBean>()

        /** The pages of a page screen going into the cache: their state, web views and parents. */
        @Synchronized
        fun putPages(activity: ICacheActivityBundle) {
            activity.getPageBeanList().forEach { bean ->
                val id = bean.pageId ?: return@forEach
                pages[id] = bean
                if (!pageIds.contains(id)) pageIds.add(id)
            }
        }

        @Synchronized
        fun getPageBundle(pageId: String): Bundle? = pages[pageId]?.bundle

        @Synchronized
        fun getWebView(pageId: String): IWebViewPage? = pages[pageId]?.webView

        @Synchronized
        fun getWebViewParent(pageId: String): View? = pages[pageId]?.webViewParent

        /**
         * A page of the cached mini-app went back (the page id given, or the page screen's):
         * the cache forgets it; the pages left are those that screens may come back to.
         */
        @Synchronized
        fun navigatorBack(activity: Activity, pageId: String? = null) {
            val id = pageId ?: activity.intent?.getStringExtra("pageId") ?: return
            pages.remove(id)
            pageIds.remove(id)
            navigatorBackToPageIds = ArrayList(pageIds)
        }
    }

    class CacheManager {
        private val cache = LinkedHashMap<String, CachedMiniApp>()

        private fun key(miniAppId: String?, extraId: String?) = "$miniAppId#${extraId ?: ""}"

        @Synchronized
        fun putToCache(miniApp: MiniApp): CachedMiniApp {
            val cached = CachedMiniApp(miniApp)
            cache[key(miniApp.miniAppId, miniApp.extraId)] = cached
            miniApp.isInMemCache = true
            return cached
        }

        @Synchronized
        fun getCachedMiniApp(miniAppId: String?, extraId: String?): CachedMiniApp? = cache[key(miniAppId, extraId)]

        @Synchronized
        fun removeFromCache(cached: CachedMiniApp) {
            cache.values.remove(cached)
            cached.miniApp.isInMemCache = false
        }
    }
}
