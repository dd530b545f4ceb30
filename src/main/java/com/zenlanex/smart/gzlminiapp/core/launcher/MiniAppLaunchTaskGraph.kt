/*
 * Builds and runs the task graph that launches one mini app. `setup` registers the preload graph's
 * tasks and then the launch tasks into one lazily created `TaskContainer`. Each task's inputs are
 * given fixed values or wired to other tasks' outputs. Data flows from framework info and spec
 * into app info, then package, config, path resolution and setup, then function-app resources, and
 * finally into an ordered chain of JS loading steps that all read the preload graph's JS pipeline.
 * `setup` must run before `execute`, because `execute` only runs what the container already holds.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.LooperTaskScheduler
import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.launcher.task.BindJsPipelineTask
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadFunctionAppI18nTask
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsFunctionAppTask
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsMiniAppPropsTask
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsMiniAppTask
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsPluginConstantsTask
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsSetupTask
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsViewIdTask
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppLoadedTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppResolveTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppResourcesTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.FunctionAppSetupTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppCloudConfigTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppConfigTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppContainerI18nTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppFrameworkTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppI18nTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppInfoNewTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppPackageTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppPathResolveTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppSetupTask
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppSpec
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppSpecTask
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * Holds one mini app and its launch parameters, which are pushed into every task that takes them
 * as fixed inputs.
 */
class MiniAppLaunchTaskGraph(private val miniApp: MiniApp, private val launchParams: MiniAppLaunchParams) {
    /**
     * All lateinit task fields are assigned only inside `setupInternal`, so reading any of them
     * before `setup` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var frameworkTask: MiniAppFrameworkTask
    private lateinit var miniAppContainerI18nTask: MiniAppContainerI18nTask
    private lateinit var miniAppSpecTask: MiniAppSpecTask
    private lateinit var miniAppCloudConfigTask: MiniAppCloudConfigTask
    private lateinit var miniAppInfoTask: MiniAppInfoNewTask
    private lateinit var miniAppI18nTask: MiniAppI18nTask
    private lateinit var miniAppPackageTask: MiniAppPackageTask
    private lateinit var miniAppConfigTask: MiniAppConfigTask
    private lateinit var bindJsPipelineTask: BindJsPipelineTask
    private lateinit var miniAppPathResolveTask: MiniAppPathResolveTask
    private lateinit var miniAppSetupTask: MiniAppSetupTask
    private lateinit var functionAppResourcesTask: FunctionAppResourcesTask
    private lateinit var functionAppSetupTask: FunctionAppSetupTask
    private lateinit var functionAppResolveTask: FunctionAppResolveTask
    private lateinit var functionAppLoadedTask: FunctionAppLoadedTask
    private lateinit var loadJsViewIdTask: LoadJsViewIdTask
    private lateinit var loadJsMiniAppPropsTask: LoadJsMiniAppPropsTask
    private lateinit var loadJsSetupTask: LoadJsSetupTask
    private lateinit var loadJsPluginConstantsTask: LoadJsPluginConstantsTask
    private lateinit var loadJsMiniAppTask: LoadJsMiniAppTask
    private lateinit var loadFunctionAppI18nTask: LoadFunctionAppI18nTask
    private lateinit var loadJsFunctionAppTask: LoadJsFunctionAppTask

    /**
     * Created on first access, which is normally `setup`; `execute` uses the same instance, so
     * tasks registered during `setup` are the ones that run.
     */
    private val taskContainer by lazy { TaskContainer(LooperTaskScheduler()) }
    /**
     * The preload graph does not run its own container here: its tasks are added to this graph's
     * container in `setupInternal`, so preload and launch tasks share one scheduler.
     */
    private val preloadTaskGraph = MiniAppPreloadTaskGraph(false)

    fun setup() {
        // The container passes itself to `setupInternal`, which receives it as `container`; the
        // task factories below get the same container as `it`.
        taskContainer.setup { setupInternal(it) }
    }

