/*
 * Collects the mini-app's fields into a JSON object and loads it as one generated script,
 * miniapp_props.js, that assigns it to window.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.LoadJsTask
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.StringJsLoadable

/**
 * Gives the service JS the mini-app's properties (window.__gzlMiniAppProps): ids, version,
 * device type and the page it opens on.
 */
class LoadJsMiniAppPropsTask(container: TaskContainer) : LoadJsTask<LoadJsMiniAppPropsTask.PropsArtifact>(container) {

    val miniApp by requiredInput<MiniApp>()

    /**
     * The script text is rebuilt from props on every read of loadable, with window set to
     * globalThis when the engine lacks one.
     */
    class PropsArtifact(val props: JSONObject) : SingleJsArtifact {
        override val loadable: List<JsLoadable>
            get() = listOf(StringJsLoadable("miniapp_props.js", "if(typeof window == 'undefined'){window = globalThis;}\nwindow.__gzlMiniAppProps = ${props.toJSONString()};"))
    }

    override val artifactType: Class<PropsArtifact>
        get() = PropsArtifact::class.java

    override fun createArtifact() {
        val app = miniApp.getOrThrow()
        // The true flag makes fastjson keep insertion order, so the serialized keys come out as
        // miniAppId, extraId, miniAppVersion, devType, path.
        val props = JSONObject(true)
        props["miniAppId"] = app.miniAppId
        props["extraId"] = app.extraId
        props["miniAppVersion"] = app.miniAppVersion
        props["devType"] = app.devType
        // Null when there is no extra bundle or it has no path entry.
        props["path"] = app.extraBundle?.getString("path")
        onArtifactCreated(PropsArtifact(props))
    }
}
