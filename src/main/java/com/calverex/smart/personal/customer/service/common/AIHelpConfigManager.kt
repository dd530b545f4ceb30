package com.calverex.smart.personal.customer.service.common

import android.util.Log
import com.calverex.smart.personal.cloud.project.proxy.UserProxy
import com.calverex.smart.thingpackconfig.PackConfig
import org.json.JSONException
import org.json.JSONObject

object AIHelpConfigManager {
    private const val TAG: String = "AIHelpConfigManager"

    private val defaultConfig = AihelpConfig(
        appKey = "",
        appId = "",
        entranceId = "",
        webDomain = DomainConfig("", "", ""),
        apiDomain = DomainConfig("", "", "")
    )

    private var aihelpConfig: AihelpConfig? = defaultConfig

    init {
        try {
            // 获取JSON字符串
            val jsonString = getStringFromPackConfig()

            // 如果JSON为空，保持使用默认配置
            if (jsonString.isEmpty()) {
                // 保持使用默认配置
            } else {
                // 解析JSON
                val aihelpJson = JSONObject(jsonString)
                aihelpConfig = parseAihelpConfig(aihelpJson)
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize AIHelp config", e)
            // 异常时保持使用默认配置
        }
    }

    val region: String? get() = UserProxy.getUserInstance()?.user?.domain?.regionCode

    val webDomain: String get() = when (region) {
        "AY" -> getWebDomainCn()
        "IN" -> getWebDomainIn()
        else -> getWebDomainDefault()
    }

    val apiDomain: String get() = when (region) {
        "AY" -> getApiDomainCn()
        "IN" -> getApiDomainIn()
        else -> getApiDomainDefault()
    }

    private fun getStringFromPackConfig(): String {
        val jsonString = PackConfig.getString("aihelp_config", "")
        Log.d(TAG, "JSON String: $jsonString")
        return if (jsonString.isEmpty()) "" else jsonString
    }

    private fun parseAihelpConfig(aihelpJson: JSONObject): AihelpConfig {
        // 解析 webDomain 对象
        val webDomain = parseDomainConfig(aihelpJson, "webDomain")

        // 解析 apiDomain 对象
        val apiDomain = parseDomainConfig(aihelpJson, "apiDomain")

        // 解析 appKey 和 appId
        val appKey = aihelpJson.optString("appKey", "")
        val appId = aihelpJson.optString("appId", "")

        // 解析 entranceId
        val entranceId = aihelpJson.optString("entranceId", "")

        return AihelpConfig(
            appKey = appKey,
            appId = appId,
            entranceId = entranceId,
            webDomain = webDomain,
            apiDomain = apiDomain
        )
    }

    private fun parseDomainConfig(parent: JSONObject, domainName: String): DomainConfig {
        if (!parent.has(domainName)) {
            throw JSONException("Missing '$domainName' field in aihelp_config")
        }

        val domainJson = parent.getJSONObject(domainName)
        return DomainConfig(
            default = domainJson.optString("default", ""),
            cn = domainJson.optString("cn", ""),
            inDomain = domainJson.optString("in", "")
        )
    }

    fun getConfig(): AihelpConfig {
        return aihelpConfig ?: throw IllegalStateException("AIHelp config not initialized")
    }

    fun getAppKey(): String {
        return getConfig().appKey
    }

    fun getAppId(): String {
        return getConfig().appId
    }

    fun getEntranceId(): String {
        return getConfig().entranceId
    }

    fun getWebDomainDefault(): String {
        return getConfig().webDomain.default
    }

    fun getWebDomainCn(): String {
        return getConfig().webDomain.cn
    }

    fun getWebDomainIn(): String {
        return getConfig().webDomain.inDomain
    }

    fun getApiDomainDefault(): String {
        return getConfig().apiDomain.default
    }

    fun getApiDomainCn(): String {
        return getConfig().apiDomain.cn
    }

    fun getApiDomainIn(): String {
        return getConfig().apiDomain.inDomain
    }
}
