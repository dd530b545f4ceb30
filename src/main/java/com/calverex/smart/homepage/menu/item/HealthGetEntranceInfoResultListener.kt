/*
 * Passes the first product of the health entrance info response to the listener. An empty result
 * becomes an error.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.bean.ProductBean

internal class HealthGetEntranceInfoResultListener( private val listener: HealthResultListener) : Business.ResultListener<ArrayList<ProductBean>> {

    override fun onSuccess(
        response: BusinessResponse?,
        infos: ArrayList<ProductBean>?,
        text: String?
    ) {
        // A null or empty list is reported as error -1. Otherwise only the first product is passed
        // on, and any others are ignored.
        if (infos.orEmpty().isEmpty()) listener.onError("-1", "result size 0")
        else listener.onSuccess(infos!![0])
    }

    override fun onFailure(
        response: BusinessResponse?,
        result: java.util.ArrayList<ProductBean>?,
        text: String?
    ) {
        listener.onError(response?.errorCode, response?.errorMsg)
    }
}
