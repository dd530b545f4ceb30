package com.zenlanex.smart.gzlminiapp.smart_api.adapter

/**
 * The cloud's answer status to a request of the container.
 */
class BusinessResponseWrapper(val success: Boolean, val errorCode: String?, val errorMsg: String?)
