package com.zenlanex.smart.gzlminiapp.core.resource.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import java.io.File

/**
 * The JS framework the mini-app runs on: the newest one the cloud has, kept in the framework
 * folder of the sandbox (fetched once per version).
 */
class MiniAppFrameworkTask(container: TaskContainer) : Task<MiniAppFrameworkInfo>(container) {

    val miniApp by requiredInput<MiniApp>()
    val frameworkInfo by output<MiniAppFrameworkInfo>()

    override fun run() {
        ThreadEnv.io().execute {
            try {
                val info = fetch()
                miniApp.getOrThrow().frameworkInfo = info
                frameworkInfo.set(info)
                complete()
            } catch (e: Exception) {
                notifyError(e)
            }
        }
    }

    companion object {
        /** The cloud's newest framework, fetched into the framework folder when not here yet (shared with the widgets' check). */
        @JvmStatic
        fun fetch(): MiniAppFrameworkInfo {
            val answer = MiniAppCloud.request(MiniAppCloud.API_FRAMEWORK, emptyMap())
            val version = answer.getString("jssdkVersion") ?: throw ResourceTaskException("framework without version")
            val dir = File(GZLSandboxMiniApp.getInstance().frameworkRoot, version)
            if (!dir.isDirectory) {
                MiniAppCloud.writeFiles(answer, dir)
            }
            val info = MiniAppFrameworkInfo(version, dir.absolutePath)
            GZLFrameworkManager.setFrameworkInfo(info)
            return info
        }
    }
}
