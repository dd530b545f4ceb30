package com.calverex.smart.device.list.data.translator

import android.util.SparseArray
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.stencil.utils.TemperatureUtils

/**
 * Translates temperatures to the unit chosen on the device's temp_unit_convert dp.
 */
class DeviceTempUnitTranslator : TempUnitDpTranslator() {

    private val unitCache by lazy {
        SparseArray<String>()
    }

    private val idCache by lazy {
        SparseArray<String>()
    }

    /**
     * -1 makes the first call rebuild the cache.
     */
    private var lastUniqueCode = -1L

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
        // The unit is looked up again only when uniqueId differs from the previous call, so
        // consecutive dps of one entity share a lookup. Entries are keyed by entityId.hashCode(),
        // so entities with equal hashes share one entry.
        // The default id (the entity's hash, as DpTranslator passes it) never changes for an
        // entity, so with it the unit is looked up again on every call.
        if (lastUniqueCode != uniqueId || uniqueId == entityId.hashCode().toLong()) {
            // init cache
            lastUniqueCode = uniqueId
            // Cleared first so an entity without a temp_unit_convert dp has no unit. Then getDst
            // gives "" and super.accept returns null.
            unitCache.remove(entityId.hashCode())
            val dp = deviceParser.allDp.firstOrNull {
                it.schema.schemaType == "enum" && it.schema.code == "temp_unit_convert"
            }
            if (dp != null) {
                val stringValue = dp.getStringValue()
                L.d("DpTest2", "(temp unit) find $entityId dp ${original.dpId} temp unit:$stringValue")
                // Values other than "c" and "f" store null, which counts the same as no unit.
                saveUnit(entityId.hashCode(), dp.dpId, stringValue)
            }
        }
        // super.accept takes its target from getDst here, which is the device's unit rather than
        // the app setting.
        return super.accept(entityId, uniqueId, original, list, deviceParser)
    }

    /**
     * Non-string values give "", which saveUnit maps to no unit.
     */
    private fun IDpParser<*>.getStringValue(): String {
        return value.let {
            if (it is String) {
                it
            } else {
                ""
            }
        }
    }

    private fun saveUnit(hash: Int, dpId: String, dp: String?) {
        val sign: String? = when (dp ?: "") {
            "c" -> {
                TemperatureUtils.TEMPER_CELSIUS_SIGN
            }
            "f" -> {
                TemperatureUtils.TEMPER_FAHRENHEIT_SIGN
            }
            else -> {
                null
            }
        }
        translatorLog("$hash save to cache:$sign")
        idCache.put(hash, dpId)
        unitCache.put(hash, sign)
    }

    /**
     * Once the device has a unit, the chain stops here, so later translators never apply the
     * app-wide unit.
     */
    override fun proceed(entityId: String, dp: IDpParser<Any>): Boolean {
        return unitCache.get(entityId.hashCode()) == null
    }

    override fun getDst(entityId: String): String {
        return unitCache.get(entityId.hashCode()) ?: ""
    }
}
