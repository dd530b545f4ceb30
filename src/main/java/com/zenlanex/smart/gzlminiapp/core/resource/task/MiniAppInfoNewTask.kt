/*
 * Asks the cloud info API for the MiniAppInfo of the spec's id, channel and version, also passing
 * the framework's jssdkVersion, and sets the parsed answer as the output. The request blocks on an
 * IO thread. Failures, including a business error thrown by MiniAppCloud.request, go to
 * notifyError.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.calverex.smart.asynclib.schedulers.ThreadEnv

/**
 * The mini-app's info (name, version, framework version) from the cloud, for the spec's id,
 * channel and version.
 */
class MiniAppInfoNewTask(container: TaskContainer) : Task<MiniAppInfo>(container) {

    val launchParams by requiredInput<MiniAppLaunchParams>()
    val miniAppSpec by requiredInput<MiniAppSpec>()
    val frameworkInfo by requiredInput<MiniAppFrameworkInfo>()
    val miniAppInfo by output<MiniAppInfo>()

    override fun run() {
        val spec = miniAppSpec.getOrThrow()
        val jssdk = frameworkInfo.getOrThrow().jssdkVersion
        ThreadEnv.io().execute {
            try {
                val answer = MiniAppCloud.request(
                    MiniAppCloud.API_INFO,
                    mapOf("miniAppId" to spec.miniAppId, "channel" to spec.channelId, "version" to spec.version, "jssdkVersion" to jssdk)
                )
                miniAppInfo.set(answer.toJavaObject(MiniAppInfo::class.java))
                complete()
            } catch (e: Exception) {
                notifyError(e)
            }
        }
    }
}
