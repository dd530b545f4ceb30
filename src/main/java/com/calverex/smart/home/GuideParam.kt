/*
 * Describes one guide: its target view, its layout with arrow and action ids, arrow offsets,
 * priority, the shown-flag key and an extra show condition.
 */
package com.calverex.smart.home

import android.view.View
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.home.api.R

class GuideParam(
    val uniqueId: String,
    val target: View,
    val priority: Int,
    val associateLayout: Int,
    val arrowId: Int = R.id.guide_arrow,
    val actionId: Int = R.id.guide_action,
    val offsetX: Int = dp(8),
    val offsetY: Int = dp(1),
    val canshow: () -> Boolean = { true },
)
