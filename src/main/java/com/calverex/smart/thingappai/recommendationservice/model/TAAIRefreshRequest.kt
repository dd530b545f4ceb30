/*
 * Parameters for a refresh: an optional filter over two strings, a count limit and optional action
 * types, with "DpRec" as the one named type constant.
 */
package com.calverex.smart.thingappai.recommendationservice.model

class TAAIRefreshRequest {
    var dataFilterBlock: ((String, String) -> Boolean)? = null
    var maxRecommendationCount = 0
    var actionTypes: List<String>? = null

    companion object {
        const val ACTION_TYPE_DP_REC = "DpRec"
    }
}
