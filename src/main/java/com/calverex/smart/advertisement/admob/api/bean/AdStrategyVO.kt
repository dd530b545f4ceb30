/*
 * Serializable, mutable bag of ad strategy fields for one ad position; every field is nullable
 * except fatigue, which defaults to 0.
 */
package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

/**
 * 广告策略数据容器类
 */
class AdStrategyVO : Serializable {
    /**
     * String fields stay null until assigned, so readers must null-check each one.
     */
    var posCode: String? = null
    var posName: String? = null
    var appId: String? = null
    var os: String? = null
    var strategyId: String? = null
    var strategyVersion: String? = null
    var applicationId: String? = null

    /** 广告单元ID，用于广告加载 */
    var adUnitId: String? = null

    /** 广告单元名称 */
    var adUnitName: String? = null

    var adFormat: String? = null

    /** 疲劳期时间 */
    var fatigue: Int = 0

    var recommendCategory: String? = null
    var contentUrl: String? = null
    var refreshTime: String? = null

    /**
     * Lists every field, so a new field must be added here to appear in logs.
     */
    override fun toString(): String {
        return "AdStrategyVO(posCode=$posCode, posName=$posName, appId=$appId, os=$os, " +
                "strategyId=$strategyId, strategyVersion=$strategyVersion, " +
                "applicationId=$applicationId, adUnitId=$adUnitId, adUnitName=$adUnitName, " +
                "adFormat=$adFormat, fatigue=$fatigue, recommendCategory=$recommendCategory, " +
                "contentUrl=$contentUrl, refreshTime=$refreshTime)"
    }
}
