/*
 * Turns the launch facts in a CheckBuilder into MiniAppLaunchParams and hands them to a new
 * MiniAppLauncher, then returns WAITING. The chain continues through toNextCheck only when the
 * launcher reports success. A null or failed result goes straight to the callback, and no later
 * check runs.
 */
package com.zenlanex.smart.gzlminiapp.core.check

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.launcher.MiniAppLauncher
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppExtraInfo
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

/**
 * The main entrance check: gets the mini-app's resources and opens it (the launch task graph),
 * then the rest of the chain runs.
 */
class GZLMainEntranceCheck : BaseEntranceCheck() {

    override fun onCheck(builder: CheckBuilder, callback: IGZLResultCallback<GZLCheckResult<Any>>?): CheckAction {
        // With no mini-app there is nothing to launch, so this check steps aside and the chain
        // goes on.
        val miniApp = builder.miniApp ?: return toNextCheck(builder, callback)
        // For devType 3 the extra info is a device extra, but only when a device bean exists for
        // the extra id. For any other type, a non-empty entry code becomes the extra info, and an
        // empty or null one gives none.
        val extraInfo = if (miniApp.devType == 3) {
            if (GZLWrapper.hasDeviceBean(miniApp.extraId)) MiniAppExtraInfo.DeviceExtra(miniApp.extraId) else null
        } else {
            miniApp.entryCode?.takeIf { it.isNotEmpty() }?.let { MiniAppExtraInfo.EntryCodeExtra(it) }
        }
        val params = MiniAppLaunchParams(
            originalParams = miniApp.extraBundle,
            miniAppId = builder.miniAppId,
            extraId = builder.extraId,
            useMiniAppVersion = builder.specificMiniAppVersion,
            devType = miniApp.devType,
            extraInfo = extraInfo,
            entryCode = miniApp.entryCode,
            channelId = miniApp.channelId,
            ignoreAiPtChannelCache = miniApp.isIgnoreAiPtChannelCache,
            pagePath = miniApp.extraBundle?.getString("path"),
            experienceCode = builder.experienceCode,
            productId = builder.productId
        )
        MiniAppLauncher().launch(miniApp, params) { result ->
            if (result != null && result.isSuccess) {
                toNextCheck(builder, callback)
            } else {
                @Suppress("UNCHECKED_CAST")
                callback?.callback(result as GZLCheckResult<Any>?)
            }
        }
        return CheckAction.WAITING
    }
}
