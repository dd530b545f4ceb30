@file:JvmName("LoggableKt")

package com.zenlanex.smart.gzlminiapp.core.api.utils

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

/**
 * Extension function to handle verbose logging with a lambda-based message.
 *
 * @param lazyMessage A lambda that returns the verbose-level message to log.
 */
fun Loggable.logV(lazyMessage: () -> String) {
    // The lambda runs only when the level is enabled, so costly messages cost nothing while
    // logging is off. The same holds for every variant below.
    if (this.isEnabled(LogType.V)) {
        this.logV(lazyMessage())
    }
}

/**
 * Extension function to handle debug logging with a lambda-based message.
 *
 * @param lazyMessage A lambda that returns the debug-level message to log.
 */
fun Loggable.logD(lazyMessage: () -> String) {
    if (this.isEnabled(LogType.D)) {
        this.logD(lazyMessage())
    }
}

/**
 * Extension function to handle informational logging with a lambda-based message.
 *
 * @param lazyMessage A lambda that returns the information-level message to log.
 */
fun Loggable.logI(lazyMessage: () -> String) {
    if (this.isEnabled(LogType.I)) {
        this.logI(lazyMessage())
    }
}

/**
 * Extension function to handle warning logging with a lambda-based message.
 *
 * @param lazyMessage A lambda that returns the warning-level message to log.
 */
fun Loggable.logW(lazyMessage: () -> String) {
    if (this.isEnabled(LogType.W)) {
        this.logW(lazyMessage())
    }
}

/**
 * Extension function to handle error logging with a lambda-based message.
 *
 * @param lazyMessage A lambda that returns the error-level message to log.
 */
fun Loggable.logE(lazyMessage: () -> String) {
    if (this.isEnabled(LogType.E)) {
        this.logE(lazyMessage())
    }
}

/**
 * Extension function to handle error logging with an exception and a lambda-based message.
 *
 * @param ex The exception to be logged.
 *
 * @param lazyMessage A lambda that returns the error-level message to log.
 */
fun Loggable.logE(ex: Exception, lazyMessage: () -> String) {
    if (this.isEnabled(LogType.E)) {
        this.logE(ex, lazyMessage())
    }
}

/**
 * Replaces `#{id}` placeholders in [tag] with the identity hash code of [loggable].
 */
fun parse(loggable: Loggable, tag: String): String {
    // Matches placeholders such as #{id}. Only "id" is replaced. Other names, e.g. #{foo}, stay as
    // written, and the search resumes after them.
    val pattern = "#\\{\\w+\\}".toRegex()
    var startIndex = 0
    var result = tag
    while(true) {
        val matchResult = pattern.find(result, startIndex)?:break

        // A found match always has group 0, so this branch is not taken in practice.
        val submatchGroup = matchResult.groups[0] ?: continue
        val placeHolder = submatchGroup.value.substring(2, submatchGroup.value.length - 1)
        var replacement: String? = null
        if (placeHolder == "id") {
            replacement = System.identityHashCode(loggable).toString()
            result = result.replaceRange(submatchGroup.range, replacement)
        }
        // The search resumes right after the inserted text, shifted by the length change. Example:
        // "#{id}" at 0..4 replaced by "123456789" moves the start from 5 to 5 + (9 - 5) = 9.
        startIndex = replacement?.let {
            submatchGroup.range.last + 1 + (it.length - submatchGroup.value.length)
        }?:(submatchGroup.range.last+1)
    }
    return result
}

/**
 * Prefixes the parent's tag. Example: parent "Sandbox" and child "Loader#{id}" give
 * "Sandbox>Loader12345".
 */
internal fun combine(loggable: Loggable, tagExpr: String, parent: Loggable): String {
    return parent.logTag + ">" + parse(loggable, tagExpr)
}
