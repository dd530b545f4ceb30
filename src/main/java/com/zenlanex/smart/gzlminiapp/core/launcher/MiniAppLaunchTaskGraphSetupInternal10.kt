/*
 * Factory function object that builds a new MiniAppPathResolveTask on each call, bound to the
 * TaskContainer the caller passes in.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppPathResolveTask

internal object MiniAppLaunchTaskGraphSetupInternal10 : (TaskContainer) -> MiniAppPathResolveTask {
    override fun invoke(container: TaskContainer) = MiniAppPathResolveTask(container)
}
