/*
 * Lists the lifecycle states of a task.
 */
package com.calverex.smart.ai.assistant.data

enum class AiTaskState {
    CREATED,
    STARTING,
    CONNECTED,
    ACTIVE,
    DISPOSING,
    RELEASED,
    ERROR;

    val isActiveState: Boolean
        get() {
            // CREATED, STARTING, CONNECTED and ACTIVE count as active. DISPOSING, RELEASED and
            // ERROR do not.
            return when (this) {
                CREATED, STARTING, CONNECTED, ACTIVE -> true
                else -> false
            }
        }
}
