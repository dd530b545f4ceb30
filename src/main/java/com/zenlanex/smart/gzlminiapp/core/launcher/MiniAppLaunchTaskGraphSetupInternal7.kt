/*
 * Factory that builds a new MiniAppPackageTask per call from the TaskContainer captured at
 * construction; the parent argument to invoke is not read.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppPackageTask

internal class MiniAppLaunchTaskGraphSetupInternal7(
    private val container: TaskContainer
) : (TaskContainer) -> MiniAppPackageTask {
    override fun invoke(parent: TaskContainer): MiniAppPackageTask {
        return MiniAppPackageTask(container)
    }
}
