package com.calverex.smart.personal.customer.service.common

import android.net.Uri
import android.util.Log
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.push.api.FcmPushService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 配置常量
 */
object Constants {
    private const val DEFAULT_PUSH_TOKEN = "YOUR_DEFAULT_PUSH_TOKEN"
    const val AIHELP_TOKEN = "AIHELP_TOKEN"

    var appKey = AIHelpConfigManager.getAppKey()
    val webDomain get() = AIHelpConfigManager.webDomain
    val apiDomain get() = AIHelpConfigManager.apiDomain
    var appId = AIHelpConfigManager.getAppId()
    var language = getCurrentLanguageCode()
    var entranceId = AIHelpConfigManager.getEntranceId()
    val baseUrl get() = "https://$webDomain/webchatv5/#/$appId"

    private var cachedPushToken: String? = null

    fun init() {
        CoroutineScope(Dispatchers.IO).launch {
            getCachedPushToken()
        }
    }

    private fun getCachedPushToken() {
        serviceOf<FcmPushService>()?.getFcmToken { cachedToken ->
            if (cachedToken != null) {
                cachedPushToken = cachedToken
                Log.d("CustomerService", "getCachedPushToken: $cachedToken")
            } else {
                cachedPushToken = DEFAULT_PUSH_TOKEN
                Log.d("CustomerService", "getCachedPushToken: $DEFAULT_PUSH_TOKEN")
            }
        }
    }

    fun buildPushParams(userId: String, userName: String): String {
        Log.d(
            "CustomerService",
            "buildPushParams: language=$language, entranceId=$entranceId, userId=$userId, userName=$userName, pushToken=$cachedPushToken, pushPlatform=Firebase"
        )
        val result =
            "language=$language&entranceId=$entranceId&userId=${Uri.encode(userId)}&userName=${Uri.encode(userName)}&pushToken=$cachedPushToken&pushPlatform=Firebase"
        Log.d(
            "CustomerService",
            "buildPushParams: $result"
        )
        return result
    }

    fun buildPushUrl(userId: String, userName: String): String {
        val finalPushParams = buildPushParams(userId, userName)
        val result = "$baseUrl?$finalPushParams"
        Log.d(
            "CustomerService",
            "buildPushUrl: $result"
        )
        return result
    }

    fun getCurrentLanguageCode(): String {
        val savedLocale = GlobalMMKVManager.getMMKVManager()
            .getString("saved_language_locale", "")
        if (!savedLocale.isNullOrEmpty()) {
            val parts = savedLocale.split("&&")
            if (parts.size >= 2) {
                return parts[1]
            }
        }
        // 使用系统默认语言
        return if (GlobalMMKVManager.getMMKVManager()
                .getBoolean("saved_language_is_auto", true)
        ) {
            getDefaultSystemLanguage()
        } else {
            "en"
        }
    }

    fun getDefaultSystemLanguage(): String {
        return Locale.getDefault().language
    }
}
