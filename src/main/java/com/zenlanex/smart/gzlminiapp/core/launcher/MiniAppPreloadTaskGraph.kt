package com.zenlanex.smart.gzlminiapp.core.launcher

import com.zenlanex.smart.gzlminiapp.arch.task.Task
import com.zenlanex.smart.gzlminiapp.arch.task.TaskContainer
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsPipeline
import com.zenlanex.smart.gzlminiapp.core.launcher.task.JsPipelineProvideTask
import com.zenlanex.smart.gzlminiapp.core.launcher.task.LoadJsSetupTask

/**
 * The JS work that needs no mini-app: the pipeline is provided (a preloaded one, or the launch's
 * bound one) and, when preloading, the container's setup script runs ahead. Its end task is what
 * a launch waits for before its own scripts.
 */
class MiniAppPreloadTaskGraph(private val preload: Boolean) {

    private lateinit var jsPipelineProvideTask: JsPipelineProvideTask
    private lateinit var endTask: Task<*>

    /**
     * @param jsPipeline the pipeline of a preloaded environment; null when a launch binds it
     * @param onEnd      called once the preload tasks are set up, with the end task
     */
    fun setupInternal(container: TaskContainer, jsPipeline: JsPipeline?, onEnd: ((Task<*>) -> Unit)?) {
        jsPipelineProvideTask = container.addTask { JsPipelineProvideTask(it) }
        jsPipeline?.let { jsPipelineProvideTask.input.set(it) }
        endTask = if (preload) {
            container.addTask { LoadJsSetupTask(it) }.apply {
                this.preload.set(true)
                this.jsPipeline.dependsOn(jsPipelineProvideTask.jsPipeline)
            }
        } else {
            jsPipelineProvideTask
        }
        onEnd?.invoke(endTask)
    }

    fun getJsPipelineProvideTask(): JsPipelineProvideTask = jsPipelineProvideTask

    fun getEndTask(): Task<*> = endTask
}
