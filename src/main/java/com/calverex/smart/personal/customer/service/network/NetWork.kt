package com.calverex.smart.personal.customer.service.network

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.personal.customer.service.common.Constants
import com.calverex.smart.personal.customer.service.utils.SignUtil
import com.calverex.smart.stub.CloudStandIn

/** A help-desk answer: an HTTP-like code, its message and the data. */
class HelpDeskResponse<T>(val code: Int, val message: String?, val data: T?)

class TokenData(val token: String?)

class UnreadData(val count: Int)

/**
 * The help desk's API: each request carries the app id, a nonce and a timestamp, and is signed
 * with the app key (SignUtil); the help desk's server answers through the cloud stand-in.
 */
object NetWork {

    const val TOKEN_API = "aihelp.token.get"
    const val UNREAD_API = "aihelp.unread.get"

    suspend fun getAccessToken(appId: String, externalId: String): HelpDeskResponse<TokenData> {
        val answer = request(TOKEN_API, appId, mapOf("externalId" to externalId))
        val data = answer.getJSONObject("data")
        return HelpDeskResponse(answer.getIntValue("code"), answer.getString("message"),
            data?.let { TokenData(it.getString("token")) })
    }

    suspend fun getUnreadCount(token: String): HelpDeskResponse<UnreadData> {
        val answer = request(UNREAD_API, Constants.appId, mapOf("token" to token))
        val data = answer.getJSONObject("data")
        return HelpDeskResponse(answer.getIntValue("code"), answer.getString("message"),
            data?.let { UnreadData(it.getIntValue("count")) })
    }

    private fun request(api: String, appId: String, params: Map<String, String>): JSONObject {
        val timestamp = SignUtil.getCurrentTimestamp()
        val headers = mapOf("appId" to appId, "nonce" to SignUtil.generateNonce(), "timestamp" to timestamp)
        val secret = SignUtil.generateSecret(Constants.appKey, timestamp)
        val sign = SignUtil.generateSign(SignUtil.generateSignString(headers, params, secret))
        val request = JSONObject(true)
        request.putAll(headers)
        request.putAll(params)
        request["sign"] = sign
        return CloudStandIn.get().api(api, "1.0", request)
    }
}
