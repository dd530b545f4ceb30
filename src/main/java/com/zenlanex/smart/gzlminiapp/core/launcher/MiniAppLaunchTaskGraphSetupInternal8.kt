/*
 * Factory that builds a new MiniAppConfigTask per call from the TaskContainer captured at
 * construction; the parent argument to invoke is not read.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppConfigTask

internal class MiniAppLaunchTaskGraphSetupInternal8(
    private val container: TaskContainer
) : (TaskContainer) -> MiniAppConfigTask {
    override fun invoke(parent: TaskContainer): MiniAppConfigTask {
        return MiniAppConfigTask(container)
    }
}
