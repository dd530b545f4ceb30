/*
 * Loads every launch resource of a mini app through a graph of dependent tasks, then registers its
 * function apps and starts it. onCheck builds one MiniAppLaunchParams from the builder and MiniApp
 * and hands it to six tasks in a TaskContainer. dependsOn links chain them: the info task feeds
 * the i18n, package and config tasks, config feeds the function-app resources task, and all five
 * feed MiniAppResourcesTask. The check returns WAITING, and the result arrives later through the
 * callback. On completion each function app is registered on the MiniApp, its i18n and package are
 * loaded where needed, and the app is run; errors and aborts report a failed GZLCheckResult.
 */
package com.zenlanex.smart.gzlminiapp.core.check

import android.os.Bundle

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.arch.LooperTaskScheduler
import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.api.utils.Tag
import com.zenlanex.smart.gzlminiapp.core.app.FunctionLoader
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp
import com.zenlanex.smart.gzlminiapp.core.error.MiniAppErrorDescriptor
import com.zenlanex.smart.gzlminiapp.core.i18n.GZLFunctionI18nManager
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppExtraInfo
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppResourcesTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppConfigTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppI18nTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppInfoTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppPackageTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppResourcesTask
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.shouldLoadFunctionResource
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

@Deprecated("Not used anymore")
class GZLFunctionalsPackageCheck2: BaseEntranceCheck(), Loggable by Tag("GZLFunctionPackageCheck2") {
    /**
     * Created on first use, so only a call that reaches runMiniApp builds the package runner.
     */
    private val gzlMiniAppPackage by lazy { GZLMiniAppPackage() }
    /**
     * Calling release() also builds this instance if nothing has used it yet, because the lazy
     * delegate creates it on first access.
     */
    private val gzlExperienceCheck by lazy { GZLExperienceCheck.newInstance() }