    private fun setupInternal(container: TaskContainer) {
        // Read once per setup and used as a fixed input by both the mini-app i18n task and the
        // function-app resources task, so both load the same language.
        val lang = GZLWrapper.getLang(GZLMiniAppUtil.getAppContext())
        // Preload tasks are added before the launch tasks because later steps reference the
        // preload end task and its JS pipeline provider.
        preloadTaskGraph.setupInternal(container, null, null)
        val preloadTask = preloadTaskGraph.getEndTask()
        // Framework info from this task feeds app info, pipeline binding, function-app resources
        // (as the framework version) and the final JS load steps.
        frameworkTask = container.addTask { MiniAppFrameworkTask(it) }.apply {
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
        }
        miniAppContainerI18nTask = container.addTask { MiniAppContainerI18nTask(it) }
        // The spec output is the root of the data chain: cloud config, app info, config, path
        // resolution and the mini-app JS load all read it.
        miniAppSpecTask = container.addTask { MiniAppSpecTask(it) }.apply {
            launchParams.set(this@MiniAppLaunchTaskGraph.launchParams)
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
        }
        miniAppCloudConfigTask = container.addTask { MiniAppCloudConfigTask(it) }.apply {
            launchParams.set(this@MiniAppLaunchTaskGraph.launchParams)
            miniAppSpec.dependsOn(miniAppSpecTask.miniAppSpec)
        }
        miniAppInfoTask = container.addTask { MiniAppInfoNewTask(it) }.apply {
            launchParams.set(this@MiniAppLaunchTaskGraph.launchParams)
            miniAppSpec.dependsOn(miniAppSpecTask.miniAppSpec)
            frameworkInfo.dependsOn(frameworkTask.frameworkInfo)
        }
        miniAppI18nTask = container.addTask { MiniAppI18nTask(container) }.apply {
            launchParams.set(this@MiniAppLaunchTaskGraph.launchParams)
            this.language.set(lang)
            // The preview flag is set explicitly to null rather than left unset.
            this.isPreview.set(null)
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
        }
        // The package depends only on app info; config and the mini-app JS load consume its
        // output.
        miniAppPackageTask = container.addTask { MiniAppPackageTask(container) }.apply {
            launchParams.set(this@MiniAppLaunchTaskGraph.launchParams)
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
        }
        // Config needs the spec, the app info and the downloaded package, so it cannot start until
        // all three have produced outputs.
        miniAppConfigTask = container.addTask { MiniAppConfigTask(container) }.apply {
            applyTheme.set(true)
            launchParams.set(this@MiniAppLaunchTaskGraph.launchParams)
            // The cast gives the spec output the nullable element type that this input declares;
            // other tasks bind the same output without a cast.
            miniAppSpec.dependsOn(miniAppSpecTask.miniAppSpec as Task.Output<MiniAppSpec?>)
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
            miniAppPackage.dependsOn(miniAppPackageTask.miniAppPackage)
        }
        // Binds a JS pipeline from the framework info and the finished config; its output is not
        // read directly by the JS load steps below.
        bindJsPipelineTask = container.addTask { BindJsPipelineTask(container) }.apply {
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
            frameworkInfo.dependsOn(frameworkTask.frameworkInfo)
            miniAppConfig.dependsOn(miniAppConfigTask.miniAppConfig)
        }
        // Routes the bound pipeline into the preload graph's provider task. Every JS load step
        // reads the provider's `jsPipeline` output, so they all run on the pipeline bound here.
        preloadTaskGraph.getJsPipelineProvideTask().input.dependsOn(bindJsPipelineTask.jsPipeline)
        // The resolved path produced here is shared by the function-app resolve, function-app
        // loaded and mini-app JS load tasks.
        miniAppPathResolveTask = container.addTask { MiniAppPathResolveTask(it) }.apply {
            miniAppSpec.dependsOn(miniAppSpecTask.miniAppSpec)
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
            miniAppConfig.dependsOn(miniAppConfigTask.miniAppConfig)
        }
        // App setup needs info, i18n resources and config; the first and fourth JS steps also wait
        // on it.
        miniAppSetupTask = container.addTask { MiniAppSetupTask(it) }.apply {
            launchParams.set(this@MiniAppLaunchTaskGraph.launchParams)
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
            miniAppI18n.dependsOn(miniAppI18nTask.i18nResource)
            miniAppConfig.dependsOn(miniAppConfigTask.miniAppConfig)
        }

        // Resources for function apps are derived from the launch page path, the language, the app
        // info, the config and the framework info.
        functionAppResourcesTask = container.addTask { FunctionAppResourcesTask(container) }.apply {
            launchParams.set(this@MiniAppLaunchTaskGraph.launchParams)
            // a missing page path is passed on as an empty string
            pagePath.set(this@MiniAppLaunchTaskGraph.launchParams.pagePath ?: "")
            language.set(lang)
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
            miniAppConfig.dependsOn(miniAppConfigTask.miniAppConfig)
            jsFrameworkVersion.dependsOn(frameworkTask.frameworkInfo as Task.Output<MiniAppFrameworkInfo?>)
        }
        // Setup uses the fetched function-app resources; the resolve task waits on it only through
        // an ordering dependency.
        functionAppSetupTask = container.addTask { FunctionAppSetupTask(it) }.apply {
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
            miniAppConfig.dependsOn(miniAppConfigTask.miniAppConfig)
            functionAppResources.dependsOn(functionAppResourcesTask.functionAppResources)
        }
        functionAppResolveTask = container.addTask { FunctionAppResolveTask(it) }.apply {
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
            miniAppConfig.dependsOn(miniAppConfigTask.miniAppConfig)
            functionAppResources.dependsOn(functionAppResourcesTask.functionAppResources)
            resolvedPath.dependsOn(miniAppPathResolveTask.path)
            // Ordering-only dependency: no output of the setup task is read, but resolve may not
            // start before it finishes.
            dependsOn(functionAppSetupTask)
        }
        // Reads the shared JS pipeline and the resolved path; no other task in this graph waits on
        // it.
        functionAppLoadedTask = container.addTask { FunctionAppLoadedTask(it) }.apply {
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
            jsPipeline.dependsOn(preloadTaskGraph.getJsPipelineProvideTask().jsPipeline)
            resolvedPath.dependsOn(miniAppPathResolveTask.path)
        }
        // First link of the JS chain, which runs strictly in this order: view id, props, setup,
        // plugin constants, mini app, function-app i18n, function app. Each step names the
        // previous one in `dependsOn`.
        loadJsViewIdTask = container.addTask { LoadJsViewIdTask(it) }.apply {
            // Every JS step in this chain is given `preload = false`, which separates these uses
            // from the preload graph's own tasks.
            preload.set(false)
            jsPipeline.dependsOn(preloadTaskGraph.getJsPipelineProvideTask().jsPipeline)
            // Waits for the preload graph's end task and for app setup before the chain can begin.
            dependsOn(preloadTask)
            dependsOn(miniAppSetupTask)
        }
        loadJsMiniAppPropsTask = container.addTask { LoadJsMiniAppPropsTask(it) }.apply {
            preload.set(false)
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
            jsPipeline.dependsOn(preloadTaskGraph.getJsPipelineProvideTask().jsPipeline)
            dependsOn(loadJsViewIdTask)
        }
        loadJsSetupTask = container.addTask { LoadJsSetupTask(it) }.apply {
            preload.set(false)
            jsPipeline.dependsOn(preloadTaskGraph.getJsPipelineProvideTask().jsPipeline)
            dependsOn(loadJsMiniAppPropsTask)
        }
        loadJsPluginConstantsTask = container.addTask { LoadJsPluginConstantsTask(it) }.apply {
            preload.set(false)
            miniApp.set(this@MiniAppLaunchTaskGraph.miniApp)
            jsPipeline.dependsOn(preloadTaskGraph.getJsPipelineProvideTask().jsPipeline)
            dependsOn(loadJsSetupTask)
            // Besides the previous chain step, this step also waits on app setup directly.
            dependsOn(miniAppSetupTask)
        }
        // Mini-app JS loading takes its data from spec, info, package, framework info and resolved
        // path, but is ordered after the plugin constants step.
        loadJsMiniAppTask = container.addTask { LoadJsMiniAppTask(it) }.apply {
            preload.set(false)
            miniAppSpec.dependsOn(miniAppSpecTask.miniAppSpec)
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
            miniAppPackage.dependsOn(miniAppPackageTask.miniAppPackage)
            frameworkInfo.dependsOn(frameworkTask.frameworkInfo)
            resolvedPath.dependsOn(miniAppPathResolveTask.path)
            jsPipeline.dependsOn(preloadTaskGraph.getJsPipelineProvideTask().jsPipeline)
            dependsOn(loadJsPluginConstantsTask)
        }
        loadFunctionAppI18nTask = container.addTask { LoadFunctionAppI18nTask(it) }.apply {
            preload.set(false)
            // Both function-app JS steps read the output that `getRequiredFunctionAppResources`
            // returns from the resolve task, so they cannot start until resolve has run.
            functionAppLoadResource.dependsOn(functionAppResolveTask.getRequiredFunctionAppResources())
            jsPipeline.dependsOn(preloadTaskGraph.getJsPipelineProvideTask().jsPipeline)
            dependsOn(loadJsMiniAppTask)
        }
        // Last step of the chain, ordered after the function-app i18n load.
        loadJsFunctionAppTask = container.addTask { LoadJsFunctionAppTask(it) }.apply {
            preload.set(false)
            functionAppLoadResource.dependsOn(functionAppResolveTask.getRequiredFunctionAppResources())
            miniAppInfo.dependsOn(miniAppInfoTask.miniAppInfo)
            frameworkInfo.dependsOn(frameworkTask.frameworkInfo)
            jsPipeline.dependsOn(preloadTaskGraph.getJsPipelineProvideTask().jsPipeline)
            dependsOn(loadFunctionAppI18nTask)
        }
    }

    /**
     * Runs the tasks already in the container and reports through the given callback. Calling it
     * before `setup` runs an empty container.
     */
    fun execute(callback: TaskContainer.ExecutionCallback) {
        taskContainer.execute(callback)
    }

}
