package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

/**
 * A script text with ${key} placeholders; parse() fills in the values set so far and leaves
 * placeholders without a value as written.
 */
class JsTemplate(private val text: String) {

    private val values = mutableMapOf<String, String>()

    operator fun set(key: String, value: String) {
        values[key] = value
    }

    fun parse(): String {
        return PLACEHOLDER.replace(text) { match ->
            values[match.groupValues[1]] ?: match.value
        }
    }

    private companion object {
        val PLACEHOLDER = "\\$\\{(\\w+)\\}".toRegex()
    }
}
