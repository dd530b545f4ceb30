package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppGrayRule

/**
 * The container switches that hold for this launch (the developer settings or their defaults),
 * put into the launch bundle for the pages.
 */
class MiniAppCloudConfigTask(container: TaskContainer) : Task<Unit>(container) {

    val launchParams by requiredInput<MiniAppLaunchParams>()
    val miniAppSpec by requiredInput<MiniAppSpec>()

    override fun run() {
        launchParams.getOrThrow().originalParams.putBoolean("useMemCache", GZLMiniAppGrayRule.useMemCache())
        complete()
    }
}
