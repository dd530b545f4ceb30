/*
 * Handles the reply to a request that returns a JSON string. On success it reads the miniAppId
 * field, and only for two fixed ids does it ask the mini-app pre-service from the service manager
 * to pre-download that mini app. Every other outcome is only logged.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import com.alibaba.fastjson.JSONObject
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sdk.api.IThingDataCallback

internal class PreDownloadIpcSmartPushMiniAppCallback : IThingDataCallback<String> {
    override fun onSuccess(miniAppIdData: String?) {
        // Malformed or null JSON becomes null here instead of throwing, so it ends in the empty-id
        // branch below.
        val miniAppId = try {
            JSONObject.parseObject(miniAppIdData)?.getString("miniAppId")
        } catch (_: Exception) {
            null
        }
        if (miniAppId.isNullOrEmpty()) {
            loge("preDownloadIpcSmartPushMiniApp: miniAppId is empty")
            return
        }
        if (miniAppId == "0000027wtw" || miniAppId == "0000000432") {
            // 预下发miniApp
            MicroContext.getServiceManager().findServiceByInterface<AbsMiniAppPreService>(
                AbsMiniAppPreService::class.java.name
            )?.preDownloadMiniApp(miniAppId, null, null)
            // This is logged even when no pre-service was found, because the safe call above skips
            // silently.
            logi("preDownloadIpcSmartPushMiniApp: miniAppId=$miniAppId")
        } else {
            logw("miniAppId is not targetUiId")
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        loge("preDownloadIpcSmartPushMiniApp failed: $errorCode $errorMessage")
    }
}
