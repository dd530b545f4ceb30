/*
 * Checks the dp-code name predicates and calculateTemp. calculateTemp reads a colour temperature
 * off key points by straight-line interpolation. It holds the first point's value below the range
 * and throws past the last point.
 */
package com.calverex.smart.dp.extended.ext

import com.calverex.smart.dp.extended.bean.DpKeyPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DpHelperTest {

    private val points = listOf(DpKeyPoint(0.0, 2700.0), DpKeyPoint(100.0, 6500.0), DpKeyPoint(1000.0, 6500.0))

    @Test
    fun colourTemperatureIsReadBetweenTheKeyPoints() {
        assertTrue("temp_value_v2".isColorTempDp())
        assertFalse((null as String?).isBrightDp())
        assertTrue("colour_data".isColorfulLightDp())
        // 50 lies halfway from 0 to 100, so the result is 2700 + 0.5 × (6500 − 2700) = 4600.
        assertEquals(4600.0, calculateTemp(50.0, points), 0.0)
        assertEquals(6500.0, calculateTemp(100.0, points), 0.0)
        assertEquals(6500.0, calculateTemp(500.0, points), 0.0)
    }

    @Test
    fun aValueBelowTheFirstPointGivesTheFirstPointsValue() {
        assertEquals(2700.0, calculateTemp(-10.0, points), 0.0)
    }

    @Test(expected = IllegalStateException::class)
    fun aValueAboveEveryPointIsRefused() {
        calculateTemp(1001.0, points)
    }
}
