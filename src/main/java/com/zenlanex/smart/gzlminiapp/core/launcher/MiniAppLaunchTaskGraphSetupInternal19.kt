/*
 * Factory function object that builds a new LoadJsPluginConstantsTask on each call, bound to the
 * TaskContainer the caller passes to invoke.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsPluginConstantsTask

internal object MiniAppLaunchTaskGraphSetupInternal19 : (TaskContainer) -> LoadJsPluginConstantsTask {
    override fun invoke(container: TaskContainer) = LoadJsPluginConstantsTask(container)
}