    override fun onCheck(builder: CheckBuilder, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckAction {
        // With no MiniApp there is nothing to load, so the chain moves straight on to the next
        // check.
        val miniApp = builder.miniApp ?: return CheckAction.TO_NEXT

        // Picks one identifier for the launch. When devType is 3, a device id with a bean wins
        // over a group id with a bean, and the result is null if neither has one. For any other
        // devType a non-empty entryCode is used, else null.
        val info = when (miniApp.devType) {
            3 -> {
                val deviceId = miniApp.extraId
                val groupId = miniApp.groupId
                when {
                    // requireNotNull throws IllegalArgumentException if the id is null even though
                    // the bean check passed.
                    GZLWrapper.hasDeviceBean(deviceId) -> MiniAppExtraInfo.DeviceExtra(requireNotNull(deviceId))
                    GZLWrapper.hasGroupBean(groupId) -> MiniAppExtraInfo.GroupExtra(requireNotNull(groupId))
                    else -> null
                }
            }
            else -> miniApp.entryCode.let { if (it.isNullOrEmpty()) null else MiniAppExtraInfo.EntryCodeExtra(it) }
        }
        val extraBundle: Bundle = miniApp.extraBundle
        // The same params instance is set on four of the six tasks, so they all read identical
        // launch data.
        val params: MiniAppLaunchParams = MiniAppLaunchParams(
            data = extraBundle,
            miniAppId = builder.miniAppId,
            specificMiniAppVersion = builder.specificMiniAppVersion,
            extraInfo = info,
            pagePath = miniApp.path,
            channelId = miniApp.channelId,
            productId = miniApp.productId,
            experienceCode = builder.experienceCode,
            isIgnoreAiPtChannelCache = miniApp.isIgnoreAiPtChannelCache,
        )

        with(TaskContainer(LooperTaskScheduler())) {
            // setup only registers tasks and their links; no task runs before execute below.
            setup { container ->
                val frameworkInfo = miniApp.frameworkInfo ?: GZLFrameworkManager.getNewFrameworkInfo()
                // Null when the MiniApp has no frameworkInfo and the framework manager also
                // returns none.
                val jssdkVersion = frameworkInfo?.jssdkVersion
                val lang = GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())

                // 1. 小程序信息 Task
                val miniAppInfoTask: MiniAppInfoTask = container.addTask { MiniAppInfoTask(container) }.apply {
                    launchParams.set(params)
                    miniAppId.set(builder.miniAppId)
                    jsFrameworkVersion.set(jssdkVersion)
                }

                // 2. 小程序多语言 Task
                val miniAppI18nTask: MiniAppI18nTask = container.addTask { MiniAppI18nTask(container) }.apply {
                    launchParams.set(params)
                    // Preview is true if the util reports a preview or the preview info has
                    // versionType 1; a null preview info leaves only the util's answer.
                    isPreview.set(
                        GZLMiniAppUtil.isPreview(builder.previewMiniAppInfo)
                                || builder.previewMiniAppInfo?.versionType == 1)
                    language.set(lang)
                    // dependsOn binds this input to the info task's output, so this task waits for
                    // that result.
                    miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
                }

                // 3. 小程序包 Task
                val miniAppPackageTask: MiniAppPackageTask = container.addTask { MiniAppPackageTask(container) }.apply {
                    launchParams.set(params)
                    miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
                }

                // 4. 小程序配置 Task
                val miniAppConfigTask: MiniAppConfigTask = container.addTask { MiniAppConfigTask(container) }.apply {
                    miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
                    // Needs both the info and the package output, so config resolves only after
                    // both of those tasks.
                    miniAppPackage.dependsOn(miniAppPackageTask.miniAppPackage)
                }

                // 5. 功能小程序资源 Task
                val functionalsResourcesTask: FunctionAppResourcesTask = container.addTask { FunctionAppResourcesTask(container) }.apply {
                    launchParams.set(params)
                    miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
                    miniAppConfig.dependsOn(miniAppConfigTask.miniAppConfig)
                    // An absent page path becomes an empty string.
                    pagePath.set(params.pagePath ?: "")
                    // Gets the whole frameworkInfo object, whereas the info task gets only its
                    // jssdkVersion.
                    jsFrameworkVersion.set(frameworkInfo)
                    language.set(lang)
                }

                // 6. 构造 MiniAppResourcesTask
                container.addTask { MiniAppResourcesTask(container) }.apply {
                    this.miniApp.set(requireNotNull(builder.miniApp))
                    launchParams.set(params)
                    // 依赖上面的任务结果
                    miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
                    miniAppI18n.dependsOn(miniAppI18nTask.i18nResource)
                    miniAppPackage.dependsOn(miniAppPackageTask.miniAppPackage)
                    miniAppConfig.dependsOn(miniAppConfigTask.miniAppConfig)
                    // Depending on all five outputs makes this the last task to finish; its
                    // resources aggregate the others.
                    functionalAppResources.dependsOn(functionalsResourcesTask.functionAppResources)
                }
            }
            execute(object : TaskContainer.ExecutionCallback {
                override fun onComplete(tasks: List<Task<*>>) {
                    // single throws unless exactly one MiniAppResourcesTask is present; setup adds
                    // exactly one.
                    val miniAppResourcesTask = tasks.single { it is MiniAppResourcesTask } as MiniAppResourcesTask
                    // getOrThrow throws if the task holds no successful result.
                    val resources = miniAppResourcesTask.resources.getOrThrow()

                    // 加载小程序内功能小程序对象
                    val functionLoader = FunctionLoader()
                    // Map entries are skipped when their value is null or the MiniApp config has
                    // no functional page under the same key.
                    resources.functionAppResources.functionAppResourceMap.forEach { (key, value) ->
                        val functionalPage = miniApp.config?.functionalPages?.get(key)
                        if (value == null || functionalPage == null) return@forEach

                        val functionAppInfo = value.info.functionAppInfo
                        val functionAppId = functionAppInfo.miniProgramId
                        // Example: entryCode "" and appId "a1" give key "a1"; when entryCode is
                        // empty and appId is empty or null, the entry is logged and skipped.
                        val functionKey = functionalPage.entryCode?.takeIf { it.isNotEmpty() } ?: functionalPage.appId
                        if (functionKey.isNullOrEmpty()) {
                            GZLLog.e("launch step", "FunctionApp entryCode and appId are both empty, skip this function app.")
                            return@forEach
                        }
                        // A key that is already registered keeps its first MiniFunctionApp; later
                        // entries with the same key change nothing.
                        if (miniApp.getMiniFunctionApp(functionKey) != null) return@forEach

                        // 设置语言数据
                        val langData = JSON.toJSONString(value.i18n?.i18nData)
                        val miniFunctionApp = MiniFunctionApp(functionAppId)
                        miniFunctionApp.miniFunctionInfo = functionAppInfo
                        miniFunctionApp.specialVersion = functionAppInfo.versionCode
                        miniFunctionApp.versionType = functionalPage.versionType
                        miniFunctionApp.strategy = functionalPage.strategy
                        miniFunctionApp.langData = langData
                        miniFunctionApp.langDataObject = value.i18n?.i18nData
                        // Registration comes before the load decision, so the MiniApp knows the
                        // function app even when its resource load is skipped.
                        miniApp.addMiniFunctionApp(functionKey, miniFunctionApp)
                        // 根据当前加载的功能小程序的信息，判断是否需要加载包文件
                        val currentPath = miniApp.path
                        // Decided per functional page against the MiniApp's current path.
                        if (!shouldLoadFunctionResource(miniApp, currentPath, functionalPage)) {
                            if (isEnabled(LogType.I)) {
                                logI("Skip loading FunctionApp resource: functionKey=$functionKey, path=$currentPath")
                            }
                        } else {
                            if (isEnabled(LogType.I)) {
                                logI("Start loading FunctionApp resource: functionKey=$functionKey, path=$currentPath")
                            }
                            try {
                                // i18n is injected before the package load, and any exception from
                                // it is caught so the package load still runs.
                                GZLFunctionI18nManager.injectI18n(builder.miniApp!!, functionAppId, langData)
                            } catch (e: Exception) {
                            }
                            // Only entries that resolved a package trigger the post-KitJS load.
                            if (value.pkg != null) {
                                functionLoader.loadAfterKitJSInject(builder.miniApp!!, functionKey)
                            }
                        }
                    }

                    // 运行小程序
                    runMiniApp(builder, callback)
                    // 检查体验号
                    gzlExperienceCheck.checkExperience(builder.miniApp)
                }

                override fun onError(tasks: List<Task<*>>, failedTasks: List<Task<*>>) {
                    // Prefers the first failed task whose error is a MiniAppErrorDescriptor, then
                    // falls back to the first non-null error of any type.
                    val firstError = failedTasks.firstNotNullOfOrNull { it.errorOrNull() as? MiniAppErrorDescriptor }
                        ?: failedTasks.firstNotNullOfOrNull { it.errorOrNull() }
                    // The code stays null unless the chosen error is a MiniAppErrorDescriptor.
                    val errCode = (firstError as? MiniAppErrorDescriptor)?.miniAppErrorDesc?.code?.toString()
                    // The message falls back from the descriptor's message to a Throwable message,
                    // then to "Tasks failed".
                    val msg = (firstError as? MiniAppErrorDescriptor)?.miniAppErrorDesc?.message
                        ?: (firstError as? Throwable)?.message
                        ?: "Tasks failed"
                    callback?.callback(GZLCheckResult(false, errCode, msg))
                }

                override fun onAbort() {
                    // An abort reports failure with a fixed message and no separate error code.
                    callback?.callback(GZLCheckResult(false, "Tasks aborted"))
                }
            })
        }
        // Tells the caller the verdict comes later through the callback from the task callbacks.
        return CheckAction.WAITING
    }

    override fun release() {
        super.release()
        // Releases the experience check after the base class release.
        gzlExperienceCheck.release()
    }

    private fun runMiniApp(builder: CheckBuilder, callback: IGZLResultCallback<GZLCheckResult<Any>>?) {
        val miniApp = builder.miniApp
        // Without a MiniApp, success is reported without starting anything.
        if (miniApp == null) {
            callback?.callback(GZLCheckResult(true))
            return
        }
        // A pre-download counts as success once resources are ready, without running the app; a
        // null isPreDownload proceeds to run.
        if (miniApp.isPreDownload == true) {
            callback?.callback(GZLCheckResult(true))
            return
        }

        // Records the package-ready step before the JS env gets its plugin constant and the app
        // runs.
        StartStepTrack.miniAppPackageReady(builder.miniApp)
        builder.miniApp?.let {
            // Skipped when the MiniApp has no JS env.
            it.jsEnv?.injectPluginConstant(null)
        }
        // The callback passes through, so the package runner reports the final check result.
        gzlMiniAppPackage.runMiniApp(builder.miniApp, callback)
    }
}
