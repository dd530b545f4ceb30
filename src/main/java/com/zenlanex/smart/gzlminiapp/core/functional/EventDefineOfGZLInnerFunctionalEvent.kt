package com.zenlanex.smart.gzlminiapp.core.functional

import com.calverex.android.eventbus.LiveEvent
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult

/** A function app's package and its i18n came (or failed), by its function key. */
interface EventDefineOfGZLInnerFunctionalEvent {
    fun functionalDownload(): LiveEvent<GZLCheckResult<FunctionalResult>>

    fun functionI18nResult(): LiveEvent<GZLCheckResult<FunctionalResult>>
}

/** The function app a result is about. */
class FunctionalResult(val functionKey: String?)
