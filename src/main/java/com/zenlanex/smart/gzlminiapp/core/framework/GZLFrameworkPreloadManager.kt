/*
 * Keeps at most one pre-built V8 service environment for ray-type mini apps and one for all other
 * mini apps, so that a later mini app can take one over instead of starting empty. preCreate
 * builds each environment only when the framework version is at least 2.29.0 and the preload
 * config lists scripts for that type. preInjectWebViewId marks each cached environment as
 * injected. updateEnvironmentService then gives a marked environment of the matching type to the
 * mini app, removes it from the cache, runs dynamic injection and freezes it. excludeScripts
 * returns the configured list for the mini app's type, but only when the mini app uses a preloaded
 * environment.
 */
package com.zenlanex.smart.gzlminiapp.core.framework

import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.webview.js.GZLServiceInjectManager
import com.zenlanex.smart.gzlminiapp.webview.service.GZLServiceEnvironment
import com.cyrifen.smart.v8.V8
import com.cyrifen.smart.v8.V8Object

class GZLFrameworkPreloadManager private constructor() : IGZLFrameworkPreload {

    companion object {

        const val TAG = "GZLFrameworkPreloadManager"

        @Volatile
        private var mInstance: GZLFrameworkPreloadManager? = null

        @JvmStatic
        fun instance(): GZLFrameworkPreloadManager {
            // The outer check skips the lock once the object exists. The inner check stops two
            // threads that both saw null from each creating one.
            if (null == mInstance) {
                synchronized(this) {
                    if (null == mInstance) {
                        mInstance = GZLFrameworkPreloadManager()
                    }
                }
            }
            return mInstance!!
        }
    }

    /**
     * Stays null until preCreate builds it, and becomes null again after updateEnvironmentService
     * hands it out or clear runs.
     */
    private var defaultJsEnv: GZLServiceEnvironment<V8, V8Object>? = null
    private var rayJsEnv: GZLServiceEnvironment<V8, V8Object>? = null
    /**
     * Keyed by environment object. updateEnvironmentService only hands out an environment whose
     * entry is true.
     */
    private val hasInjectWebViewId = mutableMapOf<GZLServiceEnvironment<V8, V8Object>, Boolean>()

    /**
     * Compares dot-separated numbers part by part and pads the shorter version with zeros. For
     * example, "2.28.5" against "2.29.0" returns -1 at the second part. A null version2 returns 1,
     * and a non-numeric part makes toInt throw NumberFormatException.
     */
    private fun compareVersion(version1: String, version2: String?): Int {

        if (version2 == null) return 1

        val verStrArr1 = version1.split(".")
        val verStrArr2 = version2.split(".")

        val maxLen = Math.max(verStrArr1.size, verStrArr2.size)
        for (i in 0 until maxLen) {
            val ver1Int = if (i < verStrArr1.size) verStrArr1[i].toInt() else 0
            val ver2Int = if (i < verStrArr2.size) verStrArr2[i].toInt() else 0
            if (ver1Int != ver2Int) return if (ver1Int > ver2Int) 1 else -1
        }
        // Equal versions return 1, not 0, so 2.29.0 itself passes the -1 check in preCreate.
        return 1
    }

