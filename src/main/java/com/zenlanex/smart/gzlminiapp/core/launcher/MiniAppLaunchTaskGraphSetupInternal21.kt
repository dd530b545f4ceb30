/*
 * Factory function object that builds a new LoadFunctionAppI18nTask on each call, bound to the
 * TaskContainer the caller passes in.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadFunctionAppI18nTask

internal object MiniAppLaunchTaskGraphSetupInternal21 : (TaskContainer) -> LoadFunctionAppI18nTask {
    override fun invoke(container: TaskContainer) = LoadFunctionAppI18nTask(container)
}
