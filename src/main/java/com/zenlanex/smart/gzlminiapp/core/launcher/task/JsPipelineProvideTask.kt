package com.zenlanex.smart.gzlminiapp.core.launcher.task

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsPipeline

/**
 * Hands the JS pipeline bound for the launch (or the preloaded one) on to every JS task.
 */
class JsPipelineProvideTask(container: TaskContainer) : Task<JsPipeline>(container) {

    val input by requiredInput<JsPipeline>()
    val jsPipeline by output<JsPipeline>()

    override fun run() {
        jsPipeline.set(input.getOrThrow())
        complete()
    }
}
