/*
 * Factory function object that builds a new MiniAppSetupTask per call, handing it the
 * TaskContainer given as the argument.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppSetupTask

internal object MiniAppLaunchTaskGraphSetupInternal11 : (TaskContainer) -> MiniAppSetupTask {
    override fun invoke(container: TaskContainer) = MiniAppSetupTask(container)
}
