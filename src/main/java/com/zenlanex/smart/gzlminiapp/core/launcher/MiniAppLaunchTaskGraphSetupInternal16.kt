/*
 * Factory function object that builds a new LoadJsViewIdTask per call, handing it the
 * TaskContainer given as the argument.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsViewIdTask

internal object MiniAppLaunchTaskGraphSetupInternal16 : (TaskContainer) -> LoadJsViewIdTask {
    override fun invoke(container: TaskContainer) = LoadJsViewIdTask(container)
}
