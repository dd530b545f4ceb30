/*
 * Callback for the health requests. Every method has an empty default body, so callers override
 * only the overloads they need.
 */
package com.calverex.smart.homepage.menu.item

import com.calverex.smart.sdk.bean.ProductBean

interface HealthResultListener {
    fun onSuccess(productBean: ProductBean) {

    }

    fun onSuccess(entrance: Boolean, pid: String) {

    }

    fun onError(errorCode: String?, errorMessage: String?){

    }
}
