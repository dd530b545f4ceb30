package com.zenlanex.smart.gzlminiapp.arch.task

import kotlin.properties.ReadOnlyProperty

/**
 * One step of a TaskContainer. Its inputs are set directly or bound to another task's output;
 * the task runs once every task it depends on has completed, and ends with complete() or
 * notifyError(). R is the type of what the task produces.
 */
abstract class Task<R>(val container: TaskContainer? = null) {

    enum class State { PENDING, RUNNING, COMPLETED, FAILED }

    @Volatile
    var state: State = State.PENDING
        internal set

    private var error: Throwable? = null
    private val inputs = mutableListOf<Input<*>>()
    internal val dependencies = linkedSetOf<Task<*>>()
    internal var listener: ((Task<*>) -> Unit)? = null

    open val name: String
        get() = javaClass.simpleName

    /** A value the task reads: set() gives it at setup, dependsOn() takes it from another task. */
    class Input<T> internal constructor(private val owner: Task<*>) {
        private var hasValue = false
        private var value: T? = null
        private var source: Output<out T>? = null

        fun set(value: T) {
            this.value = value
            hasValue = true
        }

        fun dependsOn(output: Output<out T>) {
            source = output
            owner.dependsOn(output.task)
        }

        fun isAvailable(): Boolean = source?.isAvailable() ?: hasValue

        fun getOrThrow(): T {
            source?.let { return it.getOrThrow() }
            if (!hasValue) {
                throw IllegalStateException("Input of ${owner.name} was never set")
            }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        fun getOrNull(): T? = if (isAvailable()) getOrThrow() else null
    }

    /** A value the task produces for the tasks that depend on it. */
    class Output<T> internal constructor(val task: Task<*>) {
        private var hasValue = false
        private var value: T? = null

        fun set(value: T) {
            this.value = value
            hasValue = true
        }

        fun isAvailable(): Boolean = hasValue

        fun getOrThrow(): T {
            if (!hasValue) {
                throw IllegalStateException("Output of ${task.name} is not available", task.errorOrNull())
            }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        fun getOrNull(): T? = if (hasValue) getOrThrow() else null
    }

    protected fun <T> requiredInput(): ReadOnlyProperty<Any?, Input<T>> {
        val input = Input<T>(this)
        inputs.add(input)
        return ReadOnlyProperty { _, _ -> input }
    }

    protected fun <T> output(): ReadOnlyProperty<Any?, Output<T>> {
        val output = Output<T>(this)
        return ReadOnlyProperty { _, _ -> output }
    }

    /** Ordering only: this task runs after the given one has completed. */
    fun dependsOn(task: Task<*>) {
        if (task !== this) {
            dependencies.add(task)
        }
    }

    fun errorOrNull(): Throwable? = error

    internal fun start() {
        state = State.RUNNING
        try {
            run()
        } catch (e: Throwable) {
            notifyError(e)
        }
    }

    /** The task's work; it ends by calling complete() or notifyError(), now or later. */
    protected abstract fun run()

    protected fun complete() {
        if (state != State.RUNNING) return
        state = State.COMPLETED
        listener?.invoke(this)
    }

    protected fun notifyError(e: Throwable) {
        if (state != State.RUNNING) return
        error = e
        state = State.FAILED
        listener?.invoke(this)
    }

    override fun toString(): String = "$name($state)"
}
