package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer

/**
 * A launch task that makes an artifact (scripts) and loads it through the JS pipeline; it
 * completes when the last script has run, or fails with the first script that fails.
 */
abstract class LoadJsTask<A : SingleJsArtifact>(container: TaskContainer) : Task<A>(container) {

    /** True when loaded ahead of any mini-app (framework preload). */
    val preload by requiredInput<Boolean>()
    val jsPipeline by requiredInput<JsPipeline>()
    val artifact by output<A>()

    abstract val artifactType: Class<A>

    /** Makes the artifact and hands it to onArtifactCreated, or ends with notifyError. */
    protected abstract fun createArtifact()

    override fun run() {
        createArtifact()
    }

    protected fun onArtifactCreated(created: A) {
        artifact.set(created)
        jsPipeline.getOrThrow().load(created) { error ->
            if (error == null) complete() else notifyError(error)
        }
    }
}
