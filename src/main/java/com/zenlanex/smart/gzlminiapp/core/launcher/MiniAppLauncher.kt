package com.zenlanex.smart.gzlminiapp.core.launcher

import android.app.Activity
import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.zenlanex.smart.gzlminiapp.core.resource.task.ResourceTaskException
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate

/**
 * Opens a mini-app: makes it, runs its launch task graph and, when every task has completed,
 * opens its first page. The result callback hears success or the first failure.
 */
class MiniAppLauncher {

    /**
     * @return true when the mini-app opened at once (nothing to wait for); false when the launch
     *         runs on and ends later
     */
    fun start(
        activity: Activity,
        launchParams: MiniAppLaunchParams,
        onMiniAppCreated: (MiniApp) -> Unit,
        onResult: (GZLCheckResult<*>?) -> Unit
    ): Boolean {
        val miniApp = GZLMiniAppManager.getInstance().createMiniApp(
            launchParams.miniAppId,
            launchParams.channelId,
            launchParams.ignoreAiPtChannelCache,
            launchParams.devType,
            launchParams.productId
        )
        onMiniAppCreated(miniApp)
        launch(miniApp, launchParams, onResult)
        return false
    }

    /** Runs the launch graph of a made mini-app and opens its first page. */
    fun launch(miniApp: MiniApp, launchParams: MiniAppLaunchParams, onResult: (GZLCheckResult<*>?) -> Unit) {
        val graph = MiniAppLaunchTaskGraph(miniApp, launchParams)
        graph.setup()
        graph.execute(object : TaskContainer.ExecutionCallback {
            override fun onComplete(tasks: List<Task<*>>) {
                GZLMiniAppManager.getInstance().addMiniApp(miniApp)
                GZLMiniAppManager.getInstance().setCurMiniApp(miniApp)
                val path = miniApp.extraBundle?.getString("path")
                GZLLog.i(TAG, "launched ${miniApp.miniAppId}@${miniApp.miniAppVersion}, opening $path")
                NavigatorDelegate.navigateTo(miniApp.miniAppId, miniApp.extraId, path, true)
                onResult(GZLCheckResult<Any>(true, null))
            }

            override fun onError(tasks: List<Task<*>>, failedTasks: List<Task<*>>) {
                val error = failedTasks.firstNotNullOfOrNull { it.errorOrNull() }
                val code = (error as? ResourceTaskException)?.code
                val msg = error?.message ?: "Tasks failed"
                GZLLog.e(TAG, "launch of ${miniApp.miniAppId} failed in ${failedTasks.joinToString { it.name }}: $msg")
                fail(miniApp)
                onResult(GZLCheckResult<Any>(false, code, msg))
            }

            override fun onAbort() {
                fail(miniApp)
                onResult(GZLCheckResult<Any>(false, "Tasks aborted"))
            }
        })
    }

    private fun fail(miniApp: MiniApp) {
        GZLMiniAppManager.getInstance().clearPreparing(miniApp.miniAppId, miniApp.extraId)
        miniApp.destroyJSRuntime()
    }

    private companion object {
        const val TAG = "MiniAppLauncher"
    }
}
