package com.calverex.sensor.charts.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Sensor value arithmetic of the chart: rounding to the device's decimals, calibration,
 * Fahrenheit and the humidity range 0..100.
 */
public class NumberUtil {

    public static float getFormatValue(float value, int point) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Float.toString(value)).setScale(Math.max(0, point), RoundingMode.HALF_UP).floatValue();
    }

    public static float formatValueTwoDecimals(float value) {
        return getFormatValue(value, 2);
    }

    public static float valueToFloat(int cali) {
        return (float) cali;
    }

    public static float cen2Fah(float cen) {
        return formatValueTwoDecimals(cen * 9f / 5f + 32f);
    }

    /**
     * A warning threshold in the display unit; a low threshold rounds down and a high one up, so
     * rounding never narrows the band.
     */
    public static float formatTemSensorValue(boolean isFah, float value, boolean isLow) {
        float v = isFah ? value * 9f / 5f + 32f : value;
        return round(v, isLow);
    }

    public static float formatHumSensorValue(float value, boolean isLow) {
        return round(value, isLow);
    }

    private static float round(float value, boolean down) {
        return new BigDecimal(Float.toString(value)).setScale(2, down ? RoundingMode.FLOOR : RoundingMode.CEILING).floatValue();
    }

    public static float valueCali(float value, int minRange, int maxRange) {
        return Math.max(minRange, Math.min(maxRange, value));
    }

    public static float getTemFormatValue(boolean isFah, float value, int cali) {
        float v = formatValueTwoDecimals(value + valueToFloat(cali));
        return isFah ? cen2Fah(v) : v;
    }

    public static float getHumFormatValue(float value, int cali) {
        return valueCali(formatValueTwoDecimals(value + valueToFloat(cali)), 0, 100);
    }

    public static boolean checkFloatIsEq(float a, float b) {
        return Math.abs(a - b) < 0.000001f;
    }
}
