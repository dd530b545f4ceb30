/*
 * Fetches the mini-app's texts for one language from the cloud's i18n API, keyed by the info's
 * miniProgramId and versionCode. The request runs on an IO thread, and the answer object is set as
 * the output unchanged. Any failure goes to notifyError.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.calverex.smart.asynclib.schedulers.ThreadEnv

/**
 * The mini-app's texts in the language asked for, from the cloud.
 */
class MiniAppI18nTask(container: TaskContainer) : Task<JSONObject>(container) {

    val launchParams by requiredInput<MiniAppLaunchParams>()
    val language by requiredInput<String>()
    val isPreview by requiredInput<Boolean?>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val i18nResource by output<JSONObject>()

    override fun run() {
        val info = miniAppInfo.getOrThrow()
        val lang = language.getOrThrow()
        ThreadEnv.io().execute {
            try {
                val answer = MiniAppCloud.request(
                    MiniAppCloud.API_I18N,
                    mapOf("miniAppId" to info.miniProgramId, "version" to info.versionCode, "lang" to lang)
                )
                // When the cloud succeeds with no result, this sets an empty object, since request
                // returns one in that case.
                i18nResource.set(answer)
                complete()
            } catch (e: Exception) {
                notifyError(e)
            }
        }
    }
}
