/*
 * Turns a list of script paths, relative to the package, into loadables in the same order on the
 * first read of loadable. Paths that FrameworkJsLoadable recognises as framework files are served
 * from the framework info. Every other path becomes a file under the package base dir.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.FileJsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.FrameworkJsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.SingleJsArtifact

import java.io.File

class MiniAppJsArtifact(
    private val frameworkInfo: MiniAppFrameworkInfo,
    private val basePackageDir: String,
    private val scriptRelativePathList: List<String>
) : SingleJsArtifact {

    private val scripts by lazy {
        scriptRelativePathList.map {
            createLoadableFromPath(basePackageDir, it)
        }
    }

    override val loadable: List<JsLoadable>
        get() = scripts

    private fun createLoadableFromPath(basePackageDir: String, relativePath: String): JsLoadable {
        return if (FrameworkJsLoadable.isFrameworkFilePath(relativePath)) {
            return FrameworkJsLoadable(frameworkInfo, relativePath)
        } else {
            // File(base, relative) joins the two parts, so the base /data/pkg and the path
            // pages/index.js give /data/pkg/pages/index.js.
            FileJsLoadable(relativePath, File(basePackageDir, relativePath))
        }
    }
}
