/*
 * Serializable wrapper for task status results; the list defaults to an empty list rather than
 * null.
 */
package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

class AdTaskStatusListResult : Serializable {
    var list: List<AdTaskStatusResult> = emptyList()
}
