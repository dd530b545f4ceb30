package com.calverex.smart.dp.extended

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.dp.extended.bean.DpTranslateRule

/**
 * Extended display rules of data points that the cloud gives for some products.
 */
abstract class AbsExtendedDpService : MicroService() {

    /** Every rule known now. */
    abstract val allRules: Collection<DpTranslateRule>

    abstract fun addObserver(callback: RuleChangeCallback)

    abstract fun removeObserver(callback: RuleChangeCallback)

    /** Asks the cloud for the rules of the codes of a device or group of the home. */
    abstract fun queryCapability(codes: List<String>, bizId: String, bizType: String, homeId: Long)

    /** The rule that shows a Matter colour temperature [dpCode] of [entityId] as a percentage. */
    abstract fun getMatterPercentDpTranslateRule(entityId: String, dpCode: String, min: Int, max: Int): DpTranslateRule?
}
