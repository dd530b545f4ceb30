/*
 * Factory function object that builds a new FunctionAppSetupTask on each call, bound to the
 * TaskContainer the caller passes in.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppSetupTask

internal object MiniAppLaunchTaskGraphSetupInternal13 : (TaskContainer) -> FunctionAppSetupTask {
    override fun invoke(container: TaskContainer) = FunctionAppSetupTask(container)
}
