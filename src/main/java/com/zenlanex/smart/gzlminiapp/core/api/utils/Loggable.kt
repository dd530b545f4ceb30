package com.zenlanex.smart.gzlminiapp.core.api.utils

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

/**
 * Logging contract with a level check, a tag and an assertion hook. ParsableTag implements
 * everything except logTag, and the LoggableKt extensions add lazy-message variants.
 */
interface Loggable {
    /**
     * If logging messages should be emitted.
     *
     * @param level The [LogType] to check against.
     *
     * @return True if logging, false otherwise.
     */
    fun isEnabled(level: LogType): Boolean

    /**
     * The tag name for use in the log
     */
    val logTag: String

    /**
     * If assertion should be enabled
     */
    val isAssertEnabled: Boolean

    /**
     * Report exception when expr is false.
     * `expr` should not evaluate to false
     */
    fun assert_(expr: Boolean, lazyMessage: () -> String)

    /**
     * Logs the specified message at the [LogType.V] logging level.
     *
     * @param message The message to log.
     */
    fun logV(message: String)

    /**
     * Logs the specified message at the [LogType.D] logging level.
     *
     * @param message The message to log.
     */
    fun logD(message: String)

    /**
     * Logs the specified message at the [LogType.I] logging level.
     *
     * @param message The message to log.
     */
    fun logI(message: String)

    /**
     * Logs the specified message at the [LogType.W] logging level.
     *
     * @param message The message to log.
     */
    fun logW(message: String)

    /**
     * Logs the specified message at the [LogType.E] logging level.
     *
     * @param message The message to log.
     */
    fun logE(message: String)

    /**
     * Logs the specified message and exception at the [LogType.E] logging level.
     *
     * @param ex      The exception to log.
     *
     * @param message The message text.
     */
    fun logE(ex: Exception, message: String)
}
