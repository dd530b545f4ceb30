/*
 * Factory that builds a new MiniAppI18nTask per call from the TaskContainer captured at
 * construction; the parent argument to invoke is not read.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppI18nTask

internal class MiniAppLaunchTaskGraphSetupInternal6(
    private val container: TaskContainer
) : (TaskContainer) -> MiniAppI18nTask {
    override fun invoke(parent: TaskContainer): MiniAppI18nTask {
        return MiniAppI18nTask(container)
    }
}
