/*
 * Converts a stored text value into a bar display style by matching it against each constant's
 * type string.
 */
package com.calverex.smart.ai.assistant.data

enum class AIBarShowStyle(val type: String) {
    APPEND("append"),
    FLOAT("float");

    companion object {
        @JvmStatic
        fun fromStoredValue(raw: String?): AIBarShowStyle? {
            // Surrounding spaces are trimmed and case is ignored, so " Float " gives FLOAT. Null,
            // blank or unmatched text returns null.
            val normalized = raw?.trim().orEmpty()
            if (normalized.isEmpty()) {
                return null
            }
            return values().firstOrNull { it.type.equals(normalized, ignoreCase = true) }
        }
    }
}
