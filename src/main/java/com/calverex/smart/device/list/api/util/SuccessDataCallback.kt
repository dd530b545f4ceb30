package com.calverex.smart.device.list.api.util

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * A callback that only needs the result; errors are logged.
 */
abstract class SuccessDataCallback<T> : IThingDataCallback<T?> {

    override fun onError(errorCode: String?, errorMessage: String?) {
        L.e("SuccessDataCallback", "$errorCode $errorMessage")
    }
}
