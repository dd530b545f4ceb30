/*
 * Checks data-point codes by string prefix and maps a raw value to a display value by linear
 * interpolation between configured key points. Each prefix check returns false for a null
 * receiver.
 */
package com.calverex.smart.dp.extended.ext

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.bean.DpKeyPoint

/**
 * DPS的点位判断逻辑
 **/
//判断是否为色温dp的逻辑判断
fun String?.isColorTempDp(): Boolean {
    return this?.startsWith("temp_value") ?: false
}

fun String?.isMatterColorTempDp(): Boolean {
    return this?.startsWith("color_temp_control") ?: false
}

//判断是否为彩光dp的逻辑判断
fun String?.isColorfulLightDp(): Boolean {
    return this?.startsWith("colour_data") ?: false
}

//判断是否为亮度dp的逻辑判断
fun String?.isBrightDp(): Boolean {
    return this?.startsWith("bright_value") ?: false
}

//判断是否为matter dp 强业务
fun String?.isMatterStrategyCode(): Boolean {
    return this?.startsWith("zm_matter") ?: false
}

fun logExtended(msg: String) {
    L.i("dp_extended", msg)
}

//根据给定的配置列表，计算输入值显示的参数值
fun calculateTemp(dp: Double, keyPoints: List<DpKeyPoint>): Double {

    var index = -1
    keyPoints.forEachIndexed { i, it ->
        if (it.originalValue == dp) {
            // An exact match returns that point's display value with no interpolation.
            return it.displayValue
        }
        // Keeps the first key point whose original value exceeds dp, so the list is expected in
        // ascending original order.
        if (it.originalValue > dp && index == -1) {
            index = i
        }
    }

    // Thrown when dp lies above every key point or the list is empty.
    if (index == -1) {
        throw IllegalStateException("unable to find index in config for value:$dp")
    }

    // A value below the first key point takes the first point's display value.
    if (index == 0) {
        return keyPoints[0].displayValue
    }
    val lastConfig = keyPoints[if (index != 0) index - 1 else index]
    val nextConfig = keyPoints[index]
    // For example, points (0, 2700) and (100, 6500) with dp 50 give index 1, so the result is 2700
    // + 50 * 3800 / 100 = 4600.
    val temp =
        lastConfig.displayValue + (dp - lastConfig.originalValue) * (nextConfig.displayValue - lastConfig.displayValue) / (nextConfig.originalValue - lastConfig.originalValue)
    return temp
}
