/*
 * Builds one in-memory script per function app resource, in list order, and loads them through the
 * pipeline as a single FunctionAppJsArtifact.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.LoadJsTask
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.StringJsLoadable
import com.zenlanex.smart.gzlminiapp.core.resource.FunctionAppResource

/**
 * Gives the service JS the texts of each function app the page needs
 * (window.__gzlFunctionI18n[key]).
 */
class LoadFunctionAppI18nTask(container: TaskContainer) : LoadJsTask<FunctionAppJsArtifact>(container) {

    val functionAppLoadResource by requiredInput<List<FunctionAppResource>>()

    override val artifactType: Class<FunctionAppJsArtifact>
        get() = FunctionAppJsArtifact::class.java

    override fun createArtifact() {
        val scripts = functionAppLoadResource.getOrThrow().map {
            // Each script first points window at globalThis when the engine has none, and keeps an
            // existing map, so several apps add their keys side by side; e.g. key light with no
            // langData gives window.__gzlFunctionI18n['light'] = {} in light_i18n.js.
            StringJsLoadable(
                "${it.key}_i18n.js",
                "if(typeof window == 'undefined'){window = globalThis;}\n" +
                    "window.__gzlFunctionI18n = window.__gzlFunctionI18n || {};\n" +
                    "window.__gzlFunctionI18n['${it.key}'] = ${it.langData?.toJSONString() ?: "{}"};"
            )
        }
        onArtifactCreated(FunctionAppJsArtifact(scripts))
    }
}
