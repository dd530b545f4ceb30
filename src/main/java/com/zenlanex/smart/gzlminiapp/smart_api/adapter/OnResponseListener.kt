package com.zenlanex.smart.gzlminiapp.smart_api.adapter

interface OnResponseListener<T> {
    fun onFailure(bizResponse: BusinessResponseWrapper?, bizResult: T, apiName: String?)
    fun onSuccess(bizResponse: BusinessResponseWrapper?, bizResult: T, apiName: String?)
}
