/*
 * Factory function object that builds a new FunctionAppResolveTask on each call, bound to the
 * TaskContainer the caller passes in.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppResolveTask

internal object MiniAppLaunchTaskGraphSetupInternal14 : (TaskContainer) -> FunctionAppResolveTask {
    override fun invoke(container: TaskContainer) = FunctionAppResolveTask(container)
}
