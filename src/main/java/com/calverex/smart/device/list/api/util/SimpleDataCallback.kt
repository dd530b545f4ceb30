package com.calverex.smart.device.list.api.util

import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * A callback whose result nobody needs; errors are logged.
 */
open class SimpleDataCallback<T> : IThingDataCallback<T> {

    override fun onSuccess(result: T) {
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        logDevList("SimpleDataCallback => $errorCode $errorMessage")
    }
}
