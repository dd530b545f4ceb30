package com.zenlanex.smart.gzlminiapp.smart_api

import android.content.Context
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener
import java.util.Locale

/**
 * The container's door to the app: logging switches and debug state come from the SDK logger.
 */
object GZLWrapper {

    private val requestCacheManager = GZLRequestCacheManager()

    /** The request cache that the cloud request plugin feeds. */
    @JvmStatic
    fun getRequestCacheManager(): GZLRequestCacheManager = requestCacheManager

    /** Errors and warnings are always logged; the lower levels follow the SDK's log switch. */
    @JvmStatic
    fun isLogEnabled(level: LogType): Boolean {
        return level == LogType.E || level == LogType.W || L.getLogStatus()
    }

    @JvmStatic
    fun isAppDebug(): Boolean {
        return L.getLogStatus()
    }

    /** The app's language, as the mini-apps' language data is keyed ("en", "zh" …). */
    @JvmStatic
    fun getLang(context: Context?): String {
        val locale = context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()
        return locale.language
    }

    /** The container's key-value store of the name, in the app's shared preferences. */
    @JvmStatic
    fun newMMKVManager(context: Context, name: String): com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper {
        val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        return object : com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper {
            override fun set(key: String, value: String) {
                prefs.edit().putString(key, value).apply()
            }

            override fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue
        }
    }

    /** A cloud API call; the listener is told on the main thread. */
    @JvmStatic
    fun <T> asyncRequest(api: String?, version: String, data: Map<String, Any?>, type: Class<T>, listener: OnResponseListener<T?>) {
        val params = ApiParams(api, version)
        data.forEach { (k, v) -> params.putPostData(k, v) }
        ThreadEnv.io().execute {
            val result = Business().syncRequest(params, type)
            val response = result.bizResponse
            val wrapper = BusinessResponseWrapper(response.isSuccess, response.errorCode, response.errorMsg)
            ThreadEnv.ui().execute {
                if (response.isSuccess) {
                    listener.onSuccess(wrapper, result.bizResult, api)
                } else {
                    listener.onFailure(wrapper, null, api)
                }
            }
        }
    }

    /** A tracking event of the container, to the log. */
    @JvmStatic
    fun event(eventId: String, params: Map<String, Any?>) {
        L.i("GZLEvent", "$eventId $params")
    }

    @JvmStatic
    fun reportJSError(miniAppId: String?, version: String?, jssdkVersion: String?, error: String?, description: String?, stack: String?) {
        L.e("GZLJSError", "$miniAppId@$version (jssdk $jssdkVersion) $error: $description\n$stack")
    }

    @JvmStatic
    fun hasDeviceBean(devId: String?): Boolean =
        !devId.isNullOrEmpty() && com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId) != null

    @JvmStatic
    fun hasGroupBean(groupId: Long?): Boolean = false

    /** A panel mini-app's title: its device's name. */
    @JvmStatic
    fun getPanelName(devId: String?, groupId: Long?): String? =
        if (devId.isNullOrEmpty()) null else com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.name

    /** The product of a panel mini-app's device (or group); null without one. */
    @JvmStatic
    fun getPanelProductId(devId: String?, groupId: Long?): String? =
        if (devId.isNullOrEmpty()) null else com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.productId

    /** A page shows in a pad frame on a large screen that is not split. */
    @JvmStatic
    fun showAsNormalPad(context: Context?): Boolean = com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil.showAsNormalPad()
}
