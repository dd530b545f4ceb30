package com.calverex.smart.device.list.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.list.api.ext.logDevList

/**
 * A business result listener for callers that only need the data or the error.
 */
abstract class SimpleResultListener<T> : Business.ResultListener<T> {

    abstract fun onSuccess(result: T)

    /** Errors are logged unless overridden. */
    open fun onError(errorCode: String, errorMessage: String) {
        logDevList("SimpleResultListener => $errorCode $errorMessage")
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
        onSuccess(bizResult)
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
        onError(bizResponse?.errorCode ?: "", bizResponse?.errorMsg ?: "")
    }
}
