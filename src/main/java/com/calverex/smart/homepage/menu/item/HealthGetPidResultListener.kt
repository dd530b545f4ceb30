/*
 * Reads the health pid from the response and reports it as a success.
 */
package com.calverex.smart.homepage.menu.item

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

internal class HealthGetPidResultListener( private val listener: HealthResultListener) : Business.ResultListener<JSONObject> {

    override fun onSuccess(response: BusinessResponse?, result: JSONObject?, text: String?) {
        val pid = result?.getString("pid")
        // A missing pid is still reported as a success, with false and an empty string; onError is
        // reached only through onFailure.
        if (pid != null) {
            listener.onSuccess(true, pid)
        } else {
            listener.onSuccess(false, "")
        }
    }

    override fun onFailure(
        response: BusinessResponse?,
        result: JSONObject?,
        text: String?
    ) {
        listener.onError(response?.errorCode, response?.errorMsg)
    }
}
