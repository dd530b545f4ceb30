/*
 * Helpers for HomeCardData: key joins cardType, cardStyle and cardContentId (null as empty) with
 * underscores, key2 prefixes cardId, and safeParseObject returns null when fastjson throws.
 */
@file:JvmName("ExtKt")

package com.calverex.smart.home.adv.api

import com.alibaba.fastjson.JSON
import com.calverex.smart.home.adv.api.ui.HomeCardData

fun HomeCardData.key(): String {
    return "${this.cardType}_${this.cardStyle}_${this.cardContentId ?: ""}"
}

fun HomeCardData.key2(): String {
    return "${this.cardId}_${this.cardType}_${this.cardStyle}_${this.cardContentId ?: ""}"
}

inline fun <reified T> String.safeParseObject(): T? {
    var t: T? = null
    try {
        t = JSON.parseObject(this, T::class.java)
    } catch (_: Exception) {
    }
    return t
}
