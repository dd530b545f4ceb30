package com.calverex.smart.push.api;

import android.os.Build;

import java.util.Locale;

/**
 * The phone's maker, lower case ("xiaomi", "huawei", …), which decides the vendor push channel.
 */
public final class OSPlatform {

    private OSPlatform() {
    }

    public static String getPlatform() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
