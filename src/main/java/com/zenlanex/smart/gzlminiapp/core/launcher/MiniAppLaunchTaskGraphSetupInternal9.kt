/*
 * Factory that builds a new BindJsPipelineTask per call from the TaskContainer captured at
 * construction; the parent argument to invoke is not read.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.task.BindJsPipelineTask

internal class MiniAppLaunchTaskGraphSetupInternal9(
    private val container: TaskContainer
) : (TaskContainer) -> BindJsPipelineTask {
    override fun invoke(parent: TaskContainer): BindJsPipelineTask {
        return BindJsPipelineTask(container)
    }
}
