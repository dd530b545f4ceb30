/*
 * Holds the outcome of a service call: a task id on success, or an error code and message.
 */
package com.calverex.smart.ai.assistant.data

import java.io.Serializable

sealed class AiServiceResult : Serializable {
    data class Success(val taskId: String) : AiServiceResult()
    data class Error(val code: Int, val message: String) : AiServiceResult()
}