    override fun preCreate() {
        val version = GZLFrameworkManager.frameworkVersion
        if (version.isNullOrEmpty()) return
        if (-1 == compareVersion(version, "2.29.0")) {
            GZLLog.i(TAG, "version $version is not support")
            return
        }
        // This returns early only when both environments are cached. If just one is cached, the
        // code below builds the missing one.
        if (rayJsEnv != null && defaultJsEnv != null) {
            GZLLog.i(TAG, "already has js env cache")
            return
        }
        GZLFrameworkConfig.frameworkPreloadConfig?.let {
            // An environment is built only when the config lists scripts for its type and none is
            // cached yet.
            if (!it.ray.isNullOrEmpty() && rayJsEnv == null) {
                // The runtime callback works on the created environment itself, not on the field
                rayJsEnv = GZLServiceEnvironment.createWrapperV8Engine().also { jsEnv ->
                    jsEnv.preCreateJSRuntime {
                        GZLLog.i(TAG, "preCreate ray jsEnv ${Thread.currentThread().name}")
                        GZLServiceInjectManager.instance().preRayInject(jsEnv, object : IGZLResultCallback2<Any> {
                            override fun onSuccess(result: Any?) {
                                GZLLog.i(TAG, "preRayInject success")
                            }

                            override fun onFail(result: Any?) {
                                GZLLog.i(TAG, "preRayInject error $result")
                            }
                        })
                    }
                }
            }
            if (!it.default.isNullOrEmpty() && defaultJsEnv == null) {
                defaultJsEnv = GZLServiceEnvironment.createWrapperV8Engine().also { jsEnv ->
                    jsEnv.preCreateJSRuntime {
                        GZLLog.i(TAG, "preCreate default jsEnv ${Thread.currentThread().name}")
                        GZLServiceInjectManager.instance().preDefaultInject(jsEnv, object : IGZLResultCallback2<Any> {
                            override fun onSuccess(result: Any?) {
                                GZLLog.i(TAG, "preDefaultInject success")
                            }

                            override fun onFail(result: Any?) {
                                GZLLog.i(TAG, "preDefaultInject error $result")
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Only environments that already exist are marked. An environment that preCreate builds later
     * starts unmarked and cannot be adopted until this runs again.
     */
    override fun preInjectWebViewId(webViewId: String) {
        GZLLog.i(TAG, "preInjectWebViewId $webViewId")
        arrayOf(rayJsEnv, defaultJsEnv).forEach {
            if (null != it) {
                hasInjectWebViewId[it] = true
                GZLServiceInjectManager.instance().preInjectWebViewId(webViewId, it)
            }
        }
    }

    /**
     * Binds the adopted environment's engine to the mini app, then runs dynamic injection and
     * forwards the result to the optional callback.
     */
    private fun preloadFramework(miniApp: MiniApp, callback: IGZLResultCallback2<Any>?) {
        GZLLog.i(TAG, "dynamicInject")
        (miniApp.jsEnv as GZLServiceEnvironment<Any?, Any?>).updateJSEngine(miniApp)
        GZLServiceInjectManager.instance().dynamicInject(miniApp, miniApp.jsEnv, object : IGZLResultCallback2<Any> {
            override fun onSuccess(result: Any?) {
                callback?.onSuccess(result)
            }

            override fun onFail(result: Any?) {
                callback?.onFail(result)
            }
        })
    }

    /**
     * Drops both cached environments and their marks, so the next preCreate builds fresh ones.
     */
    override fun clear() {
        rayJsEnv = null
        defaultJsEnv = null
        hasInjectWebViewId.clear()
    }

    fun updateEnvironmentService(miniApp: MiniApp, callback: IGZLResultCallback2<Any>?) {
        // The adoption branches below end by calling freezeJSEnvironment.
        if (miniApp.isJSEnvironmentFrozon) return
        GZLLog.i(TAG, "updateEnvironmentService rayType: ${miniApp.config.isMiniAppRayType} ray: ${rayJsEnv != null}, default: ${defaultJsEnv != null}")
        // When no branch matches, the method does nothing and never calls the callback.
        if (miniApp.config.isMiniAppRayType && null != rayJsEnv && hasInjectWebViewId[rayJsEnv!!] == true) {
            rayJsEnv?.updateMiniApp(miniApp)
            miniApp.updateIJSEnvironment(rayJsEnv)
            // Removing the mark and nulling the field makes each environment single-use, so the
            // other mini app type's cache is left alone.
            hasInjectWebViewId.remove(rayJsEnv)
            rayJsEnv = null
            preloadFramework(miniApp, callback)
            miniApp.freezeJSEnvironment()
        } else if (!miniApp.config.isMiniAppRayType && null != defaultJsEnv && hasInjectWebViewId[defaultJsEnv!!] == true) {
            defaultJsEnv?.updateMiniApp(miniApp)
            miniApp.updateIJSEnvironment(defaultJsEnv)
            hasInjectWebViewId.remove(defaultJsEnv)
            defaultJsEnv = null
            preloadFramework(miniApp, callback)
            miniApp.freezeJSEnvironment()
        }
    }

    override fun excludeScripts(miniApp: MiniApp): List<String> {
        GZLLog.i(TAG, "excludeScripts isUsePreload: ${miniApp.isUsePreloadJSEnv}")
        return if (miniApp.isUsePreloadJSEnv.not()) {
            emptyList()
        } else {
            // A missing config or list gives an empty result.
            if (miniApp.config.isMiniAppRayType) GZLFrameworkConfig.frameworkPreloadConfig?.ray
                ?: emptyList() else GZLFrameworkConfig.frameworkPreloadConfig?.default ?: emptyList()
        }
    }
}
