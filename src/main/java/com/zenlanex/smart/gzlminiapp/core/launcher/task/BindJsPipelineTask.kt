/*
 * Creates the mini-app's JS runtime and, only once the runtime reports success, makes a JsPipeline
 * for it as the task's output and completes.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsPipeline
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsPipelineFactory
import com.zenlanex.smart.gzlminiapp.core.resource.task.ResourceTaskException

/**
 * Makes the mini-app's JS runtime (with the bridge on its window) and the pipeline that loads
 * scripts into it.
 */
class BindJsPipelineTask(container: TaskContainer) : Task<JsPipeline>(container) {

    val miniApp by requiredInput<MiniApp>()
    val frameworkInfo by requiredInput<MiniAppFrameworkInfo>()
    val miniAppConfig by requiredInput<GZLMiniAppConfig>()
    val jsPipeline by output<JsPipeline>()

    override fun run() {
        val app = miniApp.getOrThrow()
        app.createJSRuntime(app, IGZLResultCallback { ok ->
            if (ok == true) {
                // The output is set before complete(), so it is present when the task ends.
                jsPipeline.set(JsPipelineFactory.create(app))
                complete()
            } else {
                notifyError(ResourceTaskException("JS runtime of ${app.miniAppId} could not be made"))
            }
        })
    }
}
