/*
 * Fetches the plugin constants string from the MiniApp through a callback and turns it into a
 * JsPluginConstantsArtifact. The artifact is created only on a non-empty success result. A null or
 * empty success and any failure both end in notifyError with a ResourceTaskException.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.LoadJsTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.ResourceTaskException

class LoadJsPluginConstantsTask(container: TaskContainer) :
    LoadJsTask<JsPluginConstantsArtifact>(container) {

    val miniApp by requiredInput<MiniApp>()

    override val artifactType: Class<JsPluginConstantsArtifact>
        get() = JsPluginConstantsArtifact::class.java

    override fun createArtifact() {
        miniApp.getOrThrow().getPluginConstants(object : IGZLResultCallback2<String> {
            override fun onSuccess(result: String?) {
                // An empty string is rejected because it would leave the assignment in the
                // generated script with no value on its right side.
                if (result.isNullOrEmpty()) {
                    notifyError(ResourceTaskException("Load js framework constants failed: empty result"))
                    return
                }
                onArtifactCreated(JsPluginConstantsArtifact(result))
            }

            override fun onFail(result: String?) {
                notifyError(ResourceTaskException("Load js framework constants failed"))
            }
        })
    }
}
