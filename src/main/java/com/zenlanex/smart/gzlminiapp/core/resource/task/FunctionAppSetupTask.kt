/*
 * Registers each resolved function app on the running MiniApp. A MiniFunctionApp is built from the
 * resource's miniProgramId, given the resource's info and texts, and added under the resource's
 * key. It runs on the caller's thread and completes after the loop, so an empty list registers
 * nothing.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp
import com.zenlanex.smart.gzlminiapp.core.resource.FunctionAppResource

/**
 * Makes each function app known to the mini-app under its key.
 */
class FunctionAppSetupTask(container: TaskContainer) : Task<Unit>(container) {

    val miniApp by requiredInput<MiniApp>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val miniAppConfig by requiredInput<GZLMiniAppConfig>()
    val functionAppResources by requiredInput<List<FunctionAppResource>>()

    override fun run() {
        val app = miniApp.getOrThrow()
        for (resource in functionAppResources.getOrThrow()) {
            // Only the info and texts are set here. The resource's package folder and scripts are
            // not passed to the function app.
            val functionApp = MiniFunctionApp(resource.miniAppInfo.miniProgramId)
            functionApp.miniFunctionInfo = resource.miniAppInfo
            functionApp.langDataObject = resource.langData
            app.addMiniFunctionApp(resource.key, functionApp)
        }
        complete()
    }
}
