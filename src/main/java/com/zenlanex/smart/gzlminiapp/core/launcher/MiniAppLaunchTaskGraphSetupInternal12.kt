/*
 * Factory that builds a new FunctionAppResourcesTask per call from the TaskContainer captured at
 * construction; the parent argument passed to invoke is not read.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppResourcesTask

internal class MiniAppLaunchTaskGraphSetupInternal12(
    private val container: TaskContainer
) : (TaskContainer) -> FunctionAppResourcesTask {
    override fun invoke(parent: TaskContainer): FunctionAppResourcesTask {
        return FunctionAppResourcesTask(container)
    }
}
