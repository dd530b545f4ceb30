/*
 * Holds the recommendation service settings: session window, percent bucket size, minimum score,
 * user profile attributes and a resolver from devId to productId. The default resolver reads the
 * core device cache and chooses a group or a device lookup by whether devId parses as a positive
 * number; e.g. "42" takes the group path, while "0" or "abc" takes the device path. snapshot()
 * builds a separate instance with the same values, so later edits to this object do not reach the
 * copy.
 */
package com.calverex.smart.thingappai.recommendationservice.model

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.businessinject.BusinessInjectManager
import com.calverex.smart.interior.api.IThingDevicePlugin

internal class TAAIRecommendationServiceConfig {
    // 操作会话的时间窗口（毫秒）。
    var actionSessionWindowMs = 120_000L
    // 数值型 DP 百分比分桶大小。
    var dpPercentBucketSize = 5
    // 将业务 devId 解析为 productId；默认通过 BusinessInjectManager + IThingDevicePlugin。
    var productIdResolver: (String) -> String? = { devId ->
        val groupId = devId.toLongOrNull()
        if (groupId != null && groupId > 0L) {
            // 有 groupId，按 group 解析 productId。
            BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getGroupBean(groupId).let { groupBean ->
                    val thingSmartDevice = PluginManager.service(IThingDevicePlugin::class.java)
                        ?.thingSmartDeviceInstance ?: return@let null
                    // Yields null when the device plugin or its device instance is absent; a
                    // missing group bean passes a null id and version into this lookup.
                    thingSmartDevice.getProductBeanByVer(
                        groupBean?.productId,
                        groupBean?.productVer,
                    )?.id
                }
        } else {
            // 无 groupId，按 device 解析 productId。
            BusinessInjectManager.getInstance().getDeviceCoreCache()
                .getDeviceBean(devId)?.productBean?.id
        }
    }
    // 最低推荐分数
    var minScore = 0.4
    // 用户画像属性
    var gender = "unknown"
    var country = "unknown"
    var region = "unknown"
    /**
     * -1 is the default until a caller sets a real count.
     */
    var homeDeviceCount = -1
    var homeRoomCount = -1
    var homeRole = "unknown"

    /**
     * Field-by-field copy. productIdResolver is copied by reference, so both objects call the same
     * lambda. A field added to the class must also be added here, or the copy keeps its default.
     */
    fun snapshot(): TAAIRecommendationServiceConfig {
        val current = this
        return TAAIRecommendationServiceConfig().apply {
            actionSessionWindowMs = current.actionSessionWindowMs
            dpPercentBucketSize = current.dpPercentBucketSize
            productIdResolver = current.productIdResolver
            minScore = current.minScore
            gender = current.gender
            country = current.country
            region = current.region
            homeDeviceCount = current.homeDeviceCount
            homeRoomCount = current.homeRoomCount
            homeRole = current.homeRole
        }
    }
}
