/*
 * Mutable holder for one ranked recommendation: its score and rank, action id and type, the device
 * data point details it carries, optional display texts and a free-form feature map.
 */
package com.calverex.smart.thingappai.recommendationservice.model

class TAAIRecommendationItem {
    var rank: Int = 0
    var score: Double = 0.0
    var actionId: String = ""
    var generatedAtMs: Long = 0L
    var actionLastDetail: List<TAAIActionDPDetail> = mutableListOf()
    var actionInfo: String = ""
    var actionType: String = ""
    var title: String? = null
    var subtitle: String? = null
    var featureMap: Map<String, Any> = mutableMapOf()

    /**
     * Leaves out title, subtitle and featureMap; each detail prints through its own toString,
     * joined by commas, e.g. "(d1 - 1 - true),(d2 - 3 - 50)".
     */
    override fun toString(): String {
        return "TAAIRecommendationItem(" +
            "rank=$rank, " +
            "score=$score, " +
            "actionId='$actionId', " +
            "generatedAtMs=$generatedAtMs, " +
            "actionLastDetail=${actionLastDetail.joinToString(",")}, " +
            "actionInfo='$actionInfo', " +
            "actionType='$actionType'" +
            ")"
    }

    @Suppress("UNUSED_PARAMETER")
    fun performActionWithCompletion(completion: (Throwable?) -> Unit) {}

    @Suppress("UNUSED_PARAMETER")
    fun acceptFeedback(positive: Boolean) {}

    fun beginExposure() {}

    fun endExposure() {}
}
