/*
 * Reads the mini-app's GZLMiniAppConfig from its package folder on the caller's thread. The dark
 * config is chosen only when applyTheme is true and the launch bundle's isDark is true. If the
 * chosen file is missing, the light config is used instead. If that is missing too, the task fails
 * with a ResourceTaskException naming the light file and the app id.
 */
package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppPackage
import java.io.File

/**
 * The package's config (app.json; app-dark.json instead when the theme is applied and the app
 * is in dark mode and has one).
 */
class MiniAppConfigTask(container: TaskContainer) : Task<GZLMiniAppConfig>(container) {

    val applyTheme by requiredInput<Boolean>()
    val launchParams by requiredInput<MiniAppLaunchParams>()
    val miniAppSpec by requiredInput<MiniAppSpec?>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val miniAppPackage by requiredInput<MiniAppPackage>()
    val miniAppConfig by output<GZLMiniAppConfig>()

    override fun run() {
        val dir = miniAppPackage.getOrThrow().packageDir
        val dark = applyTheme.getOrThrow() && launchParams.getOrThrow().originalParams.getBoolean("isDark", false)
        var file = File(dir, if (dark) GZLMiniAppConfigManager.DARK_CONFIG else GZLMiniAppConfigManager.LIGHT_CONFIG)
        // Example: applyTheme is true and isDark is true, but the package has no dark file. This
        // check then falls back, and the light file is read.
        if (!file.isFile) {
            file = File(dir, GZLMiniAppConfigManager.LIGHT_CONFIG)
        }
        if (!file.isFile) {
            notifyError(ResourceTaskException("no ${file.name} in the package of ${miniAppInfo.getOrThrow().miniProgramId}"))
            return
        }
        miniAppConfig.set(GZLMiniAppConfigManager.readConfig(file))
        complete()
    }
}
