package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig
import com.zenlanex.smart.gzlminiapp.core.resource.FunctionAppResource
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils

/**
 * The function apps the opened page needs: the one its path routes to, or all of them for a
 * page of the mini-app itself (their logic runs beside it).
 */
class FunctionAppResolveTask(container: TaskContainer) : Task<List<FunctionAppResource>>(container) {

    val miniApp by requiredInput<MiniApp>()
    val miniAppConfig by requiredInput<GZLMiniAppConfig>()
    val functionAppResources by requiredInput<List<FunctionAppResource>>()
    val resolvedPath by requiredInput<String>()
    private val required by output<List<FunctionAppResource>>()

    fun getRequiredFunctionAppResources() = required

    override fun run() {
        val all = functionAppResources.getOrThrow()
        val key = GZLFunctionalUtils.getFunctionalKeyByPath(resolvedPath.getOrThrow())
        required.set(if (key.isNullOrEmpty()) all else all.filter { it.key == key })
        complete()
    }
}
