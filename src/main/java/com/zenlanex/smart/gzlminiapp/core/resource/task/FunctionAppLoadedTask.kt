package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsPipeline
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils

/**
 * A page of the mini-app itself needs no function logic: it is marked loaded at once, so route
 * events waiting for it go ahead. (A function page is marked when its scripts have loaded.)
 */
class FunctionAppLoadedTask(container: TaskContainer) : Task<Unit>(container) {

    val miniApp by requiredInput<MiniApp>()
    val jsPipeline by requiredInput<JsPipeline>()
    val resolvedPath by requiredInput<String>()

    override fun run() {
        if (!GZLFunctionalUtils.isFunctionPageRoute(resolvedPath.getOrThrow())) {
            miniApp.getOrThrow().onFunctionLogicJSLoaded()
        }
        complete()
    }
}
