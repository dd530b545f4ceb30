/*
 * Factory function object that builds a new LoadJsFunctionAppTask on each call, bound to the
 * TaskContainer the caller passes in.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsFunctionAppTask

internal object MiniAppLaunchTaskGraphSetupInternal22 : (TaskContainer) -> LoadJsFunctionAppTask {
    override fun invoke(container: TaskContainer) = LoadJsFunctionAppTask(container)
}
