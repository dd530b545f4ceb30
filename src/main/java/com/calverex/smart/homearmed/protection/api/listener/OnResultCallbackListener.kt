package com.calverex.smart.homearmed.protection.api.listener

/**
 * Hears whether a home has a valid security package.
 */
interface OnResultCallbackListener {
    fun onSuccess(isValidPackage: Boolean)

    fun onError(errorCode: String?, errorMessage: String?)
}
