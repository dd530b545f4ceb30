/*
 * Supplier that creates a new TaskContainer on each call, each backed by its own new
 * LooperTaskScheduler instance.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.LooperTaskScheduler
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer

internal object MiniAppLaunchTaskGraphTaskContainer2 : () -> TaskContainer {
    override fun invoke() = TaskContainer(LooperTaskScheduler())
}
