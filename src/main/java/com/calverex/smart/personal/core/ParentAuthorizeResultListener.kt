/*
 * Adapts a network result for parent authorization into a boolean callback. A failure forwards the
 * error code and message. A success reports true only when authorizeResult is 1, expireTime lies
 * in the future in epoch milliseconds and verifyType is 2.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.core.business.ParentAuthorizeInfo
import com.calverex.smart.scene.api.IResultCallback

class ParentAuthorizeResultListener(val callback: IResultCallback<Boolean>): Business.ResultListener<ParentAuthorizeInfo> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ParentAuthorizeInfo?, apiName: String?) {
        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ParentAuthorizeInfo?, apiName: String?) {
        // A null result makes the condition false, so the caller gets onSuccess(false) rather than
        // an error.
        when(bizResult?.authorizeResult == 1 && bizResult.expireTime > System.currentTimeMillis() && bizResult.verifyType == 2){
                true -> callback.onSuccess(true)
                false -> callback.onSuccess(false)
            }
        }
    }
