/*
 * Sends an ATOP prefetch request for a mini app and hands the JSON result to the caller's
 * callback. It merges the mapped bean data and extData into one parameter map, then calls
 * GZLWrapper.asyncRequest with the bean's api and version. The response listener then decides
 * whether and what to report.
 */
package com.zenlanex.smart.gzlminiapp.core.prefetch

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLPreFetchBean
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener

class GZLPreFetchAtop : IGZLPreFetchRequest {
    override fun type(): PreFetchAPIType {
        return PreFetchAPIType.ATOP
    }

    override fun request(
        preFetch: GZLPreFetchBean,
        miniApp: MiniApp,
        callback: IGZLResultCallback<Any>
    ) {
        // A missing version ends the request here with only a warning, so the callback is never
        // invoked in this case.
        if (preFetch.version.isNullOrEmpty()) {
            GZLLog.w(
                "GZLPreFetchRequest",
                "version is null or empty ${preFetch.api}"
            )
            return
        }
        // The values are nullable because the mapped entries are copied in as they are.
        val data = mutableMapOf<String, Any?>()
        data.putAll(mappingData(preFetch.data, miniApp))
        // extData is mapped after data, so on a shared key the extData value replaces the one from
        // data.
        preFetch.extData?.let {
            if (it.isNotEmpty()) {
                data.putAll(mappingData(preFetch.extData, miniApp))
            }
        }
        // The non-null assertion on version relies on the empty check at the top of this method.
        GZLWrapper.asyncRequest(
            preFetch.api,
            preFetch.version!!,
            data,
            JSONObject::class.java,
            object : OnResponseListener<JSONObject?> {
                override fun onFailure(
                    bizResponse: BusinessResponseWrapper?,
                    bizResult: JSONObject?,
                    apiName: String?
                ) {
                    GZLLog.w(
                        "GZLPreFetchRequest", "request failed " +
                                "api: ${preFetch.api} " +
                                "errorCode: ${bizResponse?.errorCode} " +
                                "errorMessage: ${bizResponse?.errorMsg}"
                    )
                    // On failure the callback receives null rather than an error.
                    callback.callback(null)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponseWrapper?,
                    bizResult: JSONObject?,
                    apiName: String?
                ) {
                    // Only a response whose success flag is true delivers bizResult. A null
                    // wrapper or a false flag reports nothing to the callback.
                    if (bizResponse?.success == true) {
                        callback.callback(bizResult)
                    }
                }
            }
        )
    }
}
