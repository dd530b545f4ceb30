package com.calverex.smart.device.list.data.business

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.list.api.SimpleResultListener
import com.calverex.smart.device.list.api.bean.WarnBean

/**
 * The cloud's device warnings of a home; answers come on the given looper.
 */
class WarnBusiness(looper: Looper) : Business(Handler(looper)) {

    /** The latest warning of each device of the home. */
    fun warnList(homeId: Long, listener: SimpleResultListener<ArrayList<WarnBean>>) {
        val params = ApiParams("thing.m.device.warn.list", "1.0")
        params.putPostData("homeId", homeId)
        asyncArrayList(params, WarnBean::class.java, listener)
    }

    /** Marks the device's warning read by the user. */
    fun warnRead(homeId: Long, devId: String, warnId: Long, userId: String, listener: SimpleResultListener<Boolean>) {
        val params = ApiParams("thing.m.device.warn.read", "1.0")
        params.putPostData("homeId", homeId)
        params.putPostData("devId", devId)
        params.putPostData("warnId", warnId)
        params.putPostData("uid", userId)
        asyncRequest(params, object : SimpleResultListener<com.alibaba.fastjson.JSONObject?>() {
            override fun onSuccess(result: com.alibaba.fastjson.JSONObject?) {
                listener.onSuccess(result?.getBooleanValue("success") ?: false)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                listener.onError(errorCode, errorMessage)
            }
        })
    }
}
