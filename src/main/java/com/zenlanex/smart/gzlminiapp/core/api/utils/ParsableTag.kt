/*
 * Implements every Loggable member except logTag by forwarding to GZLLog with the subclass's
 * logTag. Level checks and assertion mode come from GZLWrapper. Subclasses supply only logTag; Tag
 * and NestedTag compute it once at construction.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType

abstract class ParsableTag: Loggable {
    override fun logV(message: String) {
        com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog.v(
            this.logTag,
            message
        )
    }

    override fun logD(message: String) {
        com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog.d(this.logTag, message)
    }

    override fun logI(message: String) {
        com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog.i(this.logTag, message)
    }

    override fun logW(message: String) {
        com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog.w(
            this.logTag,
            message
        )
    }

    override fun logE(message: String) {
        com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog.e(
            this.logTag,
            message
        )
    }

    override fun logE(ex: Exception, message: String) {
        com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog.e(
            this.logTag,
            message,
            ex
        )
    }

    /**
     * Read on every call, so a level change in GZLWrapper applies at once; the lazy logX
     * extensions call this before building their message.
     */
    override fun isEnabled(level: LogType): Boolean {
        return GZLWrapper.isLogEnabled(level)
    }

    /**
     * lazyMessage runs only when expr is false. In a debug app it throws AssertionError; otherwise
     * it logs an error and execution continues.
     */
    override fun assert_(expr: Boolean, lazyMessage: () -> String) {
        if (!expr) {
            if (this.isAssertEnabled) {
                throw AssertionError(lazyMessage())
            } else {
                com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog.e(
                    this.logTag,
                    "[[[ASSERT FAILED]] ${lazyMessage()}" + "}"
                )
            }
        }
    }

    override val isAssertEnabled: Boolean
        get() = GZLWrapper.isAppDebug()
}
