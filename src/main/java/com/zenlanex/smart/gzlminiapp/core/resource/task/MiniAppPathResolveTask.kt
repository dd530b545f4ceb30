package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

/**
 * The page the launch opens: the asked path when the config knows it, else the entry page (see
 * MiniApp.resolvePath).
 */
class MiniAppPathResolveTask(container: TaskContainer) : Task<String>(container) {

    val miniAppSpec by requiredInput<MiniAppSpec>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val miniAppConfig by requiredInput<GZLMiniAppConfig>()
    val path by output<String>()

    override fun run() {
        path.set(MiniApp.resolvePath(miniAppSpec.getOrThrow().path ?: "", miniAppConfig.getOrThrow(), miniAppInfo.getOrThrow()))
        complete()
    }
}
