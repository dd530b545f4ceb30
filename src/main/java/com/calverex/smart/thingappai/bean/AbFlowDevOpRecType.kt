/*
 * Parses a flow-type parameter, falling back to CONTROL.
 */
package com.calverex.smart.thingappai.bean

enum class AbFlowDevOpRecType(val value: String) {
    CONTROL("control"),
    PLAN_B("2");

    companion object {
        fun fromParamValue(value: String?): AbFlowDevOpRecType {
            if (value.isNullOrEmpty()) {
                return CONTROL
            }

            // Matching ignores case, so "Control" gives CONTROL. Unmatched input such as "3" also
            // yields CONTROL.
            return AbFlowDevOpRecType.values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: CONTROL
        }
    }
}
