/*
 * Turns every function app resource's script list into loadables, resource by resource and script
 * by script in listed order, and loads them as one artifact, so one app's scripts all run before
 * the next app's.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.FileJsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.FrameworkJsLoadable
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.LoadJsTask
import com.zenlanex.smart.gzlminiapp.core.resource.FunctionAppResource
import java.io.File

/**
 * Runs the scripts of each function app the page needs (framework paths from the framework's
 * folder, the others from the function app's package).
 */
class LoadJsFunctionAppTask(container: TaskContainer) : LoadJsTask<FunctionAppJsArtifact>(container) {

    val functionAppLoadResource by requiredInput<List<FunctionAppResource>>()
    val miniAppInfo by requiredInput<MiniAppInfo>()
    val frameworkInfo by requiredInput<MiniAppFrameworkInfo>()

    override val artifactType: Class<FunctionAppJsArtifact>
        get() = FunctionAppJsArtifact::class.java

    override fun createArtifact() {
        val framework = frameworkInfo.getOrThrow()
        val scripts = functionAppLoadResource.getOrThrow().flatMap { resource ->
            resource.scripts.map {
                // A path starting with framework/ is read from the framework folder without the
                // prefix, e.g. framework/base.js becomes frameworkDir/base.js; any other path,
                // such as app.js, is resolved under the resource's packageDir and must exist there
                // or the pipeline fails with script not found.
                if (FrameworkJsLoadable.isFrameworkFilePath(it)) FrameworkJsLoadable(framework, it)
                else FileJsLoadable(it, File(resource.packageDir, it))
            }
        }
        onArtifactCreated(FunctionAppJsArtifact(scripts))
    }
}
