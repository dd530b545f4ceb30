package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.dp.parser.api.IDpParser

/**
 * Picks the rule, of a set, that translates a data point of an entity (device or group).
 */
interface IDpTranslator {

    fun accept(entityId: String, original: IDpParser<Any>, list: Set<IDpTranslateRule>, deviceParser: IDeviceDpParser): IDpTranslateRule?

    fun accept(entityId: String, uniqueId: Long, original: IDpParser<Any>, list: Set<IDpTranslateRule>, deviceParser: IDeviceDpParser): IDpTranslateRule?

    /** False ends the search of later translators for the data point. */
    fun proceed(entityId: String, dp: IDpParser<Any>): Boolean

    /** The unit this translator converts to for the entity, or "". */
    fun getDst(entityId: String): String
}
