package com.zenlanex.smart.gzlminiapp.arch.task

import com.zenlanex.smart.gzlminiapp.arch.LooperTaskScheduler

/**
 * Holds the tasks of one job and runs them as a graph: a task starts on the scheduler once all
 * the tasks it depends on have completed. When nothing more can run, the callback gets
 * onComplete (every task completed), onError (some failed; the tasks behind them never ran) or
 * onAbort (tasks left waiting on one another, or abort() was called).
 */
class TaskContainer(private val scheduler: LooperTaskScheduler) {

    interface ExecutionCallback {
        fun onComplete(tasks: List<Task<*>>)
        fun onError(tasks: List<Task<*>>, failedTasks: List<Task<*>>)
        fun onAbort()
    }

    private val tasks = mutableListOf<Task<*>>()
    private var callback: ExecutionCallback? = null
    private var finished = false
    private var aborted = false

    fun setup(block: (TaskContainer) -> Unit) {
        block(this)
    }

    fun <T : Task<*>> addTask(factory: (TaskContainer) -> T): T {
        val task = factory(this)
        task.listener = { scheduler.schedule(Runnable { advance() }) }
        tasks.add(task)
        return task
    }

    fun getTasks(): List<Task<*>> = tasks.toList()

    fun execute(callback: ExecutionCallback) {
        this.callback = callback
        scheduler.schedule(Runnable { advance() })
    }

    fun abort() {
        if (finished) return
        aborted = true
        scheduler.cancelAll()
        finish()
    }

    private fun advance() {
        if (finished) return
        // Read before tasks are started: a task that ends on another thread after this has its
        // own advance() queued, so only a container idle already now may finish below.
        val running = tasks.any { it.state == Task.State.RUNNING }
        for (task in tasks) {
            if (task.state == Task.State.PENDING && task.dependencies.all { it.state == Task.State.COMPLETED }) {
                task.state = Task.State.RUNNING
                scheduler.schedule(Runnable { if (!finished) task.start() })
            }
        }
        if (!running && tasks.none { it.state == Task.State.RUNNING }) {
            finish()
        }
    }

    private fun finish() {
        if (finished) return
        finished = true
        val cb = callback ?: return
        val failed = tasks.filter { it.state == Task.State.FAILED }
        when {
            aborted -> cb.onAbort()
            failed.isNotEmpty() -> cb.onError(tasks.toList(), failed)
            tasks.all { it.state == Task.State.COMPLETED } -> cb.onComplete(tasks.toList())
            else -> cb.onAbort()
        }
    }
}
