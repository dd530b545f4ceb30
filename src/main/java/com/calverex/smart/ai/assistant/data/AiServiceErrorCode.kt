/*
 * Groups integer error codes: 10_000 to 10_006 refuse a request, and 11_000 to 11_005 report task
 * lifecycle problems.
 */
package com.calverex.smart.ai.assistant.data

object AiServiceErrorCode {
    const val QUOTA_EXHAUSTED = 10_000
    const val TASK_ALREADY_EXISTS = 10_001
    const val PERMISSION_LIMIT = 10_002
    const val LANGUAGE_NOT_SUPPORTED = 10_003
    const val PRIVACY_NOT_AGREED = 10_004
    const val ERROR_NEED_LOGIN = 10_005
    const val AUDIO_INPUT_FAILED = 10_006
    /**
     * INTERNAL_ERROR is 1_099, which lies outside both the 10_0xx and 11_0xx ranges.
     */
    const val INTERNAL_ERROR = 1_099
    const val ERROR_TASK = 11_000

    const val TASK_CANCEL = 11_001
    const val TASK_NOT_STARTED = 11_002
    const val TASK_SLEEP = 11_003
    const val TASK_START_FAILURE = 11_004
    const val TASK_NOT_FOUND = 11_005

}
