package com.zenlanex.smart.gzlminiapp.core.event

/** The request and the raw response of one network API call. */
class IDEDebugAppNetworkModel(val request: String?, val response: String?)
