package com.calverex.smart.activator.ui.kit.helper

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.AbFlowStoreyItem
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/**
 * Caches the backend AB flow storey value per user.
 *
 * `"2"` = Plan B.
 */
object AbFlowStoreyManager {

    private const val TAG = "AbFlowStoreyManager"
    private const val PLAN_B = "2"

    @Volatile private var cachedUid: String? = null
    @Volatile private var cachedValue: String? = null
    @Volatile private var isRequesting = false

    private fun currentUid(): String? =
        try {
            PluginManager.service(IThingUserAggregationPlugin::class.java)
                ?.userCoreManager?.user?.uid
        } catch (e: Exception) {
            loge("$TAG currentUid failed: ${e.message}")
            null
        }

    /** True only when the backend has confirmed Plan B for the current user. */
    fun isPlanB(): Boolean = cachedValue == PLAN_B && cachedUid == currentUid()

    /**
     * Requests the AB value when the cache is cold for this UID.
     * No-op if already cached or a request is in-flight.
     */
    fun fetchIfNeeded() {
        val uid = currentUid()
        // The cache is keyed by UID, so a different user triggers a new request.
        if (cachedValue != null && cachedUid == uid) return
        if (isRequesting) return

        isRequesting = true
        ThingActivatorCoreKit.getCommonBizOpt().getAbFlowStorey(object : Business.ResultListener<ArrayList<AbFlowStoreyItem>> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<AbFlowStoreyItem>?, apiName: String?) {
                isRequesting = false
                // Uses the UID captured before the request. The result is stored for the user who
                // asked, even if the account changed meanwhile.
                cachedUid = uid
                // An empty string marks "fetched, no value": the cache counts as warm and isPlanB
                // stays false.
                cachedValue = bizResult?.firstOrNull()?.getFirstParamValue() ?: ""
                logi("$TAG fetchIfNeeded success, uid=$uid, value=$cachedValue")
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<AbFlowStoreyItem>?, apiName: String?) {
                // The cache is left cold, so the next call retries.
                isRequesting = false
                loge("$TAG fetchIfNeeded failed: ${bizResponse?.errorCode} ${bizResponse?.errorMsg}")
            }
        })
    }
}
