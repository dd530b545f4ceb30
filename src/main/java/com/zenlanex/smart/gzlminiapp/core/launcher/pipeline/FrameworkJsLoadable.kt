package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import java.io.File

/**
 * A script of the JS framework that a package's script list names ("framework/…"); it is read
 * from the framework's folder, not from the package.
 */
class FrameworkJsLoadable(val frameworkInfo: MiniAppFrameworkInfo, override val name: String) : JsLoadable {

    val file: File
        get() = File(frameworkInfo.frameworkDir, name.removePrefix(PREFIX))

    companion object {
        const val PREFIX = "framework/"

        @JvmStatic
        fun isFrameworkFilePath(path: String): Boolean = path.startsWith(PREFIX)
    }
}
