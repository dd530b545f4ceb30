/*
 * Builds one FunctionAppResource for each entry of the config's functionalPages. Each entry gets
 * its cloud info for the entry's appId, its package folder from MiniAppPackageTask.fetch, the
 * scripts listed in that package's app-service.json, and its texts. The cloud calls block and run
 * one after another on an IO thread. The whole list is set as one output, and the first exception
 * fails the task with no list set.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig
import com.zenlanex.smart.gzlminiapp.core.bean.GZLServiceConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.resource.FunctionAppResource
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import java.io.File

/**
 * The function apps the config names (functionalPages): each one's info, package, scripts and
 * texts, from the cloud like the mini-app's own.
 */
class FunctionAppResourcesTask(container: TaskContainer) : Task<List<FunctionAppResource>>(container) {

    val launchParams by requiredInput<MiniAppLaunchParams>()
    val pagePath by requiredInput<String>()
    val language by requiredInput<String>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val miniAppConfig by requiredInput<GZLMiniAppConfig>()
    val jsFrameworkVersion by requiredInput<MiniAppFrameworkInfo?>()
    val functionAppResources by output<List<FunctionAppResource>>()

    override fun run() {
        // When functionalPages is null or empty, the task completes at once on the caller's thread
        // with an empty list and makes no cloud call.
        val functional = miniAppConfig.getOrThrow().functionalPages.orEmpty()
        if (functional.isEmpty()) {
            functionAppResources.set(emptyList())
            complete()
            return
        }
        val lang = language.getOrThrow()
        // Inputs are read before the IO switch. A null framework info sends a null jssdkVersion in
        // each info request.
        val jssdk = jsFrameworkVersion.getOrThrow()?.jssdkVersion
        ThreadEnv.io().execute {
            try {
                // Entries are handled in order. An exception in any of them skips the rest and
                // goes to notifyError.
                val list = functional.map { (key, bean) ->
                    val info = MiniAppCloud.request(MiniAppCloud.API_INFO, mapOf("miniAppId" to bean.appId, "jssdkVersion" to jssdk))
                        .toJavaObject(MiniAppInfo::class.java)
                    val pkg = MiniAppPackageTask.fetch(info)
                    val service = File(pkg.packageDir, "app-service.json")
                    // A package with no app-service.json gives the function app an empty script
                    // list instead of failing.
                    val scripts = if (service.isFile) JSON.parseObject(service.readText(), GZLServiceConfig::class.java).scripts else emptyList()
                    val lang = MiniAppCloud.request(MiniAppCloud.API_I18N, mapOf("miniAppId" to info.miniProgramId, "version" to info.versionCode, "lang" to lang))
                    // The resource is identified by the entry's key, not its appId.
                    // FunctionAppResolveTask filters on this key and FunctionAppSetupTask
                    // registers under it.
                    FunctionAppResource(key, info, pkg.packageDir, scripts, lang)
                }
                functionAppResources.set(list)
                complete()
            } catch (e: Exception) {
                notifyError(e)
            }
        }
    }
}
