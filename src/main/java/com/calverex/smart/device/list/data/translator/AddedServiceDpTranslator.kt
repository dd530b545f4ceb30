/*
 * Picks a translation rule for a dp from the DpTranslateRuleWrapper entries of the given rule set.
 * It remembers each entity that matched once, and through proceed that ends DpTranslator's chain
 * for the entity.
 */
package com.calverex.smart.device.list.data.translator

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.dp.DpTranslateRuleWrapper
import com.calverex.smart.device.list.api.data.IDpTranslator
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.dp.parser.api.IDpParser

class AddedServiceDpTranslator: IDpTranslator {

    private val map by lazy {
        HashSet<String>()
    }

    override fun accept(
        entityId: String
        , original: IDpParser<Any>
        , list: Set<IDpTranslateRule>
        , deviceParser: IDeviceDpParser
    ): IDpTranslateRule? {
        return accept(entityId, entityId.hashCode().toLong(), original, list, deviceParser)
    }

    override fun accept(
        entityId: String
        , uniqueId: Long
        , original: IDpParser<Any>
        , list: Set<IDpTranslateRule>
        , deviceParser: IDeviceDpParser
    ): IDpTranslateRule? {
        // Only wrapper rules are tried. If several accept, the one returned follows the set's
        // iteration order. The uniqueId is not read.
        list.forEach { rule ->
            if (rule is DpTranslateRuleWrapper) {
                if (rule.accept(entityId, original.standardSchema?.standardCode)) {
                    L.d("DpTest2", "(added) accept $entityId dp ${original.dpId}")
                    // Entries are never removed. From now on proceed returns false for every dp of
                    // this entity, even dps that no wrapper accepts, so the translators after this
                    // one are skipped.
                    map.add(entityId)
                    return rule
                }
            }
        }
        return null
    }

    override fun proceed(
        entityId: String
        , dp: IDpParser<Any>
    ): Boolean {
        return !map.contains(entityId)
    }

    override fun getDst(
        entityId: String
    ): String {
        // No target unit applies here.
        return ""
    }
}
