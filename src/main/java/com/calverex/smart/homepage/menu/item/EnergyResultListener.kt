/*
 * Callbacks for energy requests. Each has an empty default, so implementers override only the ones
 * they need.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.sdk.bean.ProductBean

interface EnergyResultListener {

    fun onSuccess(entrance: Boolean, pid: String) {}

    fun onSuccess(productBean: ProductBean) {}

    fun onError(errorCode: String?, errorMessage: String?) {}

}
