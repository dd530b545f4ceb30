package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

/**
 * The app's temperature unit (a user setting, Celsius by default).
 */
public final class TemperatureUtils {

    public static final String TEMPER_CELSIUS_SIGN = "℃";
    public static final String TEMPER_FAHRENHEIT_SIGN = "℉";

    private static final String KEY_TEMP_UNIT = "temp_unit";

    private TemperatureUtils() {
    }

    /** The sign of the unit the user chose. */
    public static String getTempUnitSign() {
        String unit = MicroContext.getApplication()
                .getSharedPreferences("thing_sdk_preferences", Context.MODE_PRIVATE)
                .getString(KEY_TEMP_UNIT, "c");
        return "f".equals(unit) ? TEMPER_FAHRENHEIT_SIGN : TEMPER_CELSIUS_SIGN;
    }
}
