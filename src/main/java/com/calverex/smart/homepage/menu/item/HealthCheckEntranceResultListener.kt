/*
 * Turns the health entrance response into a visibility flag, and turns a failure into an error
 * with the response's code and message.
 */
package com.calverex.smart.homepage.menu.item

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

internal class HealthCheckEntranceResultListener( private val listener: HealthResultListener) : Business.ResultListener<JSONObject> {

    override fun onSuccess(response: BusinessResponse?, result: JSONObject?, text: String?) {
        // A missing or null show field counts as hidden.
        val isVisible = result?.getBoolean("show") ?: false
        // This request returns no pid, so an empty string is passed.
        listener.onSuccess(isVisible, "")
    }

    override fun onFailure(
        response: BusinessResponse?,
        result: JSONObject?,
        text: String?
    ) {
        listener.onError(response?.errorCode, response?.errorMsg)
    }
}
