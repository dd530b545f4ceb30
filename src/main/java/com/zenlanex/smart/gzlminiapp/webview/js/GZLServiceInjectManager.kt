package com.zenlanex.smart.gzlminiapp.webview.js

import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.FileJsScript
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkConfig
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager
import java.io.File

/**
 * Loads the framework's scripts into a service environment: ahead of time (preload), and the
 * mini-app's part once a mini-app takes the environment.
 */
class GZLServiceInjectManager private constructor() {

    companion object {
        private val instance = GZLServiceInjectManager()

        @JvmStatic
        fun instance(): GZLServiceInjectManager = instance
    }

    private fun inject(env: IServiceJSEnvironment<*, *>, scripts: List<String>?, callback: IGZLResultCallback2<Any>?) {
        val dir = GZLFrameworkManager.getNewFrameworkInfo()?.frameworkDir
        if (dir == null || scripts == null) {
            callback?.onFail("no framework")
            return
        }
        for (name in scripts) {
            if (!env.executeJsScriptSync(FileJsScript(File(dir, name).path))) {
                callback?.onFail(name)
                return
            }
        }
        callback?.onSuccess(scripts)
    }

    fun preRayInject(env: IServiceJSEnvironment<*, *>, callback: IGZLResultCallback2<Any>?) =
        inject(env, GZLFrameworkConfig.frameworkPreloadConfig?.ray, callback)

    fun preDefaultInject(env: IServiceJSEnvironment<*, *>, callback: IGZLResultCallback2<Any>?) =
        inject(env, GZLFrameworkConfig.frameworkPreloadConfig?.default, callback)

    fun preInjectWebViewId(webViewId: String, env: IServiceJSEnvironment<*, *>) {
        env.executeVoidScript("window.__gzlWebViewId = '$webViewId';", "webview_id.js", null)
    }

    /** The mini-app's own start in an environment that ran the framework ahead. */
    fun dynamicInject(miniApp: MiniApp, env: IServiceJSEnvironment<*, *>?, callback: IGZLResultCallback2<Any>?) {
        if (env == null) {
            callback?.onFail("no environment")
            return
        }
        env.setMiniAppInfo(miniApp.miniAppInfo, object : IGZLResultCallback2<Any> {
            override fun onSuccess(result: Any?) {
                callback?.onSuccess(result)
            }

            override fun onFail(result: Any?) {
                callback?.onFail(result)
            }
        })
    }
}
