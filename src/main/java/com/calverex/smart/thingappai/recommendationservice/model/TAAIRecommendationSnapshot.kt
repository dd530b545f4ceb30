/*
 * Result of one recommendation pass: generation time in milliseconds, an input count and the
 * ranked items.
 */
package com.calverex.smart.thingappai.recommendationservice.model

class TAAIRecommendationSnapshot {
    var generatedAtMs = 0L
    var recInputCount = 0
    var items = listOf<TAAIRecommendationItem>()
}
