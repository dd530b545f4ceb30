/*
 * Scripts run strictly one at a time: loadFrom starts the script at an index, and only the
 * engine's success callback moves on to the next index. The end callback gets null after the last
 * script, or an exception at the first failure, which LoadJsTask turns into complete or
 * notifyError.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.FileJsScript
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil

/**
 * Loads artifacts' scripts into a mini-app's JS environment, one after another in order; the
 * first script that fails stops the artifact.
 */
class JsPipeline(val miniApp: MiniApp) {

    fun load(artifact: SingleJsArtifact, callback: (Throwable?) -> Unit) {
        loadFrom(artifact.loadable, 0, callback)
    }

    private fun loadFrom(list: List<JsLoadable>, index: Int, callback: (Throwable?) -> Unit) {
        // An empty list, or an index past the last script, ends with success; e.g. three scripts
        // finish when index reaches 3.
        if (index >= list.size) {
            callback(null)
            return
        }
        val loadable = list[index]
        val next = object : IGZLResultCallback2<String> {
            override fun onSuccess(result: String?) = loadFrom(list, index + 1, callback)
            // A failure names the script: with three scripts and the second failing, the error
            // starts with its name and the third never runs.
            override fun onFail(result: String?) = callback(IllegalStateException("${loadable.name}: $result"))
        }
        when (loadable) {
            is StringJsLoadable -> miniApp.executeVoidScript(loadable.content, loadable.name, next)
            is FileJsLoadable -> {
                // Package files are checked before the engine is called and fail here; framework
                // files below go to the engine unchecked.
                if (!loadable.file.isFile) {
                    callback(IllegalStateException("script not found: ${loadable.file}"))
                    return
                }
                miniApp.executeJsScript(FileJsScript(loadable.file.path), next)
            }
            is FrameworkJsLoadable -> miniApp.executeJsScript(FileJsScript(loadable.file.path), next)
            is AssetJsLoadable -> {
                val content = try {
                    GZLMiniAppUtil.getAppContext().assets.open(loadable.assetPath).use { String(it.readBytes()) }
                } catch (e: java.io.IOException) {
                    callback(IllegalStateException("script not found: assets/${loadable.assetPath}"))
                    return
                }
                miniApp.executeVoidScript(content, loadable.name, next)
            }
            else -> callback(IllegalStateException("unknown script ${loadable.name}"))
        }
    }
}
