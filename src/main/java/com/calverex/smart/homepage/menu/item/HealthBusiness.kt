/*
 * Wraps the three health center requests. checkEntrance and getPid return JSON objects, and
 * getEntranceInfo returns a list of products. Each request needs a session and reports back
 * through its own result listener.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.sdk.bean.ProductBean

internal class HealthBusiness : Business() {

    fun checkEntrance(listener: HealthResultListener) {
        val api = ApiParams(
            "thing.m.health.center.show.get",
            "1.0"
        ).apply {
            isSessionRequire = true
        }
        asyncRequest(api, HealthCheckEntranceResultListener(listener))
    }

    fun getPid(listener: HealthResultListener) {
        val api = ApiParams(
            "thing.m.health.center.pid.get",
            "1.0"
        ).apply {
            isSessionRequire = true
        }
        asyncRequest(api, HealthGetPidResultListener(listener))
    }

    // fetches the product info for the pid returned by getPid
    fun getEntranceInfo(productIds: String, listener: HealthResultListener) {
        val api = ApiParams(
            "thing.m.device.ref.info.list",
            "5.2"
        ).apply {
            // The pid is sent as a one-element JSON array string; for example, abc becomes
            // ["abc"].
            putPostData("productIds", "[\"$productIds\"]")
            putPostData("zigbeeGroup", true)
            isSessionRequire = true
        }

        // asyncArrayList parses the response as a list of ProductBean for the entrance info
        // listener.
        asyncArrayList(api, ProductBean::class.java, HealthGetEntranceInfoResultListener(listener))
    }

}
