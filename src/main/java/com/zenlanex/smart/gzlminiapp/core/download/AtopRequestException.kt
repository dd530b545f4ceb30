/*
 * Turns a failed BusinessResponseWrapper into an AtopRequestException, filling in placeholder code
 * and message when either is null and attaching the optional error description.
 */
package com.zenlanex.smart.gzlminiapp.core.download

import com.zenlanex.smart.gzlminiapp.core.error.MiniAppErrorDescription
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper

/**
 * BusinessResponseWrapper -> Exception
 *
 */
fun BusinessResponseWrapper.toException(miniAppErrorDesc: MiniAppErrorDescription? = null): AtopRequestException {
    // A success response makes check throw IllegalStateException.
    check(!isSuccess) { "Can't create exception from a success response" }
    return AtopRequestException(
        errorCode ?: "unknown",
        errorMsg ?: "unknown error"
    ).apply {
        this.miniAppErrorDesc = miniAppErrorDesc
    }
}
