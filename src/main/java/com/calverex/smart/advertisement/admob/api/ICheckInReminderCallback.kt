/*
 * Delivers a reminder request's outcome as two flags, or as a string error code and message.
 */
package com.calverex.smart.advertisement.admob.api

/**
 * 签到提醒回调接口
 */
interface ICheckInReminderCallback {
    fun onResult(granted: Boolean, hasCreated: Boolean)
    fun onError(errorCode: String, errorMsg: String)
}
