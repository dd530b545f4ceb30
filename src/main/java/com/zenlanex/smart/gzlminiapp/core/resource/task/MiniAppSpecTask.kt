/*
 * Builds the MiniAppSpec of a launch. The id, extra id and channel come from the launch params,
 * falling back to the MiniApp's own value when a param is null or empty. The version, devType and
 * page path come from the params alone. A launch with no id from either source fails with a
 * ResourceTaskException.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams

/**
 * Which mini-app to launch, from the launch params (the mini-app's own ids where they are empty).
 */
class MiniAppSpecTask(container: TaskContainer) : Task<MiniAppSpec>(container) {

    val launchParams by requiredInput<MiniAppLaunchParams>()
    val miniApp by requiredInput<MiniApp>()
    val miniAppSpec by output<MiniAppSpec>()

    override fun run() {
        val params = launchParams.getOrThrow()
        val app = miniApp.getOrThrow()
        val id = params.miniAppId.takeUnless { it.isNullOrEmpty() } ?: app.miniAppId
        if (id.isNullOrEmpty()) {
            notifyError(ResourceTaskException("no mini-app id"))
            return
        }
        miniAppSpec.set(
            MiniAppSpec(
                id,
                params.extraId.takeUnless { it.isNullOrEmpty() } ?: app.extraId,
                params.channelId.takeUnless { it.isNullOrEmpty() } ?: app.channelId,
                params.useMiniAppVersion.takeUnless { it.isNullOrEmpty() },
                params.devType,
                params.pagePath
            )
        )
        complete()
    }
}
