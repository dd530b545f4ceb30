/*
 * Loads the fixed JsSetupArtifact through the pipeline, reading no inputs beyond preload and
 * jsPipeline.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.LoadJsTask

/**
 * Runs the container's setup script (JsSetupArtifact) before the mini-app's scripts.
 */
class LoadJsSetupTask(container: TaskContainer) : LoadJsTask<JsSetupArtifact>(container) {

    override val artifactType: Class<JsSetupArtifact>
        get() = JsSetupArtifact::class.java

    override fun createArtifact() {
        // The same artifact object is handed over on every run.
        onArtifactCreated(JsSetupArtifact)
    }
}
