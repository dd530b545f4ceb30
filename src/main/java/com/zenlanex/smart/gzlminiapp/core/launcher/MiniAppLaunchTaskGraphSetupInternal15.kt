/*
 * Factory function object that builds a new FunctionAppLoadedTask on each call, bound to the
 * TaskContainer the caller passes in.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppLoadedTask

internal object MiniAppLaunchTaskGraphSetupInternal15 : (TaskContainer) -> FunctionAppLoadedTask {
    override fun invoke(container: TaskContainer) = FunctionAppLoadedTask(container)
}
