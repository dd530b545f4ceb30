/*
 * Holds one credential record whose fields are all nullable, including the Long effective start
 * and end dates.
 */
package com.calverex.smart.device.remove.bean

public data class MallCredentialResult(
    val catalogCode: String?,
    val externalCode: String?,
    val effectiveStartDate: Long?,
    val effectiveEndDate: Long?,
    val objectType: Int?,
    val objectId: String?,
    val objectOwner: String?,
    val state: Int?,
    val usageState: String?)
