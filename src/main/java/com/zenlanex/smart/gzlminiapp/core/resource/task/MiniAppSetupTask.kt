/*
 * Hands the MiniApp the config, texts and info that the earlier tasks produced. It sets them
 * directly on the caller's thread and completes at once, so all of those inputs must be ready
 * before it runs.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams

/**
 * Gives the mini-app what the resource tasks got: its config, texts and info.
 */
class MiniAppSetupTask(container: TaskContainer) : Task<Unit>(container) {

    val launchParams by requiredInput<MiniAppLaunchParams>()
    val miniApp by requiredInput<MiniApp>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val miniAppI18n by requiredInput<JSONObject>()
    val miniAppConfig by requiredInput<GZLMiniAppConfig>()

    override fun run() {
        val app = miniApp.getOrThrow()
        app.config = miniAppConfig.getOrThrow()
        app.langData = miniAppI18n.getOrThrow()
        app.setMiniAppNoInject(miniAppInfo.getOrThrow())
        complete()
    }
}
