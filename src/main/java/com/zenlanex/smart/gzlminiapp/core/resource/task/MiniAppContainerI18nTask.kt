package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * The container's own language: the app's, for the container's texts around a mini-app.
 */
class MiniAppContainerI18nTask(container: TaskContainer) : Task<String>(container) {

    val language by output<String>()

    override fun run() {
        language.set(GZLWrapper.getLang(GZLMiniAppUtil.getAppContext()))
        complete()
    }
}
