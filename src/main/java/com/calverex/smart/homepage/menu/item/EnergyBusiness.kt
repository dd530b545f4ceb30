/*
 * Wraps two session-bound network calls for the smart energy entry. checkEntrance asks whether
 * energy is open for a home and reports a flag plus pid. getInfo fetches product info and reports
 * only the first product. Both calls use the same EnergyResultListener through different onSuccess
 * overloads, and both pass server error codes and messages to onError.
 */
package com.calverex.smart.homepage.menu.item

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.bean.ProductBean

class EnergyBusiness : Business() {
    /**
     * 检查是否开通
     * flag 开通状态
     * pid 厂商id
     */
    fun checkEntrance(homeId: Long, listener: EnergyResultListener) {
        // The API name and version choose the endpoint, and the home id is sent as ownerId.
        val apiParams = ApiParams("thing.m.smartenergy.common.isOpen", "1.0")
        apiParams.putPostData("ownerId", homeId)
        apiParams.isSessionRequire = true

        asyncRequest(apiParams, object : Business.ResultListener<JSONObject?> {
            override fun onSuccess(br: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                var flag: Boolean? = null
                if (jsonObject != null) {
                    flag = jsonObject.getBoolean("flag")
                }
                var pid: String? = null
                if (jsonObject != null) {
                    pid = jsonObject.getString("pid")
                }
                // A missing body, flag or pid becomes (false, ""), so callers see a closed state
                // rather than an error.
                if (flag != null && pid != null) {
                    listener.onSuccess(flag, pid)
                } else {
                    listener.onSuccess(false, "")
                }
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                jsonObject: JSONObject?,
                s: String?
            ) {
                // When businessResponse is null, both the code and the message are passed as null.
                listener.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })

    }

    // 查询信息
    fun getInfo(productIds: String, zigbeeGroup: Boolean, listener: EnergyResultListener) {
        val apiParams = ApiParams("thing.m.device.ref.info.list", "5.2")
        // The id is sent as a JSON array string holding one element, so "p1" becomes ["p1"]; input
        // that contains commas is not split.
        apiParams.putPostData("productIds", """["$productIds"]""")
        apiParams.putPostData("zigbeeGroup", zigbeeGroup)
        apiParams.isSessionRequire = true
        asyncArrayList(
            apiParams,
            ProductBean::class.java,
            object : Business.ResultListener<ArrayList<ProductBean>?> {
                override fun onSuccess(
                    br: BusinessResponse?,
                    list: ArrayList<ProductBean>?,
                    s: String?
                ) {
                    // Only the first product is delivered, and a null or empty list becomes error
                    // "-1".
                    if (!list.isNullOrEmpty()) {
                        listener.onSuccess(list.get(0))
                    } else {
                        listener.onError("-1", "result size 0")
                    }
                }

                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    arrayList: ArrayList<ProductBean>?,
                    s: String?
                ) {
                    listener.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
                }
            })
    }
}
