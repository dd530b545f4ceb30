package com.zenlanex.smart.gzlminiapp.core.framework

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo

/**
 * The JS framework (JS SDK) this device has: the newest one fetched.
 */
object GZLFrameworkManager {

    @Volatile
    private var info: MiniAppFrameworkInfo? = null

    val frameworkVersion: String?
        get() = info?.jssdkVersion

    @JvmStatic
    fun getNewFrameworkInfo(): MiniAppFrameworkInfo? = info

    @JvmStatic
    fun setFrameworkInfo(frameworkInfo: MiniAppFrameworkInfo) {
        info = frameworkInfo
        // the framework's scripts are what a preloaded environment runs ahead
        val scripts = java.io.File(frameworkInfo.frameworkDir ?: return).list()?.filter { it.endsWith(".js") }?.sorted()
        GZLFrameworkConfig.frameworkPreloadConfig = GZLFrameworkConfig.FrameworkPreloadConfig(scripts, scripts)
    }

    /** The framework's script of the name (e.g. "theme.js"), or "" when it has none. */
    @JvmStatic
    fun getJsByName(frameworkInfo: MiniAppFrameworkInfo?, name: String?): String {
        val file = java.io.File((frameworkInfo ?: info)?.frameworkDir ?: return "", name ?: return "")
        return if (file.isFile) file.readText() else ""
    }

    /** A mini-app's framework: the device's own (RELEASE), or one given for a preview (PREVIEW). */
    enum class FrameworkVersionStatus { RELEASE, PREVIEW }

    @JvmStatic
    fun getFrameworkVersionStatus(frameworkInfo: MiniAppFrameworkInfo?): FrameworkVersionStatus {
        val own = info?.jssdkVersion
        val asked = frameworkInfo?.jssdkVersion
        return if (asked != null && own != null && asked != own) FrameworkVersionStatus.PREVIEW else FrameworkVersionStatus.RELEASE
    }
}
