/*
 * Factory function object that builds a new LoadJsMiniAppTask on each call, bound to the
 * TaskContainer the caller passes in.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsMiniAppTask

internal object MiniAppLaunchTaskGraphSetupInternal20 : (TaskContainer) -> LoadJsMiniAppTask {
    override fun invoke(container: TaskContainer) = LoadJsMiniAppTask(container)
}
