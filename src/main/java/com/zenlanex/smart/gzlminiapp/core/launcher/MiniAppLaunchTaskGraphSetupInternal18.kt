/*
 * Factory function object that builds a new LoadJsSetupTask per call, handing it the TaskContainer
 * given as the argument.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsSetupTask

internal object MiniAppLaunchTaskGraphSetupInternal18 : (TaskContainer) -> LoadJsSetupTask {
    override fun invoke(container: TaskContainer) = LoadJsSetupTask(container)
}
