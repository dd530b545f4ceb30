package com.calverex.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;

/**
 * The camera part's flags, kept in the app's preferences.
 */
public final class SharedPreferencesUtil {

    private static final String NAME = "camera_preferences";

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The camera's config as the camera SDK keeps it (its raw JSON), or null for no camera. */
    public static String getConfigInFoByDevice(String devId) {
        ICameraConfigInfo config = ThingIPCSdk.getCameraInstance().getCameraConfig(devId);
        return config == null ? null : config.getRawDataJsonStr();
    }

    // one named preferences file of a screen

    private SharedPreferences file;

    public SharedPreferencesUtil(Context context, String fileName) {
        file = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putBooleanValue(String key, boolean value) {
        file.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return file.getBoolean(key, defaultValue);
    }

    // int values of the screen-device call's preferences

    public void putIntValue(String key, int value) {
        file.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defaultValue) {
        return file.getInt(key, defaultValue);
    }
}
