/*
 * Fetches an access token for the current user and caches it in MMKV under a fixed key. getToken
 * sends the user alias and the app id to the network call, saves the token only when the code is
 * 200, and returns null for any other code or any thrown exception. clearToken removes the cached
 * value.
 */
package com.calverex.smart.personal.customer.service.utils

import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.personal.cloud.project.proxy.UserProxy
import com.calverex.smart.personal.customer.service.common.Constants
import com.calverex.smart.personal.customer.service.network.NetWork

object TokenUtil {

    private const val TAG = "TokenUtil"

    suspend fun getToken() = try {
        val currentUser = UserProxy.getUserInstance()?.user

        // With no current user, toString on null gives the text "null", and that text is sent as
        // the external id.
        val externalId = currentUser?.userAlias.toString()

        val appId = Constants.appId

        val response = NetWork.getAccessToken(appId, externalId)
        if (response.code == 200) {
            val token = response.data!!.token
            L.i(TAG, "getToken success")
            saveToken(token!!)
            token
        } else {
            L.i(TAG, "getToken error, code: ${response.code}")
            null
        }
    } catch (e: Exception) {
        L.i(TAG, "getToken error: ${e.message}")
        null
    }


    fun saveToken(token: String) {
        GlobalMMKVManager.getMMKVManager().putString("AIHELP_TOKEN", token)
    }

    fun clearToken() {
        GlobalMMKVManager.getMMKVManager().remove("AIHELP_TOKEN")
    }
}
