package com.calverex.smart.camera.utils;

import android.text.TextUtils;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.TimeZone;

/** The camera's time. */
public final class CameraTimeUtil {

    private CameraTimeUtil() {
    }

    /** The device's time zone (its "timezoneId" in the home data), else the phone's. */
    public static TimeZone getTimeZone(String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        Object zone = device == null || device.meta == null ? null : device.meta.get("timezoneId");
        return zone == null || TextUtils.isEmpty(zone.toString()) ? TimeZone.getDefault() : TimeZone.getTimeZone(zone.toString());
    }
}
