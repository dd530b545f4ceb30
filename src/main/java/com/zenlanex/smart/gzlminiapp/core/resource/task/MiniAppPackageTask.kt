package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppPackage
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import java.io.File

/**
 * The mini-app's package of the info's version: the one on this device, else the cloud's,
 * written to packages/appId/version with the info beside it.
 */
class MiniAppPackageTask(container: TaskContainer) : Task<MiniAppPackage>(container) {

    val launchParams by requiredInput<MiniAppLaunchParams>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val miniAppPackage by output<MiniAppPackage>()

    override fun run() {
        val info = miniAppInfo.getOrThrow()
        ThreadEnv.io().execute {
            try {
                miniAppPackage.set(fetch(info))
                complete()
            } catch (e: Exception) {
                notifyError(e)
            }
        }
    }

    companion object {
        /** The package folder of the info's version, fetched from the cloud when not here yet. */
        @JvmStatic
        fun fetch(info: MiniAppInfo): MiniAppPackage {
            val dir = File(GZLMiniAppPackage.getMiniAppPackageDirPath(info))
            val infoFile = File(dir, GZLMiniAppPackage.INFO_FILE)
            if (!infoFile.isFile) {
                val answer = MiniAppCloud.request(
                    MiniAppCloud.API_PACKAGE,
                    mapOf("miniAppId" to info.miniProgramId, "version" to info.versionCode)
                )
                MiniAppCloud.writeFiles(answer, dir)
                infoFile.writeText(JSON.toJSONString(info))
            }
            return MiniAppPackage(info, dir.absolutePath)
        }
    }
}
