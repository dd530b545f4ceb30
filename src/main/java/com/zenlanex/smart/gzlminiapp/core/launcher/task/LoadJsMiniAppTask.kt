/*
 * Builds the mini app's script artifact from the task inputs. createArtifact first checks the
 * package directory, then reads app-service.json from one or two directories chosen by the page's
 * package type, and joins their scripts lists in order. If the package dir is missing or is not a
 * directory, the error goes to notifyError and no artifact is created. A missing config file is
 * only logged and skipped. The resulting relative paths, together with the package dir and the
 * framework info, go to MiniAppJsArtifact, which turns them into loadables.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.api.utils.Tag
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.bean.GZLServiceConfig
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.LoadJsTask
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppSpec
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

import java.io.File

class LoadJsMiniAppTask(container: TaskContainer) :
    LoadJsTask<MiniAppJsArtifact>(container),
    Loggable by Tag("LoadJsMiniAppTask") {

    /**
     * These inputs are read with getOrThrow inside createArtifact and its helper, so the container
     * must supply them before createArtifact runs.
     */
    val miniAppSpec by requiredInput<MiniAppSpec>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val miniAppPackage by requiredInput<MiniAppPackage>()
    val resolvedPath by requiredInput<String>()

    val frameworkInfo by requiredInput<MiniAppFrameworkInfo>()

    override val artifactType: Class<MiniAppJsArtifact>
        get() = MiniAppJsArtifact::class.java

    override fun createArtifact() {
        val packageBaseDir = miniAppPackage.getOrThrow().packageDir
        val packageBaseDirFile = File(packageBaseDir)
        // The return after notifyError keeps onArtifactCreated from being called, so this method
        // ends with either an error or an artifact, not both.
        if (!packageBaseDirFile.exists() || !packageBaseDirFile.isDirectory) {
            val msg =
                "Load js failed: MiniApp package base dir does not exist or is not a directory: ${packageBaseDirFile.absolutePath}"
            if (isEnabled(LogType.E)) {
                logE(msg)
            }
            notifyError(RuntimeException(msg))
            return
        }
        val artifact = MiniAppJsArtifact(
            frameworkInfo.getOrThrow(),
            packageBaseDir,
            getRequiredJsFilePathList(packageBaseDir)
        )
        onArtifactCreated(artifact)
    }

    // 获取加载页面需要用到所有的 js 文件，包括公共 js 文件 和 framework js 文件
    private fun getRequiredJsFilePathList(packageBaseDir: String): List<String> {
        val realPagePath = resolvedPath.getOrThrow()
        val miniAppInfo = this.miniAppInfo.getOrThrow()
        val packageType = GZLMiniAppPackage.checkPage2PackageType(miniAppInfo, realPagePath)
        val configJsonPathList = mutableListOf<String>()
        // Types 1 and 2 read only the package base dir, and type 3 reads only the page's
        // sub-package dir. Type 4 reads the base dir first, then the sub-package dir. Any other
        // value leaves the list empty, which gives an empty script list.
        when (packageType) {
            1,
            2 -> {
                configJsonPathList.add(packageBaseDir)
            }

            3 -> {
                configJsonPathList.add(
                    GZLMiniAppPackage.getSubPackageDirNameByPagePath(
                        miniAppInfo,
                        realPagePath
                    )
                )
            }

            4 -> {
                configJsonPathList.add(
                    packageBaseDir
                )
                configJsonPathList.add(
                    GZLMiniAppPackage.getSubPackageDirNameByPagePath(
                        miniAppInfo,
                        realPagePath
                    )
                )
            }
        }
        val serviceConfigList = mutableListOf<GZLServiceConfig>()
        configJsonPathList.forEach { configPath ->
            var path = configPath
            // A trailing separator is added only when it is missing, so the base dirs /data/pkg
            // and /data/pkg/ both give /data/pkg/app-service.json.
            if (!path.endsWith(File.separator)) {
                path = "$path${File.separator}"
            }
            path = "${path}app-service.json"
            var serviceConfig: GZLServiceConfig? = null
            if (File(path).exists()) {
                val json = GZLFileUtils.readFileToString(path)
                // A malformed file makes parseObject throw out of createArtifact. A null result is
                // skipped below, the same as a missing file.
                serviceConfig = JSON.parseObject(json, GZLServiceConfig::class.java)
            } else {
                if (isEnabled(LogType.E)) {
                    logE("Failed to read app-service.json file: not exist")
                }
            }

            serviceConfig?.let {
                serviceConfigList.add(it)
            }
        }
        // Scripts keep the order of the config paths, so for type 4 the base package scripts come
        // before the sub-package scripts. Duplicates are not removed.
        val jsFilePathList = mutableListOf<String>()
        serviceConfigList.forEach { config ->
            jsFilePathList.addAll(config.scripts)
        }
        return jsFilePathList
    }
}
