package com.zenlanex.smart.gzlminiapp.core.download

import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppCloud
import com.zenlanex.smart.gzlminiapp.core.resource.task.MiniAppPackageTask

/**
 * Gets a mini-app's package onto this device ahead of its opening (its newest version, or the one
 * asked for), so the launch finds it here.
 */
object GZLMiniAppPreDownloader {

    /** @param callback hears the info of the package now here, or null when it could not be had */
    @JvmStatic
    fun preDownload(miniAppId: String, version: String?, callback: ((MiniAppInfo?) -> Unit)?) {
        ThreadEnv.io().execute {
            val info = try {
                val info = MiniAppCloud.request(MiniAppCloud.API_INFO, mapOf("miniAppId" to miniAppId, "version" to version))
                    .toJavaObject(MiniAppInfo::class.java)
                MiniAppPackageTask.fetch(info)
                GZLLog.i("GZLMiniAppPreDownloader", "package of $miniAppId@${info.versionCode} is here")
                info
            } catch (e: Exception) {
                GZLLog.e("GZLMiniAppPreDownloader", "pre-download of $miniAppId failed: ${e.message}")
                null
            }
            callback?.let { cb -> ThreadEnv.ui().execute { cb(info) } }
        }
    }
}
