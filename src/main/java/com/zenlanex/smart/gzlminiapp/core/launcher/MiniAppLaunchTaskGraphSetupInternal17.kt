/*
 * Factory function object that builds a new LoadJsMiniAppPropsTask on each call, bound to the
 * TaskContainer the caller passes in.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsMiniAppPropsTask

internal object MiniAppLaunchTaskGraphSetupInternal17 : (TaskContainer) -> LoadJsMiniAppPropsTask {
    override fun invoke(container: TaskContainer) = LoadJsMiniAppPropsTask(container)
}
